/*
 * Lets the user pick stores for one employee's visit on one day and saves them. initData reads
 * Emp_id and dateTime from the intent, then geneItems fetches the store list and shows it through
 * the adapter. On confirm, the chosen stores are read back from the local pai-ban table in
 * LaucherDataBase, their ids are joined into a comma list, and setAddress posts it to
 * saveSupervise. That table is cleared after a successful save and when leaving by the back
 * button, so old picks do not carry over to the next visit.
 */
package com.zallarel.hualaishi.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.CheckingCalendarAddAddressAdapter;
import com.zallarel.hualaishi.bean.request.HttpPaiBanPlace;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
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

public class CheckingCalendarAddAddressActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	XListView listview;
	TextView no_address;
	CheckingCalendarAddAddressAdapter adapter;
	TextView back,top_name,ensure;
	/**
	 * Stores read from the local table at confirm time; their ids make up strid.
	 */
	List<HttpPaiBanPlace> strlist = new ArrayList<HttpPaiBanPlace>();
	//返回id
	String strid;

	String emp_id, dateTime;
	/**
	 * Rows shown in the list, refilled in place from each successful address response.
	 */
	List<HttpPaiBanPlace> listatte = new ArrayList<HttpPaiBanPlace>();

	LaucherDataBase dataBase;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_xinshili_place);
	}

	@Override
	public void initView() {
		back = (TextView) findViewById(R.id.btn_back);
		top_name = (TextView) findViewById(R.id.tv_top_text);
		ensure = (TextView) findViewById(R.id.tv_search);
		listview = (XListView) findViewById(R.id.listview_attr);
		no_address = (TextView) findViewById(R.id.no_address);
		top_name.setVisibility(View.GONE);
		ensure.setVisibility(View.VISIBLE);
		ensure.setText("确定");
		back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		listview.setXListViewListener(this);
		ensure.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		dataBase = new LaucherDataBase(this);
		emp_id = getIntent().getExtras().getString("Emp_id").toString();
		dateTime = getIntent().getExtras().getString("dateTime").toString();
		geneItems();
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
	}


	/**
	 * 巡店地址列表
	 * 
	 */
	private void geneItems() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("comp_id", Settings.getCompid());
		params.put("useraccount", Settings.getAccountId());
		params.put("emp_id", emp_id);
		params.put("date", dateTime);
		HttpClient
				.post("/app/appSupervise/addresssList", params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpPaiBanPlace>>(
								this) {
							@Override
							public void onSuccess(
									ReturnListInfo<HttpPaiBanPlace> result) {
								if (handleError(
										CheckingCalendarAddAddressActivity.this,
										result)) {
									// An empty or missing list shows the no-address text and
									// leaves listatte as it was.
									if (result.data==null||"".equals(result.data)||result.data.size()==0) {
										no_address.setVisibility(View.VISIBLE);
									}else{
										listatte.clear();
										for (int i = 0; i < result.data.size(); i++) {
											listatte.add(result.data.get(i));
										}
									}
								}
								// A new adapter is built over listatte after every response, even
								// when handleError fails.
								adapter = new CheckingCalendarAddAddressAdapter(
										listatte,CheckingCalendarAddAddressActivity.this);
								listview.setAdapter(adapter);
							}

							@Override
							public void onFailure() {

							}
						});
	}

	private void setAddress(String emp_id, String dateTime) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("emp_id", emp_id);
		params.put("useraccount", Settings.getAccountId());
		// The day goes out as esDate here, while the list request sends it as date.
		params.put("esDate", dateTime);
		params.put("addrIds", strid);
		HttpClient
				.post("/app/appSupervise/saveSupervise", params,
						new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {
							@Override
							public void onSuccess(BaseReturnInfo result) {
								if (handleError(CheckingCalendarAddAddressActivity.this,
										result)) {
									// The local selection is cleared and the screen closed only
									// when ret is 0. Otherwise it stays open with the picks
									// intact.
									if(result.ret==0){
										dataBase.open();
										dataBase.deletePaiBan();
										dataBase.close();
										ToastUtil.showShort(getApplicationContext(), "添加成功");
										finish();
									}
								}
							}

							@Override
							public void onFailure() {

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
		case R.id.btn_back:
			dataBase.open();
			dataBase.deletePaiBan();
			dataBase.close();
			finish();
			break;
		case R.id.tv_search:
			dataBase.open();
			// strid is reset before the join so an earlier confirm cannot leave ids behind.
			strid = "";
			strlist = dataBase.getPaiBanAddress();
			dataBase.close();
			if (strlist == null || strlist.size() == 0) {
				ToastUtil.showShort(getApplicationContext(), "请选择门店！");
			} else {
				for (int i = 0; i < strlist.size(); i++) {
					strid += String.valueOf(strlist.get(i).getId()) + ",";
				}
				// Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
				strid = strid.substring(0, strid.lastIndexOf(","));
				setAddress(emp_id, dateTime);
			}
			break;
		default:
			break;
		}
	}

}
