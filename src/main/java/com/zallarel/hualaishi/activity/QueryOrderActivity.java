/*
 * Lists orders from "/app/appOrder/orderList", filtered by order state through four tabs ("" for
 * all, "1", "2", "3") or through a query popup that also gives a date range. Tab clicks, the
 * popup's message to mHandler, initData, refresh, load-more and onResume all call geneItems, which
 * posts a signed request and shows a progress dialog. The static count is the page and state is
 * the active tab's value, which refresh, load-more and resume reuse. Only the popup request sends
 * dates; later pages and refreshes send empty ones. list gathers rows across pages, and a new
 * adapter is set after each response.
 */
package com.zallarel.hualaishi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.QueryOrderAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultQueryOrder;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.QueryPopupWindowShow;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	Button queryOrder_back;
	TextView queryOrder_top, queryOrder_search, query_order_all, query_order_shipped, query_order_received,
			query_order_confirmed;
	View query_order_all_v, query_order_shipped_v, query_order_received_v, query_order_confirmed_v;
	/**
	 * State value of the highlighted tab, sent as "order_state"; "" selects all orders.
	 */
	String state = "";
	String order_state="";
	XListView listview;
	QueryOrderAdapter queryOrderAdapter;
	List<HttpResultQueryOrder> list = new ArrayList<HttpResultQueryOrder>();
	/**
	 * Rows of the most recent non-empty page; null until the first successful response that has
	 * data.
	 */
	List<HttpResultQueryOrder> listload = null;
	public static int count = 1;
	public static long time = 0;
	public ProgressDialog myDialog = null;
	/**
	 * idarr and idavv run in parallel: index i holds a tab's text view and its underline view, and
	 * get depends on this shared order.
	 */
	int idarr[] = { R.id.tv_query_order_all, R.id.tv_query_order_shipped, R.id.tv_query_order_received,
			R.id.tv_query_order_confirmed };
	int idavv[] = { R.id.query_order_all_v, R.id.query_order_shipped_v, R.id.query_order_received_v,
			R.id.query_order_confirmed_v };
	/**
	 * Besides handling messages, this handler provides the one-second delayed posts used by
	 * refresh and load-more.
	 */
	public android.os.Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 must carry "dateStart", "dateEnd" and "order_state" in its Bundle;
				// each value is read with toString.
				String dateStart=msg.getData().get("dateStart").toString();
				String dateEnd=msg.getData().get("dateEnd").toString();
				order_state=msg.getData().get("order_state").toString();
				state = order_state; // 弹窗选的状态成为当前标签：刷新和返回时按它重取
				// "1", "2" and "3" highlight their own tabs. Any other value highlights the All
				// tab, but that value is still sent to the server as it is.
				if(order_state.equals("1")){
					get(R.id.tv_query_order_shipped, R.id.query_order_shipped_v);
				}else if(order_state.equals("2")){
					get(R.id.tv_query_order_received, R.id.query_order_received_v);
				}else if(order_state.equals("3")){
					get(R.id.tv_query_order_confirmed, R.id.query_order_confirmed_v);
				}else{
					get(R.id.tv_query_order_all, R.id.query_order_all_v);
				}
				count = 1;
				geneItems(order_state,dateStart,dateEnd,count);
				break;

			default:
				break;
			}

		}
	};

	// Highlights the selected tab and its underline, resets the others
	public void get(int getId, int getId_v) {
		// Only the tab whose id equals getId turns blue, and its underline is taken from getId_v
		// rather than idavv. Every other tab gets black text and a white underline.
		for (int i = 0; i < idarr.length; i++) {
			if (getId == idarr[i]) {
				TextView textView = (TextView) findViewById(getId);
				View view_s = findViewById(getId_v);
				textView.setTextColor(this.getResources().getColor(R.color.undering_screen_blue_color));
				view_s.setBackgroundResource(R.color.undering_screen_blue_color);
			} else {
				TextView textView = (TextView) findViewById(idarr[i]);
				findViewById(idavv[i]).setBackgroundResource(R.color.white);
				textView.setTextColor(this.getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	public void onClick(View v) {
		new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search:
			// The popup receives this activity; its query comes back as message 1 to mHandler.
			new QueryPopupWindowShow(this, R.layout.dialog_query_order, R.style.loadingDialogStyle, v, this);
			break;
		case R.id.tv_query_order_all:
			// Each tab case stores its state, highlights itself, and loads page 1 with no date
			// range.
			state = "";
			get(v.getId(), R.id.query_order_all_v);
			count = 1;
			geneItems(state, "", "", count);
			break;
		case R.id.tv_query_order_shipped:
			state = "1";
			get(v.getId(), R.id.query_order_shipped_v);
			count = 1;
			geneItems(state, "", "", count);
			break;
		case R.id.tv_query_order_received:
			state = "2";
			get(v.getId(), R.id.query_order_received_v);
			count = 1;
			geneItems(state, "", "", count);
			break;
		case R.id.tv_query_order_confirmed:
			state = "3";
			get(v.getId(), R.id.query_order_confirmed_v);
			count = 1;
			geneItems(state, "", "", count);
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_query_order);
	}

	@Override
	public void initView() {
		listview = (XListView) findViewById(R.id.listview);
		queryOrder_back = (Button) findViewById(R.id.btn_back);
		queryOrder_top = (TextView) findViewById(R.id.tv_top_text);
		queryOrder_search = (TextView) findViewById(R.id.tv_search);
		queryOrder_top.setText("查询订单");
		queryOrder_search.setText("查询");
		queryOrder_back = (Button) findViewById(R.id.btn_back);
		queryOrder_back.setVisibility(View.VISIBLE);
		queryOrder_search = (TextView) findViewById(R.id.tv_search);
		queryOrder_search.setVisibility(View.VISIBLE);
		query_order_all = (TextView) findViewById(R.id.tv_query_order_all);
		query_order_shipped = (TextView) findViewById(R.id.tv_query_order_shipped);
		query_order_received = (TextView) findViewById(R.id.tv_query_order_received);
		query_order_confirmed = (TextView) findViewById(R.id.tv_query_order_confirmed);
		query_order_all_v = findViewById(R.id.query_order_all_v);
		query_order_shipped_v = findViewById(R.id.query_order_shipped_v);
		query_order_received_v = findViewById(R.id.query_order_received_v);
		query_order_confirmed_v = findViewById(R.id.query_order_confirmed_v);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
	}

	@Override
	public void initListener() {
		queryOrder_back.setOnClickListener(this);
		queryOrder_search.setOnClickListener(this);
		listview.setXListViewListener(this);
		query_order_all.setOnClickListener(this);
		query_order_shipped.setOnClickListener(this);
		query_order_received.setOnClickListener(this);
		query_order_confirmed.setOnClickListener(this);
	}

	/**
	 * The parameters shadow the fields, so the callback tests the count this request was made
	 * with.
	 */
	public void geneItems(String state, String dateStart, String dateEnd, int count) {

		String timestr = RequestParamterUtils.getTimestr();

		String imei = RequestParamterUtils.getImei(this);

		// Same signature scheme as the stock request: MD5 of account id, IMEI and timestamp
		// concatenated.
		String md5text = MD5.GetMD5Code("" + Settings.getAccountId() + imei + timestr);

		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("pageno", count);
		params.put("dept_id", Settings.getDeptid());
		params.put("comp_id", Settings.getCompid());
		params.put("order_state", state);
		params.put("userDateStart", dateStart);
		params.put("userDateEnd", dateEnd);

		// Each call opens a new dialog and overwrites myDialog, so only the latest dialog stays
		// reachable.
		myDialog = ProgressDialog.show(QueryOrderActivity.this, "", "加载中，请稍候...", true);
		// Close the loading dialog after five seconds at the latest
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5000);
					// myDialog is read when the timer ends, so this closes whichever dialog is
					// current at that moment.
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		HttpClient.post("/app/appOrder/orderList", params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultQueryOrder>>(this) {
					@Override
					public void onSuccess(ReturnListInfo<HttpResultQueryOrder> result) {
						if (handleError(QueryOrderActivity.this, result)) {
							myDialog.dismiss();
							// Page 1 replaces the rows; later pages append to them.
							if (count == 1) {
								list.clear();
							}
							listload = new ArrayList<HttpResultQueryOrder>();
							if (result.data != null && result.data.size() > 0) {
								listload = result.data;
								for (int i = 0; i < result.data.size(); i++) {
									list.add(result.data.get(i));
								}
								// Pages hold 20 rows: a page of 20 turns load-more on, and a page
								// of 13 turns it off. An empty page leaves the flag unchanged.
								if (listload.size() >= 20 && listload != null) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}

							}
						}
						// The adapter is rebuilt even when handleError rejects the result, so the
						// existing rows are shown again.
						queryOrderAdapter = new QueryOrderAdapter(QueryOrderActivity.this, R.layout.item_query_order,
								list);
						listview.setAdapter(queryOrderAdapter);
					}

					// Nothing happens on failure; the five-second timer still closes the dialog.
					@Override
					public void onFailure() {

					}
				});
	}

	@Override
	public void initData() {
		count = 1;
		geneItems(state, "", "", count);
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		long now = System.currentTimeMillis();

		// Refreshes less than two seconds apart are rejected
		if ((now - time) < 2000) {
			ToastUtil.showShort(QueryOrderActivity.this, "刷新频率太快，请稍后....");
		} else {
			// One second later, the page resets to 1, the rows and adapter are cleared, and the
			// current tab's state is fetched without dates.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					count = 1;
					if (list != null) {
						list.clear();
					}
					if (queryOrderAdapter != null) {
						queryOrderAdapter.notifyDataSetChanged();
					}
					geneItems(state, "", "", count);
					onLoad();
				}
			}, 1000);
		}

		// Set on every call, so a rejected pull also restarts the two-second window.
		time = now;
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Next page for the current state. The date range from a popup query is not
				// resent.
				count = ++count;
				listload.clear();
				geneItems(state, "", "", count);
				onLoad();
			}

		}, 1000);
	}
	@Override
	protected void onResume() {
		// A refresh_flag of 1 set by the order details screen makes this reload page 1. The flag
		// is not reset here, so every later resume reloads as well.
		if(OrderDetailsActivity.refresh_flag==1){
			count = 1;
			geneItems(state, "", "", count);
		}
		super.onResume();
	}
}
