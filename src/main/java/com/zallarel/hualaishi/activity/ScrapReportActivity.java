/*
 * Shows a paged list of scrap items fetched from one of three server endpoints, picked by the tab
 * the user taps, and lets the user move on to a submit screen. The value of `flag` sets both the
 * endpoint `geneItems` calls and the extra handed to the submit screen. Each fetched item is also
 * written to the local scrap table as a blank report row, with quantity "0" and empty note and
 * photo. Tab taps, pull-to-refresh and `onResume` reset the page number to 1 and reload, while
 * load-more fetches the next page. The static `count` and `time` fields are shared by every
 * instance of this screen.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ScrapReportAdpter;
import com.zallarel.hualaishi.bean.request.HttpRequestScrapAddReport;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ScrapReportActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	TextView top_name, back, search;
	TextView metrial, set_meal, singer;
	View metrial_v, set_meal_v, singer_v;
	ScrapReportAdpter adapter;
	XListView listView;
	public static int count = 1;
	private Handler mHandler;

	public static long time = 0;
	LaucherDataBase database = new LaucherDataBase(this);
	List<HttpResultScrapDetail> list = new ArrayList<HttpResultScrapDetail>();
	TextView add;
	/**
	 * Tab label ids and underline ids in `idavv` are parallel arrays: entry i of one belongs with
	 * entry i of the other, and `get` depends on that pairing.
	 */
	int[] idarr = { R.id.scrap_metrial_tv, R.id.scrap_taocan_tv,
			R.id.scrap_singer_tv };
	int[] idavv = { R.id.metrial_v, R.id.taocan_v, R.id.singer_v };

	/**
	 * Marks the tab whose label id equals `getId` in blue with a blue underline, and resets the
	 * other tabs to black text on a white underline. For example, passing `R.id.scrap_taocan_tv`
	 * turns index 1 blue and resets indexes 0 and 2. An id that matches no entry leaves every tab
	 * reset.
	 */
	public void get(int getId, int getId_v) {
		for (int i = 0; i < idarr.length; i++) {
			if (getId == idarr[i]) {
				TextView textView = (TextView) findViewById(getId);
				View view_s = findViewById(getId_v);
				textView.setTextColor(getResources().getColor(
						R.color.undering_screen_blue_color));
				view_s.setBackgroundResource(R.color.undering_screen_blue_color);
			} else {
				TextView textView = (TextView) findViewById(idarr[i]);
				View view = findViewById(idavv[i]);
				view.setBackgroundResource(R.color.white);
				textView.setTextColor(getResources().getColor(R.color.black));
			}

		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_scrap_report);
	}

	@Override
	public void initView() {
		top_name = (TextView) findViewById(R.id.tv_top_text);
		back = (TextView) findViewById(R.id.btn_back);
		search = (TextView) findViewById(R.id.tv_look);
		metrial_v = findViewById(R.id.metrial_v);
		set_meal_v = findViewById(R.id.taocan_v);
		singer_v = findViewById(R.id.singer_v);
		metrial = (TextView) findViewById(R.id.scrap_metrial_tv);
		set_meal = (TextView) findViewById(R.id.scrap_taocan_tv);
		singer = (TextView) findViewById(R.id.scrap_singer_tv);
		listView = (XListView) findViewById(R.id.scrap_report_listview);
		mHandler = new Handler();
	}

	@Override
	public void initListener() {
		top_name.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		metrial.setOnClickListener(this);
		set_meal.setOnClickListener(this);
		singer.setOnClickListener(this);
		listView.setXListViewListener(this);

	}

	@Override
	public void initData() {
		top_name.setText("报废上报");
		back.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		search.setText("下一步");
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		ScrapReportTakePhotoActivity.scrap_refresh = 0; // 新打开的界面先取商品，拍照回来才保留列表
	}

	/**
	 * Chooses the list source: 1 is materials, 2 is goods and 3 is combos.
	 */
	int flag = 1;

	public void geneItems(final int count) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(ScrapReportActivity.this);
		// The signature is the MD5 of the account id, IMEI and timestamp joined in that order,
		// sent next to the same three values.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);

		RequestParams params = new RequestParams();
		params.put("useraccount", Settings.getAccountId());
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("compId", Settings.getCompid());
		params.put("depId", Settings.getDeptid());
		params.put("guUsetype", 2);

		String url = null;
		// A flag outside 1 to 3 leaves `url` null.
		switch (flag) {
		case 1:
			url = "/app/appOrder/getOrderSalesScrapMaterAdd";
			break;
		case 2:
			url = "/app/appOrder/getOrderSalesScrapGoodAdd";

			break;
		case 3:
			url = "/app/appOrder/getOrderSalesScrapComboAdd";
			break;

		default:
			break;
		}

		params.put("pageno", count);
		// Page 1 empties the list before the request goes out, so the response rebuilds it. Later
		// pages add on to what is already there.
		if (count == 1) {
			list.clear();
		}

		HttpClient.post(url, params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultScrapDetail>>(
						this) {
					@Override
					public void onSuccess(
							ReturnListInfo<HttpResultScrapDetail> result) {
						// Items are stored only when `handleError` accepts the result. On page 1
						// the local table is cleared first, so its rows follow the fresh first
						// page.
						if (handleError(ScrapReportActivity.this, result)) {
							database.open();
							if (count == 1) {
								database.deleteSCRAP();
							}
							for (int i = 0; i < result.data.size(); i++) {
								// Null entries are skipped for both the on-screen list and the
								// database.
								if (result.data.get(i) != null) {
									list.add(result.data.get(i));
									HttpRequestScrapAddReport addreport = new HttpRequestScrapAddReport();
									addreport.setId(result.data.get(i).getId());
									addreport
											.setName(result.data.get(i)
													.getName());
									addreport.setNote("");
									addreport.setPic("");
									addreport.setNum("0");
									addreport.setPic_image(result.data.get(i)
											.getPic());
									addreport.setUnit(result.data.get(i).getUnit());
									database.insertScrapAddReport(addreport);
								}
							}
							database.close();
						}
						// The adapter is rebuilt even when `handleError` rejects the result, so
						// the current contents of the list are still shown.
						adapter = new ScrapReportAdpter(ScrapReportActivity.this,
								R.layout.item_scrap_report, list);
						listView.setAdapter(adapter);
						// This checks the total size of the accumulated list, not the size of this
						// page. With 7 items after page 1, load-more stays off; with 10 or more,
						// it is turned on.
						if (list.size() < 10) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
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
			// Leaving this screen clears the local scrap table before the activity finishes.
			database.open();
			database.deleteSCRAP();
			database.close();
			this.finish();
			break;
		case R.id.scrap_metrial_tv:// 材料
			get(v.getId(), R.id.metrial_v);
			// The same reset is done for every tab: highlight the tab, clear the list, set its
			// flag and reload from page 1.
			list.clear();
			flag = 1;
			count = 1;
			geneItems(count);

			break;
		case R.id.scrap_taocan_tv:// 套餐
			get(v.getId(), R.id.taocan_v);
			list.clear();
			flag = 3;
			count = 1;
			geneItems(count);

			break;
		case R.id.scrap_singer_tv:// 商品
			list.clear();
			flag = 2;
			get(v.getId(), R.id.singer_v);
			count = 1;
			geneItems(count);

			break;
		case R.id.tv_look:
			Intent intent = new Intent();
			intent.setClass(ScrapReportActivity.this,
					ScrapReportSubmitActivity.class);
			// The flag is passed as a string so the submit screen knows which kind of item is
			// being reported.
			intent.putExtra("flag", flag + "");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		long time2 = System.currentTimeMillis();
		// Because `time` is updated on every call, a second pull within 2 seconds of a rejected
		// pull is also rejected.
		if (time2 - time < 2 * 1000) {
			// 两次刷新间隔不足2秒时只提示，禁止其频繁刷新
			Toast.makeText(ScrapReportActivity.this, "刷新频率太快，请稍后....",
					Toast.LENGTH_SHORT).show();
		} else {
			// After a 1-second delay the code reloads page 1. `onLoad` ends the refresh animation
			// as soon as the request is sent, without waiting for the response.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					count = 1;
					if (list != null) {
						list.clear();
					}
					geneItems(count);

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					onLoad();
				}
			}, 1000);
		}
		time = time2;
	}

	@Override
	public void onLoadMore() {
		// After a 2-second delay, the shared page counter is increased and the next page is
		// requested. Its items are added to the list because `count` is above 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				count++;
				geneItems(count);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);

	}

	@Override
	protected void onResume() {
		// A value of 1 keeps the current list, as after coming back from the photo screen. Any
		// other value reloads page 1 for the selected tab. `initData` sets this value to 0 so the
		// first display always fetches.
		if (ScrapReportTakePhotoActivity.scrap_refresh == 1) {
			adapter = new ScrapReportAdpter(ScrapReportActivity.this,
					R.layout.item_scrap_report, list);
			listView.setAdapter(adapter);
		} else {
			count = 1;
			geneItems(count);
		}
		super.onResume();
	}
}
