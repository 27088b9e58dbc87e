/*
 * Lists daily balance-income records. Each row shows a weekday name, the income date, yesterday's
 * profit with a leading plus sign and a fixed income label. Rows handed back by the ListView are
 * reused, with the looked-up TextViews kept in a ViewHolder in the row's tag, so each call only
 * rebinds text.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultFannicaObject;

import java.util.List;

public class FannicalAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HttpResultFannicaObject> mList;

    public FannicalAdapter(Context context, List<HttpResultFannicaObject> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HttpResultFannicaObject getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        HttpResultFannicaObject obj = getItem(position);
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout parameters from the
            // parent, while leaving the attaching to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.n_account_item, parent, false);
            holder = new ViewHolder();
            holder.seqText = (TextView) convertView.findViewById(R.id.tv_account_seq);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_tran_date);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_tran_type_str);
            holder.amtText = (TextView) convertView.findViewById(R.id.tv_free_amt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Codes "1" to "6" map to Monday through Saturday, and "0" maps to Sunday. The checks are
        // separate ifs, but at most one can match, and any other code leaves the weekday text from
        // the row's previous use.
        if (obj.getIncomedatewk().equals("1")){
            holder.seqText.setText("星期一");
        }if (obj.getIncomedatewk().equals("2")){
            holder.seqText.setText("星期二");
        }if (obj.getIncomedatewk().equals("3")){
            holder.seqText.setText("星期三");
        }if (obj.getIncomedatewk().equals("4")){
            holder.seqText.setText("星期四");
        }if (obj.getIncomedatewk().equals("5")){
            holder.seqText.setText("星期五");
        }if (obj.getIncomedatewk().equals("6")){
            holder.seqText.setText("星期六");
        }if (obj.getIncomedatewk().equals("0")){
            holder.seqText.setText("星期日");
        }
        holder.dateText.setText(obj.getIncomedate());
        // The profit value is shown exactly as given after the "+", with no number formatting.
        holder.typeText.setText("+" + obj.getProfitYesterday());
        holder.amtText.setText("余额收益");
        return convertView;
    }

    class ViewHolder {
        TextView seqText;
        TextView dateText;
        TextView typeText;
        TextView amtText;
    }
}
