/*
 * Station picker adapter. It uses the shared item_locat_place row layout and writes each station's
 * post name into that row's tv_address text view.
 */
package com.zallarel.hualaishi.adapter.employee;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.BaseArrayAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeStation;

import java.util.List;

/**
 * 添加员工时选择岗位的列表：每行显示岗位名称。
 */
public class EmployeeAddAdapter extends BaseArrayAdapter<HttpResultEmployeeStation> {

	public EmployeeAddAdapter(List<HttpResultEmployeeStation> list, Activity activity) {
		// The activity is passed as the inflater context. BaseArrayAdapter keeps a reference to
		// this list, so later changes to it show after notifyDataSetChanged.
		super(activity, R.layout.item_locat_place, list);
	}

	@Override
	public void bindView(HttpResultEmployeeStation obj, int position, View view) {
		((TextView) view.findViewById(R.id.tv_address)).setText(obj.getPostName());
	}
}
