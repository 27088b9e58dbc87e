/*
 * Shows one input row per revenue configuration, with a name and fields for a count and an amount.
 * Text typed into either field is saved in the static map, under the entry's code plus "_num" or
 * "_moneynum". When a row is shown again, its fields are refilled from that map. The map is
 * created anew in the constructor, so building a new adapter drops any earlier input.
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
import com.zallarel.hualaishi.bean.result.HttpResultRevenueConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanctionAddReportAdapter extends BaseAdapter {

	ViewHolder holder=null;
	Context context;
	List<HttpResultRevenueConfig>list;
	private int mLayoutID;
	/**
	 * Static so other classes can read the typed values, for example key "A1_num" holds the count
	 * typed for code "A1".
	 */
	public static Map<String , String> map;

	
public FanctionAddReportAdapter(Context context, int resource,
			List<HttpResultRevenueConfig> objects) {
		this.context = context;
		this.list = objects;
		this.mLayoutID = resource;
		map = new HashMap<String, String>();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HttpResultRevenueConfig orderList = (HttpResultRevenueConfig) getItem(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(mLayoutID, null);
			
			holder = new ViewHolder();
			holder.tvAddName = (TextView)  convertView.findViewById(R.id.tv_report_zhifubao);
			holder.etAddNumber = (EditText) convertView.findViewById(R.id.et_report_num);
			holder.etAddMoney = (EditText) convertView.findViewById(R.id.et_money_num);
			
			
			convertView.setTag(holder);
			// A final copy, so each watcher keeps this row's holder rather than the shared holder
			// field, which changes on every getView call.
			final ViewHolder rowHolder = holder;

		   	// Watchers are attached once, when the row is inflated, and write under the item
		   	// currently bound to the row.
		   	holder.etAddNumber.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Writes are skipped while item is null, which is the case during the prefill
					// below. They are also skipped when the field's filter-touches-when-obscured
					// flag is set.
					if (rowHolder.item != null && !rowHolder.etAddNumber.getFilterTouchesWhenObscured()) {
						map.put(rowHolder.item.getCode() + "_num",s.toString().trim());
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
					if (rowHolder.item != null && !rowHolder.etAddMoney.getFilterTouchesWhenObscured()) {
						map.put(rowHolder.item.getCode()+ "_moneynum",s.toString().trim());
					}
				
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.tvAddName.setText(orderList.getName());
		// Cleared before setText so the prefill is not written into the map. Without this, a row
		// recycled from code A to code B would store B's value under A.
		holder.item = null;
		String num = map.get(orderList.getCode() + "_num");
		// An entry with nothing saved shows an empty field.
		holder.etAddNumber.setText(num == null ? "" : num);
		String money = map.get(orderList.getCode() + "_moneynum");
		holder.etAddMoney.setText(money == null ? "" : money);
		// Set only after the prefill, so from here on, edits are saved under this entry's code.
		holder.item = orderList;
		
		
		
		return convertView;
	}

	class ViewHolder{
		TextView tvAddName;
		EditText etAddNumber;
		EditText etAddMoney;
		HttpResultRevenueConfig item;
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
