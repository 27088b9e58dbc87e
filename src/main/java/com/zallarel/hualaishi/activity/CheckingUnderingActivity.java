/*
 * Shows the attendance records of the user's subordinates for one month at a time and lets the
 * user page through months, filter the list and pull to refresh. The month lives in calendar and
 * is formatted into dateStr. chooseDate clears listdata and calls geneItems, which posts a signed
 * request and appends the returned rows to listdata before rebuilding the adapter. Filter criteria
 * from the popup are stored in screenData and sent with every later request. The page number is
 * the static count, which onRefresh resets and onLoadMore advances.
 */
package com.zallarel.hualaishi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.EmploeeAdapter;
import com.zallarel.hualaishi.bean.request.RequestUnderingScreen;
import com.zallarel.hualaishi.bean.result.HttpResultMyChecking;
import com.zallarel.hualaishi.bean.result.HttpResultRecordGroup;
import com.zallarel.hualaishi.bean.result.HttpResultUnderingData;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.PopupWindowShow;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *考勤
 */
public class CheckingUnderingActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	XListView listview;
	TextView top_text, screen, undering_date;
	EmploeeAdapter adapter;
	Button back_tag;
	ImageView underling_left, underling_right;
	View view;
	List<HttpResultUnderingData> listdata = new ArrayList<HttpResultUnderingData>();
	public ProgressDialog myDialog = null;
	List<HttpResultUnderingData> listdata_new = new ArrayList<HttpResultUnderingData>();
	List<HttpResultMyChecking> listitem = new ArrayList<HttpResultMyChecking>();
	/**
	 * Page number sent as pageno. It is static, so it outlives this activity and is shared by
	 * every instance, which is why the back key resets it to 1.
	 */
	public static int count = 1;
	/**
	 * Time in milliseconds of the last pull-to-refresh attempt, checked in onRefresh. It starts at
	 * 0, so the first refresh always passes the 2-second check.
	 */
	public static long time = 0;
	protected String emp_name, dateStr, emp_id;
	List<HttpResultRecordGroup> listData = new ArrayList<HttpResultRecordGroup>();
	Map<String, List<HttpResultRecordGroup>> record_list = new HashMap<String, List<HttpResultRecordGroup>>();
	public static int month;
	int popupType = 2;
	String key_date;
	TextView monday;
	RelativeLayout normal, absennum, unusual, late, leave_early, undering_all, sign_out;
	TextView normal_m, absennum_m, unusual_m, unusual_n, late_n, leave_early_n, sign_out_n, sign_out_m;
	TextView late_m, leave_early_m;
	private Handler mHandler;
	TextView business_n, leave_n;
	PopupWindowShow popupWindow;
	RequestUnderingScreen screenData; // 筛选条件，没有为 null
	/**
	 * calendar holds the month being viewed, and sdformat turns it into the yyyy-MM string used
	 * both as the label and as statisticalTime.
	 */
	SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM");
	Calendar calendar = Calendar.getInstance();

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:

			finish();
			break;
		case R.id.tv_search:
			popupWindow = new PopupWindowShow(this, R.layout.dialog_undering_screen, R.style.loadingDialogStyle, v, this, popupType);
			break;
		case R.id.underling_left_img:
			// Moving back a month has no lower limit.
			calendar.add(Calendar.MONTH, -1);
			chooseDate();
			break;
		case R.id.underling_right_img:
			// Forward navigation stops once the shown month formats the same as the current month,
			// so future months can never be requested.
			if (dateStr.equals(sdformat.format(new Date()))) {
				ToastUtil.showShort(this, "已经是最新月份");
			} else {
				calendar.add(Calendar.MONTH, 1);

				chooseDate();
			}

			break;

		case R.id.underling_all_rl:
			// Copies every row of listdata into listdata_new and shows it through a separate
			// adapter, so listdata itself is left unchanged.
			if (listdata_new != null) {
				listdata_new.clear();
			}
			for (int i = 0; i < listdata.size(); i++) {
				listdata_new.add(listdata.get(i));
			}

			initAdapter();
			break;
		}
	}

	public void chooseDate() {
		// Clears listdata before reloading, because geneItems appends to it; without the clear,
		// rows from the previous month or filter would stay in the list.
		dateStr = sdformat.format(calendar.getTime());
		undering_date.setText("" + dateStr);
		listdata.clear();

		geneItems(count, dateStr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first back press and not to key repeats, resetting the shared page
		// counter before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			count = 1;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_undering_timetag);
	}

	@Override
	public void initView() {
		listview = (XListView) findViewById(R.id.listview);
		undering_date = (TextView) findViewById(R.id.underling_time);
		underling_left = (ImageView) findViewById(R.id.underling_left_img);
		underling_right = (ImageView) findViewById(R.id.underling_right_img);
		top_text = (TextView) findViewById(R.id.tv_top_text);
		back_tag = (Button) findViewById(R.id.btn_back);
		screen = (TextView) findViewById(R.id.tv_search);
		// Load-more is switched off here, so only pull-to-refresh is offered.
		listview.setPullLoadEnable(false);
		dateStr = sdformat.format(calendar.getTime());
		undering_date.setText("" + dateStr);
		listview.setXListViewListener(this);
		mHandler = new Handler();

	}

	@Override
	public void initListener() {

		screen.setOnClickListener(this);
		back_tag.setOnClickListener(this);
		underling_left.setOnClickListener(this);
		underling_right.setOnClickListener(this);

	}

	@Override
	public void initData() {
		back_tag.setVisibility(View.VISIBLE);
		screen.setText("筛选");
		top_text.setText("下属考勤");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
	}

	/**
	 * Builds the request parameters and posts them. statisticalTime is taken from the field
	 * dateStr, and the filter fields are added only when screenData is not null.
	 */
	private void geneItems(int count, String time) {
		String timestr = RequestParamterUtils.getTimestr();

		String imei = RequestParamterUtils.getImei(CheckingUnderingActivity.this);
		// The signature is the MD5 of account id, IMEI and timestamp concatenated in that order,
		// and all three are also sent as plain parameters.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

		RequestParams params = new RequestParams();

		params.put("timestr", timestr);

		params.put("imei", imei);

		params.put("md5text", md5text);

		params.put("empId", Settings.getEmpid());

		params.put("useraccount", Settings.getAccountId());

		params.put("pageno", count);
		params.put("statisticalTime", dateStr);
		if (screenData != null) {
			params.put("signState", screenData.getSign_state());
			params.put("empName", screenData.getEmploee_name());
			params.put("startTime", screenData.getStart_time());
			params.put("endTime", screenData.getEnd_time());
		}

		// The dialog is dismissed in onSuccess, and also by a background thread after 5 seconds,
		// so it still closes when the request fails.
		myDialog = ProgressDialog.show(CheckingUnderingActivity.this, "", "加载中，请稍候...", true);
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		HttpClient.post1("/app/atte/appAttendance/getSubordinatesAtte", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultUnderingData>>(this) {
			@Override
			public void onSuccess(ReturnListInfo<HttpResultUnderingData> result) {
				myDialog.dismiss();
				if (handleError(CheckingUnderingActivity.this, result)) {
					if (result.ret == 0) {
						if (result.data != null && !"".equals(result.data)) {
							
							if (result.data != null) {
								// Rows are appended rather than replacing the list, so successive
								// pages build up in listdata; emp_id is overwritten on each pass.
								for (int i = 0; i < result.data.size(); i++) {
									listdata.add(result.data.get(i));
									emp_id = listdata.get(i).getEmpId();
								}
							}
						}else{
							ToastUtil.showShort(CheckingUnderingActivity.this, "当前无数据");
						}

					}
					// The adapter is rebuilt over the whole of listdata whenever handleError
					// returns true, including when ret is nonzero.
					adapter = new EmploeeAdapter(CheckingUnderingActivity.this, R.layout.item_underling_new_layout, listdata, dateStr);
					listview.setAdapter(adapter);
				}

				myDialog.dismiss();
			}

			@Override
			public void onFailure() {
				// Only a toast is shown here; the progress dialog is left to the 5-second thread.
				ToastUtil.showShort(CheckingUnderingActivity.this, "请求失败");
			}
		});

	}

	/**
	 * Ends the XListView refresh and load-more animations and sets the refresh label.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	public void initAdapter() {

		adapter = new EmploeeAdapter(this, R.layout.item_underling_new_layout, listdata_new, dateStr);
		listview.setAdapter(adapter);

	}

	@Override
	public void onRefresh() {
		// Throttle: a pull less than 2000 ms after the previous one is rejected. For example, with
		// the last pull at 10000 ms, a pull at 11500 ms is refused and one at 12100 ms proceeds.
		long time_end = System.currentTimeMillis();
		if (time_end - time < 2000) {
			ToastUtil.showShort(CheckingUnderingActivity.this, "刷新频率太快，请稍后....");
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// After a 1-second delay the page goes back to 1 and the list is emptied and
					// redrawn, so the old rows vanish before the reload arrives.
					count = 1;
					if (listdata != null) {
						listdata.clear();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					geneItems(count, dateStr);
					onLoad();
				}
			}, 1000);
		}
		// time is updated even when the pull was rejected, so pulls that keep coming less than 2
		// seconds apart are all refused.
		time = time_end;
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the page after a 2-second delay; the fetched rows are appended to
				// listdata by geneItems.
				count = count + 1;
				geneItems(count, dateStr);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}

	/** 筛选框"确定"：按筛选条件重新加载 */
	public void screen(RequestUnderingScreen screenData) {
		// Stores the filter so that this and every later request send it, then reloads the current
		// month from a cleared list.
		this.screenData = screenData;
		chooseDate();
	}

	/** 筛选框里选人：把选中的员工交给筛选框的 handler */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards an employee picked in another activity (result code 1) to PopupWindowShow's
		// static handler as message 1, with the name and id in its bundle.
		if (resultCode == 1 && data != null) {
			Message msg = PopupWindowShow.handler.obtainMessage(1);
			msg.getData().putString("name", data.getStringExtra("Emp_name"));
			msg.getData().putString("id", data.getStringExtra("Emp_id"));
			msg.sendToTarget();
		}
	}

	@Override
	protected void onResume() {
		// Reloads each time the activity comes to the foreground. It needs undering_date, which
		// initView assigns.
		chooseDate();
		super.onResume();
	}
}
