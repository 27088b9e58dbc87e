/*
 * Shows each HttpSuperviseDayList entry as one row, inflated from item_locat_place, whose only
 * text is the entry's getAddrName. A ViewHolder kept in the view's tag saves the findViewById
 * lookup when a view is recycled.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpSuperviseDayList;

import java.util.List;

/**
 * 排班界面选择地址列表适配器
 */
public class CheckingCalendarPlaceAdapter extends BaseAdapter {

    private List<HttpSuperviseDayList> listatte;

    LayoutInflater _LayoutInflater = null;

    public CheckingCalendarPlaceAdapter(List<HttpSuperviseDayList> arrayList, Context _context) {
        this.listatte = arrayList;
        _LayoutInflater = LayoutInflater.from(_context);
    }

    public int getCount() {
        return listatte.size();
    }

    public Object getItem(int position) {
        return listatte.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is read before the recycle check, so a recycled row always gets the current
        // position's address.
        HttpSuperviseDayList atteInfo = listatte.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Only inflated when there is no view to recycle; the holder then caches the address
            // view.
            convertView = _LayoutInflater.inflate(R.layout.item_locat_place, null);
            holder.attename = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, so a recycled row shows the current address in place of the old one.
        holder.attename.setText(atteInfo.getAddrName());
        return convertView;
    }

    public final class ViewHolder {
        TextView attename;
    }

}
