/*
 * Shows revenue configuration entries as rows of a checkbox and a name, and keeps the activity's
 * static hashMap in step with what is ticked. Checking a row puts the entry's code into that map
 * (as both key and value) and marks the entry as default; unchecking removes the code and clears
 * the flag. getView reuses rows through a ViewHolder stored as the row's tag, then rebinds the
 * listener and the checked state for the current entry.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.FanctionRevenueConfigurationActivity;
import com.zallarel.hualaishi.bean.result.HttpResultRevenueConfig;

import java.util.List;

public class FactionRevenueConfigurationAdapter extends BaseAdapter {

	/**
	 * Shared across getView calls; it only ever holds the holder of the row being bound at that
	 * moment.
	 */
	ViewHolder holder=null;
	Context context;
	List<HttpResultRevenueConfig>list;
	private int mLayoutID;
	private DisplayImageOptions options;

	public FactionRevenueConfigurationAdapter(Context context, int layid,
			List<HttpResultRevenueConfig> list) {
		this.context = context;
		this.list = list;
		this.mLayoutID = layid;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HttpResultRevenueConfig config = (HttpResultRevenueConfig) getItem(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(mLayoutID, null);
			
			holder = new ViewHolder();
			holder.tv_configuration = (TextView) convertView.findViewById(R.id.tv_type_configuration);
			holder.checkBox = (CheckBox)  convertView.findViewById(R.id.checkbox_configuration);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind and before setChecked, so a recycled row never
		// acts on the entry it showed before. When setChecked below changes the box state, this
		// new listener fires and updates the map for the current entry.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					FanctionRevenueConfigurationActivity.hashMap.put(config.getCode(), config.getCode());
					config.setIs_default(true);
				}else {
					FanctionRevenueConfigurationActivity.hashMap.remove(config.getCode());
					config.setIs_default(false);
				}
			}
		});
		
		holder.checkBox.setChecked(config.getIs_default());
		
		
		//如果选择了，则加到map里面去，取消则删除相应的
		
		holder.tv_configuration.setText(config.getName());
		
		return convertView;
	}

	  class ViewHolder{
		  CheckBox checkBox;
		  TextView tv_configuration;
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
		// The position doubles as the id, so ids are not stable if the list changes.
		return arg0;
	}

}
