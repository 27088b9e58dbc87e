/*
 * Shows the breakdown of one salary record. initData reads "sId" from the launching intent and
 * posts a signed request to the salary details endpoint. The first item in the response fills the
 * headline name and amount views, and the remaining items fill the list. Pull-to-refresh is
 * limited by a shared timestamp; after a delay it clears the list and sends the same request
 * again.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.SalaryDetailAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultSalaryDetail;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SalaryDetialsActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{

	
	/**
	 * Last pull-to-refresh time in milliseconds, shared by all instances because it is static; it
	 * starts at 0, so the first refresh always passes the 2000 ms check.
	 */
	public static long time;
	TextView top_name;
	Button back;
	String sId;
	TextView real,real_salary;
	LinearLayout ll_salary_detail;
	XListView listview;
	List<HttpResultSalaryDetail> listdata = new ArrayList<HttpResultSalaryDetail>();
	SalaryDetailAdapter adapter;
	
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_salary_details);

	}

	@Override
	public void initView() {

		top_name = (TextView) findViewById(R.id.tv_top_text);
		real = (TextView) findViewById(R.id.real);
		real_salary = (TextView) findViewById(R.id.real_salary);
		back = (Button) findViewById(R.id.btn_back);
		ll_salary_detail = (LinearLayout) findViewById(R.id.ll_salary_detail);
		listview = (XListView) findViewById(R.id.salary_detail_listview);
		back.setVisibility(View.VISIBLE);
		// Only pull-to-refresh is enabled; onLoadMore is empty because the whole breakdown arrives
		// in one response.
		listview.setPullLoadEnable(false);
		// onRefresh posts its delayed reload through this handler, so it must exist before a
		// refresh can happen.
		mHandler = new Handler();

	}

	@Override
	public void initListener() {

		back.setOnClickListener(this);
		listview.setXListViewListener(this);
	}

	@Override
	public void initData() {

		top_name.setText("工资详情");
		Intent intent = getIntent();
		// Without the extra, sId stays null and the request is sent with that value.
		if(intent.getStringExtra("sId") != null){
			sId = intent.getStringExtra("sId").toString();
		}
		initSalary();

	}
	
	/**
	 * 初始化工资详情数据
	 * 
	 */
	private void initSalary() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature is the MD5 of account id, IMEI and time string joined in that order; the
		// other screens build it the same way.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("sId", sId);

		HttpClient.post("/app/appSalary/getSalaryDetails", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultSalaryDetail>>(
				this) {
			@Override
			public void onSuccess(ReturnListInfo<HttpResultSalaryDetail> result) {
				if (handleError(SalaryDetialsActivity.this, result)) {
					// The list is cleared before it is refilled, so a repeated response does not
					// duplicate rows.
					listdata.clear();
					if(result.data ==null || result.data.isEmpty()){
						// An empty or missing result hides the headline block and leaves the list
						// empty.
						ll_salary_detail.setVisibility(View.GONE);
					} else {
						// Item 0 is taken as the headline and the loop starts at 1, skipping null
						// entries. For example, 4 items put item 0 in the header and items 1 to 3
						// in the list.
						String real_name = result.data.get(0).getName();
						String real_num = result.data.get(0).getValue();
						for (int i = 1; i < result.data.size(); i++) {
							if (result.data.get(i) != null)
								listdata.add(result.data.get(i));
						}
						real.setText(real_name);
						real_salary.setText(real_num);
					}
				}
				// The adapter is rebuilt even when handleError rejects the result, and it then
				// shows whatever listdata still holds.
				adapter = new SalaryDetailAdapter(SalaryDetialsActivity.this, R.layout.item_salary_details, listdata);
				
				listview.setAdapter(adapter);
			}

			@Override
			public void onFailure(){
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();

			break;

		default:
			break;
		}

	}

	private Handler mHandler;

	/**
	 * 停止刷新和加载
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {

		long last = System.currentTimeMillis();
		// Example: a pull at 5000 ms after one at 3500 ms gives 1500 < 2000, so only a toast
		// appears. time is still updated, so repeated quick pulls keep extending the block.
		if ((last - time) < 2000) {
			ToastUtil.showShort(this, "刷新频率太快，请稍后....");
		} else {
			// After 1 s, the list is emptied and the adapter notified so that stale rows vanish.
			// onLoad stops the spinner as soon as the request is sent, without waiting for the
			// reply.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (listdata != null) {
						listdata.clear();
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					initSalary();
					onLoad();
				}
			}, 1000);
		}
		time = last;

	}

	@Override
	public void onLoadMore() {
		
	}

}
