/*
 * Searches the employees of every department by name as the user types and opens the detail screen
 * of a chosen result. The department list arrives as the serializable intent extra
 * communicateList. Each text change rebuilds the result list from the nested employee lists and
 * sets a new adapter. The item click reads the same list field to build the detail intent.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ContactDeptDetailAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.common.BaseActivity;

import java.util.ArrayList;

/**
 * 通讯录 部门界面搜索
 */

public class ContactSearchActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_search_cancle;
	ListView listview_search;
	ArrayList<HttpResultCommunicate> communicateList;
	/**
	 * Holds the current matches. The search and the item click share it, so a click always refers
	 * to the results of the last search.
	 */
	ArrayList<HttpResultEmpCommunicate> list=new ArrayList<HttpResultEmpCommunicate>();
	EditText et_search_key;

	ContactDeptDetailAdapter deptDetailAdapter;




	@Override
	public void initContentView() {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initView() {
		tv_search_cancle = (TextView) findViewById(R.id.tv_search_cancle);
		listview_search = (ListView) findViewById(R.id.listview_search);
		et_search_key = (EditText) findViewById(R.id.et_search_key);

	}

	@Override
	public void initListener() {
		tv_search_cancle.setOnClickListener(this);
		et_search_key.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clears the matches first, then checks every employee of every department again.
				// An empty or blank query matches every name, because contains("") is true.
				list.clear();
				// When there are no departments the list is cleared but the adapter is not
				// replaced, so the previous results stay on screen.
				if (communicateList.size()>0) {
					for (int i = 0; i < communicateList.size(); i++) {
						if (communicateList.get(i).getAppEmpCommunicate()!=null) {
							for (int j = 0; j <communicateList.get(i).getAppEmpCommunicate().size(); j++) {
								HttpResultEmpCommunicate empCommunicate=communicateList.get(i).getAppEmpCommunicate().get(j);
								if (empCommunicate.getEmp_name().contains(s.toString().trim())) {
									list.add(empCommunicate);
								}
							}
						}
						
					}
					initAdapter(R.layout.activity_contacts_item,list);
				}
				
			}
		
		});
		listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Intent intent = new Intent();
				// The row id is used as the index into list, and the employee object itself is
				// passed along as a serializable extra.
				intent.putExtra("Emp_name", list.get((int) id).getEmp_name());
				intent.putExtra("Emp_id", list.get((int) id).getEmp_id());
				intent.putExtra("EmpCommunicate", (HttpResultEmpCommunicate) list.get((int) id));
				intent.setClass(ContactSearchActivity.this, ContactsDetailActivity.class);
				startActivity(intent);
			}
		});

	}
	public void initAdapter(int layoutID,ArrayList<HttpResultEmpCommunicate> list) {
	    deptDetailAdapter = new ContactDeptDetailAdapter(ContactSearchActivity.this, R.layout.activity_contacts_item, list);
		listview_search.setAdapter(deptDetailAdapter);
		
	}

	@Override
	public void initData() {
		// Requires the caller to supply communicateList; the text watcher reads it on the first
		// keystroke.
		communicateList = (ArrayList<HttpResultCommunicate>) getIntent().getSerializableExtra("communicateList");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			finish();
			break;
		}

	}

}
