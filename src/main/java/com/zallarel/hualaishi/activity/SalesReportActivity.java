/*
 * Lists sales reports in two tabs, single items (flag 2) and set meals (flag 3), and pages through
 * them with the pull-to-refresh list. Data arrives by two paths: initPlay fetches the plain list
 * for the current tab, and searchSales runs a filtered query whose dates and options arrive as a
 * message on handler. Both paths clear datalist on page 1, append later pages, rebuild the adapter
 * and record in flag2 which path ran, so that onRefresh and onLoadMore repeat the same kind of
 * request. The tab highlight is driven by the parallel id arrays idarr and idavv.
 */
package com.zallarel.hualaishi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.SalesReportAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultScrapManager;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.PopupWindowShow;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;
import com.zallarel.hualaishi.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 销量上报
 * 
 */
public class SalesReportActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {
	Button salesReport_back;
	SalesReportAdapter adapter;
	TextView salesReport_top, salesReport_add, salesReport_query, metrial,
			singer, set_meal;
	public ProgressDialog myDialog = null;
	/**
	 * popupMode is passed to PopupWindowShow; flag selects both the tab and the request type and
	 * starts at 3 (set meals), matching the tab highlighted in initView.
	 */
	int popupMode = 4, flag = 3;
	View metrial_v, set_meal_v, singer_v;
	List<HttpResultScrapManager> datalist = new ArrayList<HttpResultScrapManager>();
	/**
	 * idarr and idavv are parallel: index 0 is the material tab, 1 the set meal and 2 the single
	 * item, each label paired with its underline view. flag1 is sent as iscccept in searchSales.
	 */
	int idarr[] = { R.id.scrap_metrial_tv, R.id.scrap_taocan_tv,
			R.id.scrap_singer_tv }, flag1;
	int idavv[] = { R.id.metrial_v, R.id.taocan_v, R.id.singer_v };
	XListView listview;
	/**
	 * A static page counter, shared by every instance of this screen; a new screen starts again at
	 * page 1.
	 */
	public static int count = 1;
	/**
	 * Time of the last pull-to-refresh attempt, used by onRefresh to throttle; it is static, so
	 * every instance shares it.
	 */
	public static long time = 0L;
	/**
	 * Which request filled the list last: 1 after searchSales, 2 after initPlay, and 0 before any
	 * response has arrived.
	 */
	int flag2;
	/**
	 * 开始日期，结束日期
	 */
	String startdate, enddate;

	/**
	 * Created in initView; it is only used to post the delayed refresh and load-more work.
	 */
	private Handler mHandler;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_sales_report);
	}

	@Override
	public void initView() {
		listview = (XListView) findViewById(R.id.listview);
		salesReport_top = (TextView) findViewById(R.id.tv_top_text);
		salesReport_back = (Button) findViewById(R.id.btn_back);
		salesReport_add = (TextView) findViewById(R.id.scrap_add);
		salesReport_query = (TextView) findViewById(R.id.tv_look);
		metrial_v = findViewById(R.id.metrial_v);
		set_meal_v = findViewById(R.id.taocan_v);
		singer_v = findViewById(R.id.singer_v);
		metrial = (TextView) findViewById(R.id.scrap_metrial_tv);
		set_meal = (TextView) findViewById(R.id.scrap_taocan_tv);
		singer = (TextView) findViewById(R.id.scrap_singer_tv);
		listview.setPullRefreshEnable(true);
		set_meal.setTextColor(getResources().getColor(
				R.color.undering_screen_blue_color));
		set_meal_v.setBackgroundResource(R.color.undering_screen_blue_color);
		count = 1;
		initPlay(count);
		mHandler = new Handler();
	}

	/**
	 * 设置textview和view的变化
	 * 
	 * @param getId
	 * @param getId_v
	 */
	public void get(int getId, int getId_v) {
		// Colours the tab whose label id equals getId blue, using getId_v as its underline, and
		// resets every other tab to black text over a white underline. Example: with getId set to
		// scrap_singer_tv, index 2 turns blue and indexes 0 and 1 go back to black.
		for (int i = 0; i < idarr.length; i++) {
			if (getId == idarr[i]) {
				TextView textView = (TextView) findViewById(getId);
				View view_s = findViewById(getId_v);
				textView.setTextColor(getResources().getColor(
						R.color.undering_screen_blue_color));
				view_s.setBackgroundResource(R.color.undering_screen_blue_color);
			} else {
				TextView textView = (TextView) findViewById(idarr[i]);
				View view_s = findViewById(idavv[i]);
				view_s.setBackgroundResource(R.color.white);
				textView.setTextColor(getResources()
						.getColor(R.color.black));
			}
		}
	}
	
	public void getId(){
		int getId,getID_v;
		// Same highlighting as get, but the tab comes from flag: 1 is material, 2 is single item
		// and anything else is set meal. The target ids depend only on flag, so every pass
		// compares against the same tab.
		for (int i = 0; i < idarr.length; i++) {
			if(this.flag==1){
				getId = R.id.scrap_metrial_tv;
				getID_v = R.id.metrial_v;
			}else if(this.flag==2){
				getId = R.id.scrap_singer_tv;
				getID_v = R.id.singer_v;
			}else{
				getId = R.id.scrap_taocan_tv;
				getID_v = R.id.taocan_v;
			}
			if (getId == idarr[i]) {
				TextView textView = (TextView) findViewById(getId);
				View view_s = findViewById(getID_v);
				textView.setTextColor(getResources().getColor(
						R.color.undering_screen_blue_color));
				view_s.setBackgroundResource(R.color.undering_screen_blue_color);
			} else {
				TextView textView = (TextView) findViewById(idarr[i]);
				View view_s = findViewById(idavv[i]);
				view_s.setBackgroundResource(R.color.white);
				textView.setTextColor(getResources()
						.getColor(R.color.black));
			}
		}
	}
	
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries the query in its Bundle: the date range, the tab flag and flag1.
			// The tab highlight is moved to the new flag and the search starts again from page 1.
			switch (msg.what) {
			case 1:
				startdate = msg.getData().getString("startdate");
				enddate = msg.getData().getString("enddate");
				flag = msg.getData().getInt("flag");
				flag1 = msg.getData().getInt("flag1");
				getId();
				count = 1;
				searchSales(count);
			}
		};
	};

	/**
	 * 查询销量上报（套餐上报、单品上报）
	 * 
	 */
	public void searchSales(int count) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);

		RequestParams params = new RequestParams();
		// 安卓端封装的一些公共参数
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		/**
		 * 员工ID
		 */
		params.put("emp_id", Settings.getEmpid());
		/**
		 * 页数
		 */
		params.put("pageno", count);
		/**
		 * 公司ID
		 */
		params.put("compId", Settings.getCompid());
		/**
		 * 部门ID
		 */
		params.put("depId", Settings.getDeptid());
		// flag1 comes from the last query message and is 0 until one arrives.
		params.put("iscccept", flag1);
		/**
		 * 开始日期
		 */
		params.put("startDate", startdate);
		/**
		 * 结束日期
		 */
		params.put("endDate", enddate);
		// For tab 2, guUsetype is 1 and cuUsetype is the literal string "null"; tab 3 is the
		// reverse. Any other flag sends neither.
		switch (flag) {
		case 2:
			params.put("guUsetype", 1);
			params.put("cuUsetype", "null");
			break;
		case 3:
			params.put("guUsetype", "null");
			params.put("cuUsetype", 1);
			break;
		}
		// Page 1 starts a fresh result set; later pages are appended to the rows already loaded.
		if (count == 1) {
			datalist.clear();
		}
		HttpClient
				.post("/app/appOrder/doOrderSalesScrapSearch",
						params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultScrapManager>>(
								this) {
							@Override
							public void onSuccess(
									ReturnListInfo<HttpResultScrapManager> result) {
								if (handleError(SalesReportActivity.this,
										result)) {
									// Rows are appended only when handleError accepts the result;
									// the page-size check and the adapter rebuild below run either
									// way.
									for (int i = 0; i < result.data.size(); i++) {
										datalist.add(result.data.get(i));
									}
								}
								// The check uses the whole accumulated list, not this page alone,
								// so once 10 or more rows are loaded in total, pull-to-load stays
								// on. Example: a first page of 7 rows gives 7 < 10, so loading
								// more is turned off.
								if (datalist.size() < 10) {
									listview.setPullLoadEnable(false);
								} else {
									listview.setPullLoadEnable(true);
								}
								flag2 = 1;
								// A new adapter is built on every response, over the same datalist
								// instance.
								adapter = new SalesReportAdapter(
										SalesReportActivity.this,
										R.layout.item_order_no_photo, datalist);
								listview.setAdapter(adapter);
							}

							@Override
							public void onFailure() {

							}
						});
	}

	/**
	 * 初始化销量上报界面数据
	 */
	private void initPlay(int count) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		// 安卓端封装的一些公共参数
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		// 员工id
		params.put("emp_id", Settings.getEmpid());
		// 公司、部门ID
		params.put("compId", Settings.getCompid());
		params.put("depId", Settings.getDeptid());
		// The plain list sends both type fields as 1 plus orgType 2; which list is fetched is
		// chosen by the url below.
		params.put("guUsetype", 1);
		params.put("cuUsetype", 1);
		params.put("orgType", 2);
		params.put("pageno", count);
		String url = null;
		// Flag 2 reads the single-item list and flag 3 reads the set-meal list.
		switch (flag) {
		// 单品
		case 2:
			url = "/app/appOrder/orderSalesScrapGoodList";
			break;
		// CuUserType 套餐
		case 3:
			url = "/app/appOrder/orderSalesScrapComboList";
			break;
		}
		if (count == 1) {
			datalist.clear();
		}
		HttpClient.post(url, params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultScrapManager>>(
						this) {
					@Override
					public void onSuccess(
							ReturnListInfo<HttpResultScrapManager> result) {
						if (handleError(SalesReportActivity.this, result)) {
							for (int i = 0; i < result.data.size(); i++) {
								// Null entries in the response are skipped here, unlike in
								// searchSales.
								if (result.data.get(i) != null) {
									datalist.add(result.data.get(i));
								}
							}
						}
						if (datalist.size() < 10) {
							listview.setPullLoadEnable(false);
						} else {
							listview.setPullLoadEnable(true);
						}
						// Marks the plain list as the source, so onLoadMore pages with initPlay.
						flag2 = 2;
						adapter = new SalesReportAdapter(
								SalesReportActivity.this,
								R.layout.item_order_no_photo, datalist);
						listview.setAdapter(adapter);
					}

					@Override
					public void onFailure() {

					}
				});
	}

	@Override
	public void initListener() {
		salesReport_back.setOnClickListener(this);
		metrial.setOnClickListener(this);
		set_meal.setOnClickListener(this);
		singer.setOnClickListener(this);
		salesReport_query.setOnClickListener(this);
		salesReport_add.setOnClickListener(this);
		listview.setXListViewListener(this);
	}

	@Override
	public void initData() {
		salesReport_back.setVisibility(View.VISIBLE);
		salesReport_add.setVisibility(View.VISIBLE);
		salesReport_query.setVisibility(View.VISIBLE);
		salesReport_top.setText("销量上报");
		salesReport_add.setText("添加");
		salesReport_query.setText("查询");
		// The material tab and its underline are hidden, leaving only the set-meal and single-item
		// tabs.
		metrial.setVisibility(View.GONE);
		metrial_v.setVisibility(View.GONE);
	}

	/**
	 * Ends both pull animations and labels the last refresh time.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		long last = System.currentTimeMillis();
		// Refreshes less than 2000 ms apart are refused. time is updated on both branches, so each
		// rejected pull restarts the wait. Example: pulls at 5000 and 6500 ms differ by 1500, so
		// the second one only shows the toast and sets time to 6500.
		if (last - time < 2000) {
			Toast.makeText(SalesReportActivity.this, "刷新频率太快，请稍后....",
					Toast.LENGTH_SHORT).show();
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The refresh runs 1000 ms later from page 1. It repeats searchSales when
					// flag2 is 1 and calls initPlay otherwise, including while flag2 is still 0.
					count = 1;
					if (datalist != null) {
						datalist.clear();
					}
					if (flag2 != 1) {
						initPlay(count);
					} else {
						searchSales(count);
						adapter.notifyDataSetChanged();
					}
					onLoad();
				}
			}, 1000);
		}
		time = last;
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// count advances before the request, so the next page is fetched. With flag2 at 2
				// the plain list is paged, and any other value pages the filtered search. The work
				// is posted 2000 ms later.
				count++;
				if (flag2 == 2) {
					initPlay(count);
					adapter.notifyDataSetChanged();
				} else {
					searchSales(count);
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}

	PopupWindowShow popupWindow;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.scrap_taocan_tv:
			get(v.getId(), R.id.taocan_v);
			// Switching tabs resets to page 1 and reloads the plain list for the new flag,
			// replacing any query results.
			flag = 3;
			count = 1;
			initPlay(count);
			break;
		case R.id.scrap_singer_tv:
			flag = 2;
			get(v.getId(), R.id.singer_v);
			count = 1;
			initPlay(count);
			break;
		case R.id.scrap_add:
			intent.setClass(this, SalesAddReportActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_look:
			popupWindow = new PopupWindowShow(this,
					R.layout.popupwindow_scrap, R.style.loadingDialogStyle, v,
					this, popupMode);
			break;
		}
	}
}
