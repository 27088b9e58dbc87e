/*
 * Works the same as the other function grid adapter. Each AddFanction becomes a cell inflated from
 * the layout id given to the constructor, labelled with getName and showing getImgId as its icon.
 * "添加" gets a grey label and every other name a black one. A red dot marks "订单管理" only while info
 * is neither null nor "0". Child views are cached in an ItemViewTag held in each view's tag.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.request.AddFanction;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：主界面添加功能
 */
public class CheckingGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced by the constructor's list; a null list gives a count of zero.
     */
    List<AddFanction> data_list = new ArrayList<AddFanction>();
    AddFanction add = new AddFanction();
    /**
     * Controls the red dot: "5" shows it on "订单管理", while null or "0" keeps it hidden.
     */
    String info;
    int layoutId;

    public CheckingGridViewAdapter(Context context, List<AddFanction> dataList, String info, int layoutId) {
        this.layoutId = layoutId;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        data_list = dataList;
        this.info = info;
    }

    public int getCount() {
        return data_list == null ? 0 : data_list.size();
    }

    public Object getItem(int position) {
        return data_list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        if (convertView == null) {
            // The layout and its three child lookups are done once per new view; recycled views
            // reuse the stored tag.
            convertView = mInflater.inflate(layoutId, null);
            viewTag = new ItemViewTag((ImageView) convertView.findViewById(R.id.iv_check_ord), (TextView) convertView.findViewById(R.id.tv_check_ord), (ImageView) convertView.findViewById(R.id.iv_red_point));
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }
        // The field is reassigned on each bind and keeps only the last bound entry.
        add = data_list.get(position);
        if (add.getName().equals("添加")) {
            viewTag.mName.setTextColor(convertView.getResources().getColor(R.color.atte_gray));
        } else {
            viewTag.mName.setTextColor(convertView.getResources().getColor(R.color.black));
        }
        viewTag.mName.setText(add.getName());
        // The resource id is stored as text and parsed on each bind; a non-numeric value throws
        // NumberFormatException.
        viewTag.mIcon.setBackgroundResource(Integer.parseInt(add.getImgId()));
        if (add.getName().equals("订单管理") && info != null && !info.equals("0")) {
            viewTag.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            viewTag.iv_red_point.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ItemViewTag {
        protected ImageView mIcon;
        protected TextView mName;
        protected ImageView iv_red_point;

        public ItemViewTag(ImageView mIcon, TextView mName, ImageView iv_red_point) {
            this.mName = mName;
            this.mIcon = mIcon;
            this.iv_red_point = iv_red_point;
        }
    }
}
