/*
 * Lists the current user's salary records. initData posts a signed request carrying the account
 * and employee id, and a successful response replaces the list and binds a new adapter. Tapping a
 * row opens SalaryDetialsActivity with that row's sId. A failed request shows a timeout toast.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.SalaryListAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultMyWage;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;

import java.util.ArrayList;
import java.util.List;

public class SalaryListActivity extends BaseActivity implements View.OnClickListener{


	TextView tv_date,tv_fafang,tv_wage,tv_top;

	ImageButton imgb_detail;
	Button btn_back;
	ListView lv;
	SalaryListAdapter adapter;
	List<HttpResultMyWage> list = new ArrayList<HttpResultMyWage>();
	
	

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_salary_list);
	}

	@Override
	public void initView() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_fafang = (TextView) findViewById(R.id.tv_fafang);
		tv_wage = (TextView) findViewById(R.id.tv_wage);
		imgb_detail = (ImageButton) findViewById(R.id.imageButton1);
		tv_top = (TextView) findViewById(R.id.tv_top_text);
		tv_top.setText("我的工资");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.lv_wage);
		
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, cast to int, indexes list, so this relies on the adapter's item ids
				// matching positions in list. list is the same object the adapter was built on.
				HttpResultMyWage obj = list.get((int)id);
				Intent intent = new Intent();
				// SalaryDetialsActivity reads this "sId" extra to fetch the breakdown.
				intent.putExtra("sId", obj.getsId());
				intent.setClass(SalaryListActivity.this, SalaryDetialsActivity.class);
				startActivity(intent);
			}

              
		});
		
		
	}

	@Override
	public void initData() {
		
		initSalaryList();

	}
	
	/**
	 * Each call creates a new adapter and replaces the one on the ListView; no existing adapter is
	 * updated.
	 */
	public void initAdapter(int layoutID,List<HttpResultMyWage> list){
		
		adapter = new SalaryListAdapter(this,layoutID,list);
		lv.setAdapter(adapter);

	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
		}
			break;
		}
		
	}

	
	public void initSalaryList() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature covers account id, IMEI and time string in that order; emp_id is sent
		// alongside but is not part of the hash.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("emp_id", Settings.getEmpid());
		HttpClient.post("/app/appSalary/salaryList", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultMyWage>>(this) {
			
			@Override
			public void onSuccess(ReturnListInfo<HttpResultMyWage> result) {
				if(handleError(SalaryListActivity.this, result)){
					// A null data field leaves the previous list and adapter in place.
					if(result.data!=null){
						
						// list is replaced by reference with the response list, so the click
						// handler reads the same objects the adapter shows.
						list =result.data;
						initAdapter(R.layout.item_salary_list, list);
					}
				}
			}
			
			@Override
			public void onFailure() {
				Toast.makeText(SalaryListActivity.this,"服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
			}
		});

	
	}

}
