/*
 * An Android screen that shows a month calendar of the current employee's work logs and a list of
 * the logs for one chosen day. initView binds the views, initListener wires the clicks and the two
 * calendar callbacks, and initData sets the starting month key and today's date. The fields
 * dateTime ("yyyy-MM") and date ("yyyy-MM-dd") carry the shown month and the chosen day between
 * the callbacks, onResume and the add button. Each refresh sends two signed POSTs: a month request
 * whose scheduled days become calendar marks, and a day request whose entries fill the list
 * adapter.
 */
package com.zallarel.hualaishi.activity.worklog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.worklog.WorkLogMainAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultWorkLogDetail;
import com.zallarel.hualaishi.bean.result.HttpResultWorkLogState;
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

public class WorkLogMainActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {

	KCalendar calendar;
	RelativeLayout work_log_calendar_next_month, work_log_calendar_last_month;

	TextView work_log_calendar_month;

	Button btn_back;
	TextView tv_top_text;
	XListView work_log_listview;
	TextView tv_add;
	TextView tv_msg;
	WorkLogMainAdapter adapter;
	TextView work_log_date;
	/**
	 * Result of comparing the clicked day with today; it keeps its previous value if parsing
	 * fails.
	 */
	int result;
	/**
	 * The chosen day, sent as the "day" parameter and as the "logDate" extra to the add screen.
	 */
	String date = null;
	/**
	 * Month key built with a zero-padded month, so month 3 becomes "-03".
	 */
	String dateTime = null;
   /**
    * Set in initData; the calendar click handler needs it to be non-null.
    */
   SimpleDateFormat sdformat ;
	String monthStr="";
	/**
	 * Dates whose state is "已排", passed to the calendar as marks.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * The entries for the chosen day, handed to each new WorkLogMainAdapter.
	 */
	List<HttpResultWorkLogDetail> dateList = new ArrayList<HttpResultWorkLogDetail>();
	public ProgressDialog myDialog = null;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_work_log_main);
	}

	@Override
	public void initView() {

		btn_back = (Button)findViewById(R.id.btn_back);
		tv_top_text=(TextView)findViewById(R.id.tv_top_text);
		btn_back.setVisibility(View.VISIBLE);
		
		work_log_calendar_month = (TextView) findViewById(R.id.work_log_calendar_month);
		calendar = (KCalendar) findViewById(R.id.work_log_calendar);
		work_log_calendar_last_month = (RelativeLayout) findViewById(R.id.work_log_calendar_last_month);
		work_log_calendar_next_month = (RelativeLayout) findViewById(R.id.work_log_calendarr_next_month);
		work_log_date=(TextView)findViewById(R.id.work_log_date);
		work_log_listview=(XListView)findViewById(R.id.work_log_listview);
		tv_msg = (TextView) findViewById(R.id.tv_work_log);
		tv_add=(TextView)findViewById(R.id.tv_search);
		tv_add.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		
		work_log_calendar_last_month.setOnClickListener(this);
		work_log_calendar_next_month.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		work_log_listview.setXListViewListener(this);
		
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Reads the MM part between the first and last dash, so "...-07-15" gives 7.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
								dateFormat.lastIndexOf("-")));

				// A day from the previous or next month switches the calendar page instead of selecting it
				if (calendar.getCalendarMonth() - month == 1
						|| calendar.getCalendarMonth() - month == -11) {
					// A difference of 1, or -11 at the year boundary (showing month 1 and clicking
					// month 12 gives 1 - 12 = -11), means the previous month.
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1
						|| month - calendar.getCalendarMonth() == -11) {
					// The same test in reverse: showing month 12 and clicking month 1 gives 1 - 12
					// = -11, which means the next month.
					calendar.nextMonth();

				} else {
					// Clears the old highlight so only the clicked day stays focused.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.calendar_date_focused);
					
					date=dateFormat;
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
					Date date1= null;
					Date date2  = null;
					try {
						date1 = sdf.parse(dateFormat);
						// Today is formatted and parsed again to drop the time of day, so the two
						// dates compare by day only.
						date2 = sdf.parse(sdformat.format(Calendar.getInstance().getTime()));
						result=date1.compareTo(date2);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// A result of zero or less (today or earlier) shows the add button; a later
					// day hides it and shows a toast.
					if(result<=0){
						tv_add.setVisibility(View.VISIBLE);
					}else if(result>0){
						tv_add.setVisibility(View.GONE);
						ToastUtil.showShort(getApplicationContext(),"不能添加当日以后的工作日志");
					}
					
					work_log_date.setText(date);
					// Reloads the list for the newly chosen day.
					supervisedayList(date);
				}
			}
		});
		
		
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

			@Override
			public void onCalendarDateChanged(int year, int month) {

				work_log_calendar_month.setText(year + "年 " + month + "月");
				
				String monthStr;
				if(month < 10){
					monthStr = "0"+month;
				}
				else{
					monthStr = month+"";
				}
				dateTime=year+"-"+monthStr;
				// Each month change fetches that month's marks again.
				initSuperviseList(Settings.getEmpid(),dateTime);
			}
		});
	
	}
	


	@Override
	public void initData() {
		
		tv_top_text.setText("工作日志");
		work_log_calendar_month
		.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		// Zero-pads months below 10, so the key has the same "yyyy-MM" form as dateTime in
		// onCalendarDateChanged.
		if(calendar.getCalendarMonth() < 10){
			monthStr = "0"+calendar.getCalendarMonth();
		}
		else{
			monthStr = calendar.getCalendarMonth()+"";
		}
		dateTime = calendar.getCalendarYear()+"-"+monthStr;
		sdformat = new SimpleDateFormat("yyyy-MM-dd");
		// Both pull gestures are turned off, so the empty onRefresh and onLoadMore are not reached
		// from pulls.
		work_log_listview.setPullLoadEnable(false);
		work_log_listview.setPullRefreshEnable(false);
		
		tv_add.setText("添加");
		// Runs only if date was already set before initData: it shows that day's month and
		// highlights the day.
		if (date != null) {

			int years = Integer.parseInt(date.substring(0, date
					.indexOf("-")));

			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));

			work_log_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused);
		}

		try {
			// date is then reset to today, so the first requests and the add button use today
			// until the user clicks a day.
			date = sdformat.format(Calendar
					.getInstance().getTime());

			work_log_date.setText(date);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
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
			finish();
			break;
		case R.id.tv_search:
			// Opens the add screen for the chosen day with flag "1".
			Intent intent = new Intent();
			intent.putExtra("logDate", date);
			intent.putExtra("text", "工作日志");
			intent.putExtra("flag", "1");
			intent.setClass(getApplicationContext(),WorkLogAddActivity.class);
			startActivity(intent);
			
			break;
		case R.id.work_log_calendar_last_month:
			calendar.lastMonth();
			break;
		case R.id.work_log_calendarr_next_month:
			calendar.nextMonth();
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so a log saved on the add screen appears when the user returns.
		initSuperviseList(Settings.getEmpid(),dateTime);
		supervisedayList(date);
		super.onResume();
	}
	/**
	 * Loads the work-log entries for one day into the list and shows a cancelable loading dialog
	 * while it waits.
	 */
	public void supervisedayList(String date){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// Signature is the MD5 of account id, IMEI and timestamp joined in that order; the same
		// three values are also sent as plain parameters.
		String md5text = MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);


		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("day", date);
		params.put("empId", Settings.getEmpid());
		
		// A new dialog is shown on every call and replaces the reference held in myDialog.
		myDialog = ProgressDialog.show(this, "",
				"加载中，请稍候...", true);
		myDialog.setCancelable(true);
		
		// Dismiss the loading dialog after five seconds even if the request has not returned
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					
					myDialog.dismiss();
					
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		HttpClient.post1("/app/atte/atteWorkLog/dayWorkLogCalendar", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultWorkLogDetail>>(this){

			@Override
			public void onSuccess(ReturnListInfo<HttpResultWorkLogDetail> result) {
				// Entries are only replaced when handleError accepts the response; null and empty
				// entries are skipped.
				if(handleError(WorkLogMainActivity.this, result)){
					dateList.clear();
					myDialog.dismiss();
					if(result.data.size()!=0){
						
						for(int i = 0; i < result.data.size(); i++){
							if(result.data.get(i) != null && !result.data.get(i).equals("")){
								
								dateList.add(result.data.get(i));
							}
						}
					}
				}
				// The adapter is rebuilt on every success callback, even after a rejected
				// response, and then it shows the previous dateList.
				adapter = new WorkLogMainAdapter(WorkLogMainActivity.this, R.layout.item_work_log, dateList, date);
				work_log_listview.setAdapter(adapter);
				myDialog.dismiss();
			}
			
			@Override
			public void onFailure() {
					Toast.makeText(WorkLogMainActivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_SHORT).show();
					myDialog.dismiss();
			}
		
		});
	}
	/**
	 * Requests the month's work-log states and marks every date whose state is "已排" on the
	 * calendar.
	 */
	public void initSuperviseList(String emp_id,String dateTime){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);


		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("date", dateTime);
		params.put("empId", Settings.getEmpid());
		
		HttpClient.post1("/app/atte/atteWorkLog/list", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultWorkLogState>>(this){
			@Override
			public void onFailure() {
				Toast.makeText(WorkLogMainActivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ReturnListInfo<HttpResultWorkLogState> result) {
				if(handleError(WorkLogMainActivity.this, result)){
					list.clear();
					// A null data list leaves the existing calendar marks untouched.
					if(result.data !=null){
						for(int i = 0; i < result.data.size(); i++){
							
							if(result.data.get(i).getState().equals("已排")){
								
								list.add(result.data.get(i).getDate());
								
							}
							
						}
						
						// Removes the mark on the chosen day before adding the new set of marked
						// dates.
						calendar.removeMark(date);
						calendar.addMarks(list, 0);
					}
				}
			}
		});
		
	}
}
