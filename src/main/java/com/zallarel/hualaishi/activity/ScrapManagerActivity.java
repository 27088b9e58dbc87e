/*
 * Lists scrap records for the account in Settings under three tabs and lets the user search them
 * by date range and an acceptance filter. geneItems fetches a tab's plain list from the endpoint
 * tied to that tab, and searchScrap fetches filtered results. Both sign the request with an MD5 of
 * account id, IMEI and time string, append the returned page to datalist and rebuild the adapter.
 * flag selects the tab for both requests, while flag2 records which of the two last answered, so
 * pull-to-refresh and load-more repeat the same kind of request.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ScrapManageAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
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

import java.util.ArrayList;
import java.util.List;

public class ScrapManagerActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	XListView listview;
	TextView singer;
	TextView metrial;
	TextView set_meal;
	View singer_v;
	View set_meal_v;
	View metrial_v;
	TextView top_name;
	TextView search;
	TextView add;
	TextView back;
	int popupMode = 3;
	PopupWindowShow popupWindow;
	ScrapManageAdapter adapter;
	View view;
	List<HttpResultScrapManager> datalist = new ArrayList<HttpResultScrapManager>();
	/**
	 * Acceptance filter taken from the search message and sent as iscccept by searchScrap; 0 until
	 * a message arrives.
	 */
	int flag1;
	private Handler mHandler;
	/**
	 * Both are static, so the last refresh time and the page number are shared by every instance
	 * of this screen; a new screen starts again at page 1.
	 */
	public static long time = 0;
	public static int count = 1;
	/**
	 * idarr and idavv are paired by index: the tab text view id and its underline view id sit at
	 * the same position.
	 */
	int[] idarr = { R.id.scrap_metrial_tv, R.id.scrap_taocan_tv,
			R.id.scrap_singer_tv };
	int[] idavv = { R.id.metrial_v, R.id.taocan_v, R.id.singer_v };
	/**
	 * 0 until a response arrives, then 1 after a search response or 2 after a plain list response;
	 * refresh and load-more read it to choose the request.
	 */
	int flag2;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startdate = msg.getData().getString("startdate");
				enddate = msg.getData().getString("enddate");
				flag = msg.getData().getInt("flag");
				flag1 = msg.getData().getInt("flag1");
				getId();
				count = 1;
				searchScrap(count);
			}
		}
	};
	List<HttpResultScrapDetail> detail = new ArrayList<HttpResultScrapDetail>();
	/**
	 * Tab selector: 1 for metrial, 2 for singer, 3 for taocan; it picks the endpoint in geneItems
	 * and the usetype parameters in searchScrap.
	 */
	int flag = 1;
	String startdate;
	String enddate;

	/**
	 * Gives the tab whose text id is getId blue text and a blue underline from getId_v, and resets
	 * every other tab to black text over a white underline; an id not in idarr resets all three.
	 */
	public void get(int getId, int getId_v) {
		for (int i = 0; i < idarr.length; i++) {
			if (getId == idarr[i]) {
				TextView textview = (TextView) findViewById(getId);
				View view_s = (View) findViewById(getId_v);
				textview.setTextColor(getResources().getColor(
						R.color.undering_screen_blue_color));
				view_s.setBackgroundResource(R.color.undering_screen_blue_color);
			}

			else {
				TextView textview = (TextView) findViewById(idarr[i]);
				View view_s = (View) findViewById(idavv[i]);
				view_s.setBackgroundResource(R.color.white);
				textview.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Same highlighting as get, but the tab comes from flag: 1 picks metrial, 2 singer and any
	 * other value taocan, so it can follow a flag set by the search message.
	 */
	public void getId() {
		for (int i = 0; i < idarr.length; i++) {
			if (flag == 1) {
				int getId = R.id.scrap_metrial_tv;
				int getID_v = R.id.metrial_v;
				if (getId == idarr[i]) {
					TextView textview = (TextView) findViewById(getId);
					View view_s = (View) findViewById(getID_v);
					textview.setTextColor(getResources().getColor(
							R.color.undering_screen_blue_color));
					view_s.setBackgroundResource(R.color.undering_screen_blue_color);
				}

				else {
					TextView textview = (TextView) findViewById(idarr[i]);
					View view_s = (View) findViewById(idavv[i]);
					view_s.setBackgroundResource(R.color.white);
					textview.setTextColor(getResources().getColor(R.color.black));
				}
			} else if (flag == 2) {
				int getId = R.id.scrap_singer_tv;
				int getID_v = R.id.singer_v;
				if (getId == idarr[i]) {
					TextView textview = (TextView) findViewById(getId);
					View view_s = (View) findViewById(getID_v);
					textview.setTextColor(getResources().getColor(
							R.color.undering_screen_blue_color));
					view_s.setBackgroundResource(R.color.undering_screen_blue_color);
				}

				else {
					TextView textview = (TextView) findViewById(idarr[i]);
					View view_s = (View) findViewById(idavv[i]);
					view_s.setBackgroundResource(R.color.white);
					textview.setTextColor(getResources().getColor(R.color.black));
				}
			} else {
				int getId = R.id.scrap_taocan_tv;
				int getID_v = R.id.taocan_v;
				if (getId == idarr[i]) {
					TextView textview = (TextView) findViewById(getId);
					View view_s = (View) findViewById(getID_v);
					textview.setTextColor(getResources().getColor(
							R.color.undering_screen_blue_color));
					view_s.setBackgroundResource(R.color.undering_screen_blue_color);
				}

				else {
					TextView textview = (TextView) findViewById(idarr[i]);
					View view_s = (View) findViewById(idavv[i]);
					view_s.setBackgroundResource(R.color.white);
					textview.setTextColor(getResources().getColor(R.color.black));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.scrap_metrial_tv:
				// Switching tabs restarts at page 1, so geneItems clears datalist first and the
				// plain list replaces any search results on screen.
				flag = 1;
				count = 1;
				geneItems(count);
				get(v.getId(), R.id.metrial_v);
				break;
			case R.id.scrap_taocan_tv:
				flag = 3;
				count = 1;
				geneItems(count);
				get(v.getId(), R.id.taocan_v);
				break;
			case R.id.scrap_singer_tv:
				flag = 2;
				count = 1;
				geneItems(count);
				get(v.getId(), R.id.singer_v);
				break;
			case R.id.scrap_add:
				intent = new Intent();
				intent.setClass(this, ScrapReportActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_look:
				popupWindow = new PopupWindowShow(this,
						R.layout.popupwindow_scrap, R.style.loadingDialogStyle,
						v, this, popupMode);
				break;
			default:
				break;
			}
	}

	/**
	 * The count parameter is the page to request and shadows the static field; startdate, enddate
	 * and flag1 hold whatever the last search message set, null and 0 before any.
	 */
	public void searchScrap(int count){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature is the MD5 of account id, IMEI and time string concatenated in that order.
		String md5text = MD5.GetMD5Code(String.valueOf(Settings.getAccountId()) + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("empId", Settings.getEmpid());
		params.put("depId",Settings.getDeptid());
		params.put("compId",Settings.getCompid());
		params.put("iscccept", flag1);
		params.put("startDate", startdate);
		params.put("endDate", enddate);
		params.put("pageno", count);
		// Flag 1 sends the literal text "null" for both usetypes, while flags 2 and 3 send 2 for
		// one of them and an empty string for the other.
		switch (flag) {
		case 1:
			params.put("guUsetype", "null");
			params.put("cuUsetype", "null");
			break;
		case 2:
			params.put("guUsetype", 2);
			params.put("cuUsetype", "");
			break;
		case 3:
			params.put("guUsetype", "");
			params.put("cuUsetype", 2);
			break;
		}
		// Page 1 starts a fresh list; later pages are appended to the rows already shown.
		if (count == 1) {
			datalist.clear();
		}
		HttpClient.post("/app/appOrder/doOrderSalesScrapSearch", params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultScrapManager>>(
						this) {
					@Override
					public void onSuccess(
							ReturnListInfo<HttpResultScrapManager> result) {
						if (handleError(ScrapManagerActivity.this, result)) {
							for (int i = 0; i < result.data.size(); i++) {
								datalist.add(result.data.get(i));
							}
							// The check uses the accumulated size: a first page of 7 disables
							// load-more, a first page of 10 enables it, and a later page of 3 on
							// top of 10 (13 in all) leaves it enabled.
							if (datalist.size() < 10) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
						}
						// Set even when handleError rejects the result, so refresh and load-more
						// then repeat the search.
						flag2 = 1;
						// A new adapter over the same datalist is built on every response instead
						// of notifying the old one.
						adapter = new ScrapManageAdapter(
								ScrapManagerActivity.this,
								R.layout.item_order_no_photo, datalist);
						listview.setAdapter(adapter);
					}

					@Override
					public void onFailure() {
					}
				});
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_scrap);
	}

	@Override
	public void initView() {
		top_name = (TextView) findViewById(R.id.tv_top_text);
		back = (TextView) findViewById(R.id.btn_back);
		search = (TextView) findViewById(R.id.tv_look);
		add = (TextView) findViewById(R.id.scrap_add);
		metrial_v = (View) findViewById(R.id.metrial_v);
		set_meal_v = (View) findViewById(R.id.taocan_v);
		singer_v = (View) findViewById(R.id.singer_v);
		metrial = (TextView) findViewById(R.id.scrap_metrial_tv);
		set_meal = (TextView) findViewById(R.id.scrap_taocan_tv);
		singer = (TextView) findViewById(R.id.scrap_singer_tv);
		listview = (XListView) findViewById(R.id.scrap_listview);
		// Pull-to-refresh is on from the start; pull-to-load is switched by each response
		// according to the list size.
		listview.setPullRefreshEnable(true);
		mHandler = new Handler();
	}

	@Override
	public void initListener() {
		// top_name is registered too, but onClick has no case for its id, so taps on it do
		// nothing.
		top_name.setOnClickListener(this);
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		search.setOnClickListener(this);
		metrial.setOnClickListener(this);
		set_meal.setOnClickListener(this);
		singer.setOnClickListener(this);
		listview.setXListViewListener(this);
	}

	/**
	 * 取订单列表
	 * 
	 */

	@Override
	public void initData() {
		top_name.setText("报废");
		back.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		add.setText("添加");
		search.setText("查询");
		// The first load uses the initial tab, flag 1.
		count = 1;
		geneItems(count);
	}

	/**
	 * Loads one page of the plain list for the current tab: flag 1 sends both usetypes as 2
	 * without company or department, while flags 2 and 3 send one usetype plus company and
	 * department ids.
	 */
	public void geneItems(int count) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(String.valueOf(Settings.getAccountId()) + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("empId", Settings.getEmpid());
		params.put("pageno", count);
		String url = null;
		switch (flag) {
		case 1:
			url = "/app/appOrder/orderScrapMaterialList";
			params.put("cuUsetype", 2);
			params.put("guUsetype", 2);
			break;
		case 2:
			url = "/app/appOrder/orderSalesScrapGoodList";
			params.put("guUsetype", 2);
			params.put("compId",Settings.getCompid());
			params.put("depId",Settings.getDeptid());
			break;
		case 3:
			url = "/app/appOrder/orderSalesScrapComboList";
			params.put("cuUsetype", 2);
			params.put("compId",Settings.getCompid());
			params.put("depId",Settings.getDeptid());
			break;
		}
		if (count == 1) {
			datalist.clear();
		}
		HttpClient
				.post(url,
						params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultScrapManager>>(
								this) {

							@Override
							public void onSuccess(
									ReturnListInfo<HttpResultScrapManager> result) {
								if (handleError(ScrapManagerActivity.this,
										result)) {
									for (int i = 0; i < result.data.size(); i++) {
										datalist.add(result.data.get(i));

									}
									if (datalist.size() < 10) {
										listview.setPullLoadEnable(false);
									} else {
										listview.setPullLoadEnable(true);
									}

								}
								// Marks the plain list as the last source, so refresh and
								// load-more call geneItems.
								flag2 = 2;
								adapter = new ScrapManageAdapter(
										ScrapManagerActivity.this,
										R.layout.item_order_no_photo, datalist);
								listview.setAdapter(adapter);
							}

							@Override
							public void onFailure() {
							}

						});
	}

	/**
	 * Stops both spinners and sets the refresh label; callers run it right after posting a
	 * request, so the spinner stops before the response arrives.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		long time_r = System.currentTimeMillis();
		// Time is stored even when a refresh is refused, so attempts at 0, 1500 and 3000 ms allow
		// only the first: each later one is within 2000 ms of the attempt before it.
		if ((time_r - time) < 2000) {
			Toast.makeText(this, "刷新频率太快，请稍后....", Toast.LENGTH_SHORT).show();
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					count = 1;
					if (datalist != null) {
						datalist.clear();

					}
					// Any flag2 other than 1, including 0 before the first response, reloads the
					// plain list.
					if (flag2 != 1) {
						geneItems(count);

					} else {
						searchScrap(count);
						// Redraws the now-empty list at once; the response later installs a new
						// adapter with the fresh rows.
						adapter.notifyDataSetChanged();
					}
					onLoad();
				}
			}, 1000);
		}
		time = time_r;
	}

	@Override
	public void onLoadMore() {
		// Runs 2 s after the gesture. The static count moves to the next page, and flag2 picks the
		// request: 2 means the plain list, and anything else, including 0, means search.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				count++;
				if (flag2 == 2) {
					geneItems(count);
					// This only redraws the current rows; the new page appears when its response
					// rebuilds the adapter.
					adapter.notifyDataSetChanged();
				} else {
					searchScrap(count);
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);

	}
}
