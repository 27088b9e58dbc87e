/*
 * Store (department) picker adapter on the same item_locat_place row layout as the station picker.
 * It writes each department name into tv_address and differs from that adapter only in item type
 * and getter.
 */
package com.zallarel.hualaishi.adapter.employee;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.BaseArrayAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultDepartment;

import java.util.ArrayList;

/**
 * 添加员工时选择门店（部门）的列表：每行显示门店名称。
 */
public class EmployeeDeptAdapter extends BaseArrayAdapter<HttpResultDepartment> {

	public EmployeeDeptAdapter(ArrayList<HttpResultDepartment> list, Activity activity) {
		// The list is kept by reference in BaseArrayAdapter, so the caller's later edits show
		// after notifyDataSetChanged.
		super(activity, R.layout.item_locat_place, list);
	}

	@Override
	public void bindView(HttpResultDepartment obj, int position, View view) {
		((TextView) view.findViewById(R.id.tv_address)).setText(obj.getDepName());
	}
}
