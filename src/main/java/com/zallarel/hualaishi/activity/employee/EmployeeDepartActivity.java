/*
 * Shows a fixed list of departments handed in by the caller and returns the one the user taps. The
 * list arrives through the launching Intent, so nothing is fetched here. Pull-to-refresh and
 * load-more are turned off, which leaves the two XListView callbacks with nothing to do. A tap
 * sends back the department id and name with result code 2 and closes the screen.
 */
package com.zallarel.hualaishi.activity.employee;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.employee.EmployeeDeptAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultDepartment;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;

public class EmployeeDepartActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	TextView back,top_name,no_address;
	XListView listview;
	EmployeeDeptAdapter adapter;
	ArrayList<HttpResultDepartment> departList = new ArrayList<HttpResultDepartment>();
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_xinshili_place);
	}
	@Override
	public void initView() {
		back = (TextView) findViewById(R.id.btn_back);
		top_name = (TextView) findViewById(R.id.tv_top_text);
		top_name.setText("门店选择");
		listview = (XListView) findViewById(R.id.listview_attr);
		no_address = (TextView) findViewById(R.id.no_address);
		back.setVisibility(View.VISIBLE);
	}
	@Override
	public void initListener() {
		listview.setXListViewListener(this);
		back.setOnClickListener(this);
	}
	@Override
	public void initData() {
		// Expects the launching Intent's extras to carry "deptList" as a Serializable ArrayList.
		// The adapter and the click handler both read this same list object.
		departList = (ArrayList<HttpResultDepartment>) getIntent().getExtras().getSerializable("deptList");
		adapter = new EmployeeDeptAdapter(departList,this);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		
		//条目点击监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, is cast to int and used as the list index, so it
				// must equal the department's index in departList.
				HttpResultDepartment station = departList.get((int)id);
				Intent intent = new Intent();
				intent.putExtra("deptId", station.getDepId());
				intent.putExtra("deptName", station.getDepName());
				// Result code 2 and the "deptId"/"deptName" extras are what the caller reads back
				// in its onActivityResult.
				setResult(2, intent);
				finish();
			}
		});
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回
			finish();
			break;

			
		default:
			break;
		}
	}

}
