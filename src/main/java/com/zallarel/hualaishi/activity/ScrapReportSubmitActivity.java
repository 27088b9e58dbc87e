/*
 * Shows locally stored scrap-report entries in a list and uploads them to the server. initData
 * fills the adapter from LaucherDataBase rows queried with "0". The submit button re-queries with
 * "1" and, if any rows come back, addReport turns each row into an HttpRequestAddReport,
 * serialises the list to JSON with Gson, adds an MD5 signature and posts everything as one form
 * request. A ret of 0 clears the local scrap table and closes the screen. Each database access is
 * wrapped in its own open/close pair.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ScrapReportSubmitAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class ScrapReportSubmitActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	TextView top_name;
	TextView back, submit;
	XListView listview;
	LaucherDataBase database = new LaucherDataBase(this);
	/**
	 * Replaced wholesale by every database read, so it only reflects the most recent query.
	 */
	List<HttpRequestScrapAddReport> dataList = new ArrayList<HttpRequestScrapAddReport>();
	List<HttpRequestAddReport> datalist;
	ScrapReportSubmitAdapter adapter;
	HttpRequestScrapAddReport report;
	/**
	 * Taken from the "flag" intent extra in initData; addReport reads it to choose the
	 * guUsetype/cuUsetype pair.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Clears the static counter shared with the photo screen before leaving.
			ScrapReportTakePhotoActivity.scrap_refresh = 0;
			this.finish();
			break;
		case R.id.add_report_submit:
			database.open();
			// Re-queried at click time rather than reusing the displayed list, so the check sees
			// the rows as they are now.
			dataList = database.getScrapAddreport("1");
			database.close();
			if (dataList == null || dataList.size() == 0) {
				ToastUtil.showShort(getApplicationContext(), "请最少选择一件商品再提交！");
			} else {
				addReport();
			}

			break;
		default:
			break;
		}
	}

	public void addReport() {
		database.open();
		// The database stays open through the conversion loop and is closed once the JSON is
		// built.
		dataList = database.getScrapAddreport("1");
		datalist = new ArrayList<HttpRequestAddReport>();
		for (int i = 0; i < dataList.size(); i++) {
			HttpRequestScrapAddReport report = dataList.get(i);
			// The picture string is prefixed with a data-URI header, e.g. a pic of "abc" is sent
			// as "data:image/jpeg;base64,abc".
			datalist.add(new HttpRequestAddReport(report.getId(), report
					.getNum(), report.getNote(), "data:image/jpeg;base64,"
					+ report.getPic()));

		}
		String json = gson.toJson(datalist);

		database.close();

		String timestr = RequestParamterUtils.getTimestr();

		String imei = RequestParamterUtils
				.getImei(ScrapReportSubmitActivity.this);
		// The signature is the MD5 of account id, IMEI and timestamp concatenated in that order;
		// the same three values are also sent as plain fields.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("compId", Settings.getCompid());
		params.put("depId", Settings.getDeptid());
		params.put("md5text", md5text);
		params.put("empId", Settings.getEmpid());
		// "2" sets guUsetype to 2, "3" sets cuUsetype to 2, and "1" sends both empty; any other
		// value adds neither key.
		if (flag.equals("2")) {
			params.put("guUsetype", 2);
			params.put("cuUsetype", "");
		} else if (flag.equals("3")) {
			params.put("guUsetype", "");
			params.put("cuUsetype", 2);
		} else if (flag.equals("1")) {
			params.put("guUsetype", "");
			params.put("cuUsetype", "");
		}

		params.put("data", json);
		params.put("orgType", 2);
		HttpClient.post("/app/appOrder/doOrderSalesScrapAdd", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(
						ScrapReportSubmitActivity.this) {
					@Override
					public void onSuccess(BaseReturnInfo result) {

						// The result is processed only when handleError returns true.
						if (handleError(ScrapReportSubmitActivity.this, result)) {
							String msg = result.msg;

							// On success the whole local scrap table is deleted before finishing,
							// so the uploaded rows are not shown again.
							if (result.ret == 0) {
								database.open();
								database.deleteSCRAP();
								database.close();
								Toast.makeText(ScrapReportSubmitActivity.this,
										msg, Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(ScrapReportSubmitActivity.this,
										msg, Toast.LENGTH_SHORT).show();
							}
						}
					}

					// Failures are ignored here, so the screen stays open without a message.
					@Override
					public void onFailure() {
					}

				});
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
		listview = (XListView) findViewById(R.id.scrap_detail_listview);
		// Both pull gestures are disabled, which is why onRefresh and onLoadMore are empty.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		listview.setXListViewListener(this);
	}

	@Override
	public void initData() {
		top_name.setText("报废上报");
		Intent intent = getIntent();
		// This must be set before the submit button is used, because addReport dereferences it.
		flag = intent.getStringExtra("flag");

		database.open();
		dataList = database.getScrapAddreport("0");
		database.close();
		adapter = new ScrapReportSubmitAdapter(this, R.layout.item_scrap_report,
				dataList);
		listview.setAdapter(adapter);
	}
}
