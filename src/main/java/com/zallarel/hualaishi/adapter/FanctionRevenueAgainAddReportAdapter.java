/*
 * Lets the user edit an existing report, one row per order type, with fields for count and amount.
 * Edits go into the static againmap, under the order type code plus "_num" or "_moneynum", and
 * take precedence over the report's values when a row is shown again. The constructor creates a
 * fresh map, so each new adapter starts from the report's values.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.OrderTypeBussRO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanctionRevenueAgainAddReportAdapter extends BaseAdapter {

	ViewHolder holder=null;
	Context context;
	List<OrderTypeBussRO>list;
	private int mLayoutID;
	/**
	 * Static so other classes can collect the edited values. It is filled as soon as rows are
	 * prefilled, not only when the user types.
	 */
	public static Map<String , String> againmap;

	
public FanctionRevenueAgainAddReportAdapter(Context context, int resource,
		List<OrderTypeBussRO> objects) {
	this.context = context;
	this.list = objects;
	this.mLayoutID = resource;
	againmap = new HashMap<String, String>();
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	final OrderTypeBussRO orderList = (OrderTypeBussRO) getItem(position);
	
	if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(mLayoutID, null);
		
		holder = new ViewHolder();
		// A final copy, so the watchers below keep this row's holder instead of the shared holder
		// field.
		final ViewHolder rowHolder = holder;
		holder.tvAddName = (TextView)  convertView.findViewById(R.id.tv_report_zhifubao);
		holder.etAddNumber = (EditText) convertView.findViewById(R.id.et_report_num);
		holder.etAddMoney = (EditText) convertView.findViewById(R.id.et_money_num);
		
		
		convertView.setTag(holder);

	   	holder.etAddNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher reads rowHolder.item when the text changes. Because item is set
				// before the prefill, values are always stored under the code of the entry the row
				// currently shows.
				if (!rowHolder.etAddNumber.getFilterTouchesWhenObscured()) {
					againmap.put(rowHolder.item.getOtCode() + "_num",s.toString().trim());
				}
			}
		});


	   	holder.etAddMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!rowHolder.etAddMoney.getFilterTouchesWhenObscured()) {
					againmap.put(rowHolder.item.getOtCode()+ "_moneynum",s.toString().trim());
				}
			
			}
		});

	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	// This must come before the setText calls below, or the prefill would be saved under the code
	// of the entry this row showed before.
	holder.item = orderList;
	// Prefill happens after the watchers are attached, so the starting values land in againmap
	// too. Every row, new or recycled, is prefilled for its current entry. A row shown
	// again (the list measures its rows as the text changes) shows the person's edit.
	holder.etAddNumber.setText(againmap.containsKey(orderList.getOtCode() + "_num") ? againmap.get(orderList.getOtCode() + "_num") : orderList.getOrderNum());
	// With no saved edit, the stored sum is shown divided by 100, for example "1250" becomes
	// "12.5". A null or non-numeric sum throws.
	holder.etAddMoney.setText(againmap.containsKey(orderList.getOtCode() + "_moneynum") ? againmap.get(orderList.getOtCode() + "_moneynum") : Float.valueOf(orderList.getOrderSum())/100+"");
	
	
	holder.tvAddName.setText(orderList.getOrderType().getOtName());
	
	
	return convertView;
}

class ViewHolder{
	OrderTypeBussRO item;
	TextView tvAddName;
	EditText etAddNumber;
	EditText etAddMoney;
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
