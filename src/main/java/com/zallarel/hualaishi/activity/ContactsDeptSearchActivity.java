/*
 * Searches employees by name across the department list passed in the launching intent and opens
 * the detail screen for a chosen match. initData reads the serialized department groups into
 * communicateList. Each edit of the search box rebuilds the shared list of matching employees from
 * those groups and installs a fresh adapter over it. A row tap reads back from that same list to
 * fill the extras ContactsDetailActivity expects, and the cancel label closes the screen.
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
import com.zallarel.hualaishi.adapter.ContactsDeptDetailAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.common.BaseActivity;

import java.util.ArrayList;

public class ContactsDeptSearchActivity extends BaseActivity implements View.OnClickListener{
	TextView tv_search_cancle;
	ListView listview_search;
	EditText et_search_key;
	ContactsDeptDetailAdapter deptDetailAdapter;
	/**
	 * Current search matches; cleared and refilled on every text change and indexed by the
	 * item-click handler, so it has to stay in step with what the adapter shows.
	 */
	ArrayList<HttpResultEmpCommunicate> list = new ArrayList<HttpResultEmpCommunicate>();
	/**
	 * Department groups received from the intent in initData; the text watcher dereferences it, so
	 * it must be set before the first edit.
	 */
	ArrayList<HttpResultCommunicate> communicateList;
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
				// Matches are rebuilt from scratch on each edit, so both narrowing and widening
				// the query work; the same list object is then handed to the adapter.
				list.clear();
				
				// With no departments, no new adapter is installed.
				if (communicateList.size() > 0) {
					for (int i = 0; i < communicateList.size(); i++) {
						if(communicateList.get(i).getAppEmpCommunicate()!=null){
							for(int j=0;j<communicateList.get(i).getAppEmpCommunicate().size();j++){
								
								HttpResultEmpCommunicate empCommunicate = (HttpResultEmpCommunicate) communicateList.get(i).getAppEmpCommunicate().get(j);
								
								// Case-sensitive substring match on the trimmed query; an empty or
								// all-space query matches every employee because contains("") is
								// true, and " Li " matches any name containing "Li".
								if(empCommunicate.getEmp_name().contains(s.toString().trim())){
									list.add(empCommunicate);
								}
							}
					
						}
					
					}
					
					initAdapter(R.layout.activity_contacts_item, list);
				}
				
			}
		});
			
		listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// ContactsDetailActivity reads Emp_id and the serialized EmpCommunicate employee
				// from these extras.
				intent.putExtra("Emp_name", list.get((int)id).getEmp_name());
				intent.putExtra("Emp_id", list.get((int)id).getEmp_id());
				intent.putExtra("EmpCommunicate", (HttpResultEmpCommunicate) list.get((int)id));
				intent.setClass(ContactsDeptSearchActivity.this, ContactsDetailActivity.class);
				startActivity(intent);
				
			}
		});
	}
	/**
	 * Builds a new adapter over the given match list on each call and swaps it in, rather than
	 * updating the previous adapter.
	 */
	public void initAdapter(int layoutID,ArrayList<HttpResultEmpCommunicate> list){
		deptDetailAdapter = new ContactsDeptDetailAdapter(ContactsDeptSearchActivity.this, R.layout.activity_contacts_item, list);
		listview_search.setAdapter(deptDetailAdapter);
	}
	
	@Override
	public void initData() {
		// Unchecked cast of the serializable extra; if the extra is absent, this stays null.
		communicateList =(ArrayList<HttpResultCommunicate>) getIntent().getSerializableExtra("communicateList");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			finish();
			break;
		default:
			break;
		}
		
	}

}
