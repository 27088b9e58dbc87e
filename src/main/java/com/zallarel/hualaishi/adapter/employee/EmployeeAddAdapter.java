package com.zallarel.hualaishi.adapter.employee;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeStation;

import java.util.List;

/**
 * 添加员工时选择岗位的列表：每行显示岗位名称。
 */
public class EmployeeAddAdapter extends BaseAdapter {

	private List<HttpResultEmployeeStation> list;
	private LayoutInflater inflater;

	public EmployeeAddAdapter(List<HttpResultEmployeeStation> list, Activity activity) {
		this.list = list;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_locat_place, parent, false);
		}
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		tv_address.setText(list.get(position).getPostName());
		return convertView;
	}
}
