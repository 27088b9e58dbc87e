/*
 * Shows the departments passed in as communicateList, and on a tap switches the same screen to
 * that department's employees. An employee tap opens their detail screen. Both views are ListViews
 * stacked in one layout and toggled by visibility. The list field carries the chosen department's
 * employees from the department click to the employee click. The search bar opens a department
 * search screen and passes the department list to it.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ContactsDeptAdapter;
import com.zallarel.hualaishi.adapter.ContactsDeptDetailAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *通讯录 部门
 */
public class ContactsDeptActivity extends BaseActivity implements View.OnClickListener {

	ListView  lv_listInfo, lv_emplist;
	Button back;
	TextView top_text;
	RelativeLayout rLyout_contact_search;
	ContactsDeptAdapter deptAdapter;
	ContactsDeptDetailAdapter deptDetailAdapter;
	/**
	 * Employees of the last tapped department; the employee click reads from it, so it must be set
	 * by a department click first.
	 */
	List<HttpResultEmpCommunicate> list;
	ArrayList<HttpResultCommunicate> communicateList = new ArrayList<HttpResultCommunicate>();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_contacts_dept);
	}

	@Override
	public void initView() {
		back = (Button) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		top_text = (TextView) findViewById(R.id.tv_top_text);
		top_text.setText("部门");
		lv_listInfo = (ListView) findViewById(R.id.lv_listInfo);
		lv_emplist = (ListView) findViewById(R.id.lv_emplist);
		rLyout_contact_search = (RelativeLayout) findViewById(R.id.rLyout_contact_search);

	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		rLyout_contact_search.setOnClickListener(this);
		
		// 部门列表item点击监听
		lv_listInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as an index into communicateList. When a department's
				// employee list is null, nothing changes and the department list stays visible.
				list = communicateList.get((int) id).getAppEmpCommunicate();
				if (list != null) {
					deptDetailAdapter = new ContactsDeptDetailAdapter(ContactsDeptActivity.this, R.layout.activity_contacts_item, list);
					// Hides the department list and shows the employee list in its place; back
					// does not switch them back but finishes the activity.
					lv_emplist.setVisibility(View.VISIBLE);
					lv_listInfo.setVisibility(View.GONE);
					lv_emplist.setAdapter(deptDetailAdapter);

				}
			}
		});
		
		lv_emplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(ContactsDeptActivity.this, ContactsDetailActivity.class);
				// Passes name, id and the whole employee object as extras to the detail screen.
				intent.putExtra("Emp_name", list.get((int) id).getEmp_name());
				intent.putExtra("Emp_id", list.get((int) id).getEmp_id());
				intent.putExtra("EmpCommunicate", (HttpResultEmpCommunicate) list.get((int) id));
				startActivity(intent);
			}

		});

	}

	@Override
	public void initData() {
		// Requires the caller to pass communicateList as a serializable extra; the search screen
		// receives it again from here.
		communicateList = (ArrayList<HttpResultCommunicate>) getIntent().getSerializableExtra("communicateList");
		deptAdapter = new ContactsDeptAdapter(this, R.layout.item_contact_dept, communicateList);
		lv_listInfo.setAdapter(deptAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent();
			intent.setClass(ContactsDeptActivity.this, ContactsMainActivity.class);
			finish();
			break;

		case R.id.rLyout_contact_search:
			Intent intent1= new Intent(ContactsDeptActivity.this,ContactsDeptSearchActivity.class);
			// Hands the same department list to the search screen so it can search it without
			// loading it again.
			intent1.putExtra("communicateList", communicateList);
			startActivity(intent1);
			break;
		}

	}

}
