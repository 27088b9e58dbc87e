/*
 * Lists revenue collection orders, showing store name, date, amount, usage type and status. Status
 * text and color are chosen from the status code. Rows are reused through a ViewHolder kept as the
 * view's tag.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultAddReport;
import com.zallarel.hualaishi.bean.result.Orders;
import com.zallarel.hualaishi.utils.StringUtil;

import java.util.List;

public class FanctionRevenueManagerAdapter extends BaseAdapter {
	
	/**
	 * Shared across calls; it only holds the holder of the row currently being bound.
	 */
	ViewHolder holder=null;
	List<Orders> list;
	private int mLayoutID;
	Context context;
	HttpResultAddReport obj;
	
	
	public FanctionRevenueManagerAdapter(Context context, int layid,List<Orders> list) {
		this.list = list;
		this.mLayoutID = layid;
		this.context = context;
		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read from the list directly, which is the same object getItem returns.
		final Orders obj = list.get(position);
		
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(mLayoutID,
					null);
			holder.tv_sname = (TextView) convertView.findViewById(R.id.tv_sname);
			holder.tv_sdate = (TextView) convertView.findViewById(R.id.tv_sdate);
			holder.tv_smoney = (TextView) convertView.findViewById(R.id.tv_smoney);
			holder.tv_suse = (TextView) convertView.findViewById(R.id.tv_suse);
			holder.tv_sstate = (TextView) convertView.findViewById(R.id.tv_sstate);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_sname.setText(obj.getDepName());
		// Shows the part of the date after its first '-', so "A-B-C" becomes "B-C". If there is no
		// '-', indexOf gives -1 and the whole string is shown.
		holder.tv_sdate.setText(obj.getBusDate().substring(obj.getBusDate().indexOf('-')+1));
		holder.tv_smoney.setText(StringUtil.parseAmountLong2Str(obj.getBusSummoney()));
		
		// Type 1 is shown as collection, and any other value as a supplementary payment.
		if (obj.getBusType() == 1) {
			holder.tv_suse.setText("归集");
		}else {
			holder.tv_suse.setText("补缴");
		}
		
		
		//按状态显示文字和颜色(0,未归集，4,归集中，1,归集成功，3,归集失败)
		if (obj.getBusStatus() == 0) {
			holder.tv_sstate.setText("未归集");
			holder.tv_sstate.setTextColor(context.getResources().getColor(R.color.mywellat_orange));
		}else if (obj.getBusStatus() == 4) {
			holder.tv_sstate.setText("归集中");
			holder.tv_sstate.setTextColor(context.getResources().getColor(R.color.light_blue));
		}else if (obj.getBusStatus() == 1) {
			holder.tv_sstate.setText("归集成功");
			holder.tv_sstate.setTextColor(context.getResources().getColor(R.color.atte_text_green));
		}else if (obj.getBusStatus() == 3) {
			holder.tv_sstate.setText("归集失败");
			holder.tv_sstate.setTextColor(context.getResources().getColor(R.color.tian_xie));
		}
		
		
		return convertView;
	}

	 class ViewHolder{
		TextView tv_sname;
		TextView tv_sdate;
		TextView tv_smoney;
		TextView tv_suse;
		TextView tv_sstate;
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
}
