/*
 * Lets the user submit the locally stored sales entries as one report. initData and each submit
 * press read rows from the local LaucherDataBase with getSalesAddreport("1"). The submit press
 * turns every row into an HttpRequestAddReport that carries only its id and num, and addReport
 * posts them as a JSON array together with signed common parameters. The "flag" intent extra
 * decides whether guUsetype or cuUsetype is set to 1. When the server returns ret 0, the local
 * sales rows are deleted, sales_refresh is set to 0 and the screen closes.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.SalesAddReportSubmitAdapter;
import com.zallarel.hualaishi.bean.request.HttpRequestAddReport;
import com.zallarel.hualaishi.bean.request.HttpRequestScrapAddReport;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;
import com.zallarel.hualaishi.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class SalesAddReportSubmitActivity extends BaseActivity implements
		IXListViewListener, OnClickListener {
	XListView sales_report_listview;
	TextView back, submit, top_name;
	/**
	 * Static, so it outlives this screen; it is set to 0 both when the user backs out and after a
	 * successful submit.
	 */
	public static int sales_refresh = 1;
	/**
	 * Shared connection used by onClick and by the submit callback; initData opens its own local
	 * instance instead.
	 */
	LaucherDataBase database = new LaucherDataBase(this);
	List<HttpRequestScrapAddReport> list;
	SalesAddReportSubmitAdapter adapter;
	/**
	 * Request payload built in onClick just before addReport, which serializes it.
	 */
	List<HttpRequestAddReport> datalist;
	/**
	 * Value of the "flag" intent extra; "2" or "3" choose the usage-type parameters in addReport.
	 */
	String flag;

	Gson gson = new Gson();

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_scrap_report_submit);
	}

	@Override
	public void initView() {
		top_name = (TextView) findViewById(R.id.tv_top_text);
		back = (TextView) findViewById(R.id.btn_back);
		submit = (TextView) findViewById(R.id.add_report_submit);
		sales_report_listview = (XListView) findViewById(R.id.scrap_detail_listview);
		// Both pull gestures are turned off, so the list only shows the rows read in initData.
		sales_report_listview.setPullLoadEnable(false);
		sales_report_listview.setPullRefreshEnable(false);

	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		sales_report_listview.setXListViewListener(this);
		submit.setOnClickListener(this);

	}

	@Override
	public void initData() {
		top_name.setText("添加上报");

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		// A local instance that shadows the field; it is opened and closed around the single read.
		LaucherDataBase database = new LaucherDataBase(this);
		database.open();
		list = database.getSalesAddreport("1");
		database.close();

		adapter = new SalesAddReportSubmitAdapter(this,
				R.layout.item_scrap_report, list);
		sales_report_listview.setAdapter(adapter);
	}

	/**
	 * 数据添加上报给服务端
	 * 
	 */
	public void addReport() {
		// Each element becomes one object in a JSON array, sent as the "data" parameter.
		String json = gson.toJson(datalist);
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// Signature over the account id, IMEI and timestamp, joined in that order; the same
		// timestr and imei values are also sent as parameters of their own.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);

		RequestParams params = new RequestParams();
		// 安卓端封装的一些公共参数
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		// 公司、部门ID
		params.put("compId", Settings.getCompid());
		params.put("depId", Settings.getDeptid());
		// 员工id
		params.put("empId", Settings.getEmpid());
		// Only one of the two type parameters is 1 and the other is an empty string; for a flag
		// other than "2" or "3", neither is sent.
		if (flag.equals("2")) {
			params.put("guUsetype", 1);
			params.put("cuUsetype", "");
		} else if (flag.equals("3")) {
			params.put("guUsetype", "");
			params.put("cuUsetype", 1);
		}
		params.put("data", json);
		params.put("orgType", 2);
		HttpClient.post("/app/appOrder/doOrderSalesScrapAdd", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {
					@Override
					public void onSuccess(BaseReturnInfo result) {
						if (handleError(SalesAddReportSubmitActivity.this,
								result)) {

							String msg = result.msg;
							// A ret of 0 means the server accepted the report: the submitted rows
							// are removed from the local table, so a later submit reads an empty
							// list, and the screen closes.
							if (result.ret == 0) {
								database.open();
								database.deleteSALES();
								database.close();
								sales_refresh = 0;
								Toast.makeText(SalesAddReportSubmitActivity.this, msg,
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(SalesAddReportSubmitActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			sales_refresh = 0;
			finish();
			break;
		case R.id.add_report_submit:
			database.open();
			// The rows are read again at submit time rather than reusing the list from initData,
			// so the payload matches the table as it is now.
			list = database.getSalesAddreport("1");
			database.close();
			if (list == null || list.size() == 0) {
				ToastUtil.showShort(getApplicationContext(), "请最少选择一件商品再提交！");
			} else {
				datalist = new ArrayList<HttpRequestAddReport>();
				for (int i = 0; i < list.size(); i++) {
					HttpRequestScrapAddReport m = list.get(i);
					// Date and status are sent as empty strings; only the id and the quantity come
					// from the stored row.
					String date = "";
					String status = "";
					HttpRequestAddReport hr = new HttpRequestAddReport(m.getId(),
							m.getNum(), date, status);
					datalist.add(hr);
				}
				addReport();
				break;
			}

		}
	}
}
