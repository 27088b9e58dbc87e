/*
 * Shows one employee's store-visit schedule on a month calendar and lets the user view, delete or
 * add the visits for a chosen day. Two fields drive the server calls: dateTime (the shown month as
 * yyyy-MM) feeds initSuperviseList, which marks scheduled days on the calendar, and date (the
 * picked day as yyyy-MM-dd) feeds supervisedayList, which fills the visit list. Deleting goes
 * through a confirm dialog and deleteSupervise, and the handler then reloads both. Adding opens
 * CheckingCalendarAddAddressActivity with request code 1, and onActivityResult reloads both the
 * same way.
 */
package com.zallarel.hualaishi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.CheckingCalendarPlaceAdapter;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultScheduling;
import com.zallarel.hualaishi.bean.result.HttpSuperviseDayList;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.KCalendar;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckingCalendarActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	Button btn_back;
	TextView tv_top_text;
	TextView popupwindow_calendar_month;
	KCalendar calendar;
	RelativeLayout popupwindow_calendar_last_month;
	RelativeLayout popupwindow_calendar_next_month;
	TextView paiban_date;
	/**
	 * Selected day as yyyy-MM-dd. It stays null until initData sets it to today, and the delete
	 * and add date checks parse it.
	 */
	String date = null;
	/**
	 * Month shown on the calendar as yyyy-MM, kept in step with the calendar by initView and the
	 * date-changed listener.
	 */
	String dateTime = null;
	SimpleDateFormat sdformat;
	XListView paiban_place_listview;
	CheckingCalendarPlaceAdapter choosePlaceAdapter;
	TextView tv_msg;
	String emp_id;
	TextView tv_add;
	/**
	 * Dates reported as scheduled for the shown month, rebuilt on each month response and passed
	 * to the calendar as marks.
	 */
	List<String> list = new ArrayList<String>();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_checking_calendar);
	}

	@Override
	public void initView() {
		// Both extras are required; the caller must put Emp_name and Emp_id or this line fails.
		String Emp_name = getIntent().getExtras().get("Emp_name").toString();
		emp_id = getIntent().getExtras().get("Emp_id").toString();
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText(Emp_name);
		btn_back.setVisibility(View.VISIBLE);
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");

		String monthStr;
		// Zero-pads the month so dateTime matches yyyy-MM, e.g. year Y and month 3 give "Y-03".
		if (calendar.getCalendarMonth() < 10) {
			monthStr = "0" + calendar.getCalendarMonth();
		} else {
			monthStr = calendar.getCalendarMonth() + "";
		}
		dateTime = calendar.getCalendarYear() + "-" + monthStr;
		popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
		paiban_date = (TextView) findViewById(R.id.paiban_date);
		sdformat = new SimpleDateFormat("yyyy-MM-dd");
		paiban_place_listview = (XListView) findViewById(R.id.paiban_place_listview);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		paiban_place_listview.setPullLoadEnable(false);
		paiban_place_listview.setPullRefreshEnable(false);
		tv_add = (TextView) findViewById(R.id.tv_add);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		popupwindow_calendar_last_month.setOnClickListener(this);
		popupwindow_calendar_next_month.setOnClickListener(this);
		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Pulls the month out of a yyyy-MM-dd string: the text between the first and last
				// dash, so "Y-03-15" gives 3.
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1,
						dateFormat.lastIndexOf("-")));
				// A click on a leading day from the previous month only turns the calendar back;
				// -11 covers the year wrap, e.g. shown month 1 and clicked month 12 give 1 - 12 =
				// -11.
				if (calendar.getCalendarMonth() - month == 1
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();
				} else if (month - calendar.getCalendarMonth() == 1
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();
				} else {
					// Only a day inside the shown month becomes the selection; it gets
					// highlighted, stored in date and its visits are loaded.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.calendar_date_focused);
					date = dateFormat;// 最后返回给全局 date
					paiban_date.setText(date);
					supervisedayList(emp_id, date);
				}
			}
		});

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年 " + month + "月");
				String monthStr;
				if (month < 10) {
					monthStr = "0" + month;
				} else {
					monthStr = month + "";
				}
				// The listener reloads the scheduled-day marks for each new month. The selected
				// day and its list stay as they were.
				dateTime = year + "-" + monthStr;
				initSuperviseList(emp_id, dateTime);
			}
		});
		paiban_place_listview.setXListViewListener(this);
		paiban_place_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row id indexes dayList, the same list the current adapter was built from, so
				// both must be replaced together.
				final HttpSuperviseDayList superviseDay = dayList.get((int) id);
				// An empty or null delete permission from Settings blocks deletion.
				if (Settings.getSupbindingdel() ==null || Settings.getSupbindingdel()
						.equals("")) {
					ToastUtil.showShort(CheckingCalendarActivity.this, "抱歉,您没权限删除");
				} else {
					try {
						// Both dates go through the same yyyy-MM-dd format, so the time of day is
						// dropped. Date.compareTo then gives a negative value only when the
						// selected day is before today.
						Date d1 = sdformat.parse(date);
//					第二个日期 
						Date d2 = sdformat.parse(sdformat.format(Calendar
								.getInstance().getTime()));
//					比较两个日期的大小 
						int flag = d1.compareTo(d2);
						if (flag != 0 && flag != 1) {
							ToastUtil.showShort(CheckingCalendarActivity.this,
									"不能删除过期的巡店计划");
							return false;
						}
						dialog(superviseDay);
					} catch (Exception e) {}
				}
				// Returning false leaves the long click unconsumed.
				return false;
			}

		});
	}

	/**
	 * Builds the confirm dialog. Only the positive button sends the delete, using the row's es id.
	 */
	public void dialog(final HttpSuperviseDayList superviseDay) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CheckingCalendarActivity.this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteSupervise(superviseDay.getEsId());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	List<HttpSuperviseDayList> dayList = new ArrayList<HttpSuperviseDayList>();

	/**
	 * Message 1 comes from a successful delete. It reloads the month marks and the selected day's
	 * list on the main thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initSuperviseList(emp_id, dateTime);
				supervisedayList(emp_id, date);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initData() {
		// On first start date is still null, so this block is skipped and the calendar keeps its
		// own month.
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused);
		}
		initSuperviseList(emp_id, dateTime);
		try {
			// Sets the selection to today, so the first visit list shown is today's.
			date = sdformat.format(Calendar.getInstance().getTime());
			paiban_date.setText(date);
			supervisedayList(emp_id, date);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the scheduling status of each day in the month dateTime. Every request
	 * in this class signs the same way: an MD5 of account id + imei + timestr is sent next to
	 * those three values.
	 */
	public void initSuperviseList(String emp_id, String dateTime) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("date", dateTime);
		params.put("emp_id", emp_id);
		HttpClient.post("/app/appSupervise/superviseList", params,
				new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultScheduling>>(
						this) {
					@Override
					public void onSuccess(
							ReturnListInfo<HttpResultScheduling> result) {
						if (handleError(CheckingCalendarActivity.this, result)) {
							// The old marks list is cleared before it is refilled, so marks never
							// build up across months.
							list.clear();
							if (result.data != null) {
								for (int i = 0; i < result.data.size(); i++) {
									// Only entries whose status is exactly "已排" become calendar
									// marks.
									if (result.data.get(i).getScheduling()
											.equals("已排")) {
										list.add(result.data.get(i).getDate());
									}
								}
								calendar.removeMark(date);
								calendar.addMarks(list, 0);
							}
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(CheckingCalendarActivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Loads the visits for one day and swaps in a fresh adapter over the returned list.
	 */
	public void supervisedayList(String emp_id, String date) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("date", date);
		params.put("emp_id", emp_id);
		HttpClient
				.post("/app/appSupervise/supervisedayList", params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpSuperviseDayList>>(
								this) {
							@Override
							public void onSuccess(
									ReturnListInfo<HttpSuperviseDayList> result) {
								if (handleError(CheckingCalendarActivity.this,
										result)) {
									if (result.data != null) {
										// dayList is replaced, not refilled, so the long-click
										// lookup and the new adapter share one list.
										dayList = result.data;
										paiban_place_listview
												.setVisibility(View.VISIBLE);
										choosePlaceAdapter = new CheckingCalendarPlaceAdapter(
												dayList,
												CheckingCalendarActivity.this);
										paiban_place_listview
												.setAdapter(choosePlaceAdapter);
										tv_msg.setVisibility(View.GONE);
									}
									// An empty result still installs an empty adapter and then
									// shows the no-data message. A null result leaves the old list
									// showing.
									if (result.data != null && result.data.size() == 0) {
										tv_msg.setVisibility(View.VISIBLE);
									}

								}
							}

							@Override
							public void onFailure() {

							}
						});
	}

	/**
	 * Deletes one visit by es id. ret 0 means success and triggers the reload through the handler;
	 * any other ret shows the server message.
	 */
	public void deleteSupervise(String es_id) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("es_id", es_id);
		HttpClient
				.post("/app/appSupervise/deleteSupervise", params,
						new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {
							@Override
							public void onSuccess(BaseReturnInfo result) {
								if (handleError(CheckingCalendarActivity.this,
										result)) {
									if (result.ret == 0) {
										ToastUtil.showShort(
												CheckingCalendarActivity.this,
												"已删除");
										// Posting message 1 makes the handler run both reloads.
										Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
										ToastUtil.showShort(
												CheckingCalendarActivity.this,
												result.msg);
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
		// 上一月
			case R.id.popupwindow_calendar_last_month:
				calendar.lastMonth();
				break;
			// 下一月
			case R.id.popupwindow_calendar_next_month:
				calendar.nextMonth();
				break;
			case R.id.tv_add:
				try {
					// Adding needs a non-empty add permission and a selected day of today or
					// later, checked the same way as delete.
					if (Settings.getSupbindingadd() ==null || Settings.getSupbindingadd()
							.equals("")) {
						ToastUtil.showShort(CheckingCalendarActivity.this, "抱歉,您没权限增加");
					} else {
						Date d1 = sdformat.parse(date);
						// 第二个日期
						Date d2 = sdformat.parse(sdformat.format(Calendar
								.getInstance().getTime()));
						// 比较两个日期的大小
						int flag = d1.compareTo(d2);
						if (flag != 0 && flag != 1) {
							ToastUtil.showShort(this, "巡店日期必须大于等于今天");
							return;
						}
						Intent intent = new Intent();
						intent.setClass(this,
								CheckingCalendarAddAddressActivity.class);
						intent.putExtra("Emp_id", emp_id);
						intent.putExtra("dateTime", date);
						// Request code 1 is the one onActivityResult watches for.
						startActivityForResult(intent, 1);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_back:
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload runs for any result code, including a cancelled add, so both views are
		// fetched again after every return.
		if (requestCode == 1) {
			initSuperviseList(emp_id, dateTime);
			supervisedayList(emp_id, date);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
