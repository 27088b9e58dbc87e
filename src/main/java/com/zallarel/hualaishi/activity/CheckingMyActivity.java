/*
 * Shows one month of attendance for either the logged-in employee or an employee handed over
 * through the intent: an expandable list of days, each holding its punch records, plus six summary
 * counts. The init overrides bind views and click handlers, and initData picks whose records to
 * load from the static EmploeeAdapter.EmploeeAdapter_FLAG. geneItems posts a signed request and,
 * on success, rebuilds the shared groups and childs lists before attaching a new adapter. The
 * month arrows and the handler's messages move the shared calendar or reuse dateStr, then reload
 * through geneItems. Leaving by the back key or button resets the flag to 0.
 */
package com.zallarel.hualaishi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.CheckingMyAdapter;
import com.zallarel.hualaishi.adapter.EmploeeAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultLogin;
import com.zallarel.hualaishi.bean.result.HttpResultMyChecking;
import com.zallarel.hualaishi.bean.result.HttpResultRecordGroup;
import com.zallarel.hualaishi.bean.result.HttpResultRecordList;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.DialogShow;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的考勤===员工考勤
 *
 */

@SuppressLint("NewApi")
public class CheckingMyActivity extends BaseActivity implements View.OnClickListener {

	
	
	ExpandableListView listview;
	HttpResultMyChecking checking;
	HttpResultLogin login;
	Map<String, String> map;
	Map<String, HttpResultRecordGroup> child;
	List<HttpResultRecordList> record_list = new ArrayList<HttpResultRecordList>();
	/**
	 * groups and childs are parallel lists: entry i of groups describes one day and entry i of
	 * childs holds that day's record maps, so they must be cleared and filled together.
	 */
	List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
	List<List<Map<String, HttpResultRecordGroup>>> childs = new ArrayList<List<Map<String, HttpResultRecordGroup>>>();
	CheckingMyAdapter mciadapter;
	
	public static int baseValue = 1;
	public static int count = 1;   
	
	TextView my_leave_tx,my_business_tx,my_sign_out_tx,my_late_tx,my_leave_early_tx,my_unusual_tx;
	List<Map<String, HttpResultRecordGroup>> listchilds ;
	RelativeLayout my_all;
	Button my_attendance_back ;
	TextView my_tv_top_text,my_tv_search;
	ImageView my_left_img,my_right_img;

	DialogShow dialog ;
	 
	/**
	 * The yyyy-MM pattern is used both for the header text and for the request's statisticalTime,
	 * and it is compared as a string to stop at the current month.
	 */
	SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM");
	/**
	 * Holds the month being viewed; the arrows and handler message 1 shift it, and dateStr is
	 * re-derived from it after each shift.
	 */
	Calendar calendar = Calendar.getInstance();
	/** 当前显示的月份,格式yyyy-MM */
	protected String dateStr;
	
	TextView my_date;
	
	public static long time = 0; 
	
	
	String empid,checkingId;
	String key_date;
	
	public ProgressDialog myDialog = null;

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_my_attendance);
	}
	
	public static int month;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			count = 1;
			finish();
			EmploeeAdapter.EmploeeAdapter_FLAG = 0;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		
		my_attendance_back = (Button) findViewById(R.id.btn_back);
		my_tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		my_tv_search = (TextView) findViewById(R.id.tv_search);
		my_date = (TextView) findViewById(R.id.my_time);
		my_left_img = (ImageView) findViewById(R.id.my_left_img);
		my_right_img = (ImageView) findViewById(R.id.my_right_img);
		
		my_all = (RelativeLayout) findViewById(R.id.underling_all_rl);
		my_leave_tx = (TextView) findViewById(R.id.underling_normal_number_tx);
		my_business_tx = (TextView) findViewById(R.id.underling_absennum_number_tx);
		my_sign_out_tx = (TextView) findViewById(R.id.underling_sign_out_number_tx);
		my_late_tx = (TextView) findViewById(R.id.underling_late_number_tx);
		my_leave_early_tx = (TextView) findViewById(R.id.underling_leave_early_number_tx);
		my_unusual_tx = (TextView) findViewById(R.id.underling_unusual_number_tx);
		listview = (ExpandableListView) findViewById(R.id.my_listview);
		listview.setGroupIndicator(null);
		
		my_tv_top_text.setText("我的考勤");
		my_attendance_back = (Button) findViewById(R.id.btn_back);
		my_attendance_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		my_attendance_back.setOnClickListener(this);
		my_tv_search.setOnClickListener(this);
		my_left_img.setOnClickListener(this);
		my_right_img.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		
		// The current month is shown by default and is replaced below when another employee's
		// month was passed in.
		dateStr = sdformat.format(calendar.getTime());
		my_date.setText(""+dateStr);
		
		// Flag 1 means the screen was opened for another employee, and the intent extras empid,
		// dateStr and empname are read.
		if(EmploeeAdapter.EmploeeAdapter_FLAG== 1){
				
			empid = getIntent().getExtras().get("empid").toString();
			
			dateStr = getIntent().getExtras().get("dateStr").toString();
		
			geneItems(count,dateStr,empid);
			my_tv_top_text.setText(getIntent().getExtras().get("empname").toString());
			my_date.setText(""+dateStr);
			try {
				// Syncs the calendar to the passed month so the arrows step from it. If parsing
				// fails, the calendar stays on the current month.
				calendar.setTime(sdformat.parse(dateStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{

			geneItems(count,dateStr,Settings.getEmpid());
			// The store-location action is only shown when Settings holds a non-empty address
			// apply value.
			if(Settings.getAddressApply()==null || Settings.getAddressApply().equals("")){
			}else{
				my_tv_search.setVisibility(View.VISIBLE);
				my_tv_search.setText("门店定位");
			}
			}
		
		}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			EmploeeAdapter.EmploeeAdapter_FLAG = 0;
			this.finish();
			break;
		case R.id.tv_search:
				// Opens the location dialog layout, passing this activity and type 8. The same 8
				// is used as the fragment tag.
				dialog  = new DialogShow(this, R.layout.dialog_mycheck_location, 8, this, 0, 0);
				dialog.show(getFragmentManager(), "8");
			
			break;
		case R.id.my_left_img:
			// Calendar.add rolls the year as well, so stepping back from the first month of a year
			// lands on month 12 of the previous year.
			calendar.add(Calendar.MONTH, -1);
			chooseDate();
			break;
		case R.id.my_right_img:
			// Viewing the month that matches today's yyyy-MM string blocks the forward arrow, so
			// no month after the current one can be requested.
			if(dateStr.equals(sdformat.format(new Date()))){
				Toast.makeText(this, "已经是最新月份", 1).show();
			}else{
				calendar.add(Calendar.MONTH, 1);
				chooseDate();
			}
				
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads after any calendar shift, using the passed employee id when the flag is 1 and
	 * otherwise the logged-in employee's id.
	 */
	private void chooseDate(){
		dateStr = sdformat.format(calendar.getTime());
		my_date.setText(""+dateStr);
		if(EmploeeAdapter.EmploeeAdapter_FLAG==1){
			geneItems(count,dateStr,empid);
		}else{
			geneItems(count,dateStr,Settings.getEmpid());
		}
	}
	
	private void geneItems(final int count, String time, String empid) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// md5text hashes the account id, IMEI and timestamp concatenated in that order. The three
		// raw values are also sent as separate parameters.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei	+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("empId", empid);
		params.put("statisticalTime", time);
		
		// The dialog is dismissed by onSuccess, or by the background thread after 5 seconds,
		// whichever comes first.
		myDialog = ProgressDialog.show(this, "",
				"加载中，请稍候...", true);
		new Thread(new Runnable() {

			public void run() {
				try {
					Thread.sleep(5 * 1000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		HttpClient.post1("/app/atte/appAttendance/getPersonalAtte", params,new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultMyChecking>>(this) {
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultMyChecking> result) {
				myDialog.dismiss();
				// Empty data clears both lists and zeroes the six counters, so the previous
				// month's rows and numbers don't stay on screen.
				if (result.data == null) {
					childs.clear();// 清空数据
					groups.clear();
					my_leave_tx.setText("0");
					my_business_tx.setText("0");
					my_unusual_tx.setText("0");
					my_late_tx.setText("0");
					my_sign_out_tx.setText("0");
					my_leave_early_tx.setText("0");
				}
				// The lists are rebuilt only when handleError returns true and data is present.
				if (handleError(CheckingMyActivity.this, result)) {
					if (result.data != null && !"".equals(result.data)) {
						groups.clear();// 清空数据
						childs.clear();
						if (result.data.getApdaList() != null) {
							record_list = result.data.getApdaList();
							// Each day becomes one group map with keys tv_date, empId and
							// workTime. Its records are wrapped one per map under the key
							// RecordChilds. A day without a record list still gets an empty child
							// list, keeping childs aligned with groups.
							for (int i = 0; i < record_list.size(); i++) {
								map = new HashMap<String, String>();
								map.put("tv_date",
										record_list.get(i).getToDay());
								map.put("empId", result.data.getEmpId());
								map.put("workTime", result.data.getApdaList().get(i).getSumWorkTime());
								groups.add(map);
								listchilds = new ArrayList<Map<String, HttpResultRecordGroup>>();
								if (record_list.get(i).getRecord_list() != null) {
									for (int j = 0; j < record_list.get(i).getRecord_list().size(); j++) {
										child = new HashMap<String, HttpResultRecordGroup>();
										child.put("RecordChilds", record_list
												.get(i).getRecord_list().get(j));
										listchilds.add(child);
									}
								}
								childs.add(listchilds);
							}
						}
						// Any summary count that is null is shown as "0".
						my_leave_tx.setText((result.data.getNormalnum()==null?"0":result.data.getNormalnum()));
						my_business_tx.setText((result.data.getAbsennum()==null?"0":result.data.getAbsennum()));
						my_unusual_tx.setText((result.data.getGooutnum() ==null?"0":result.data.getGooutnum()));
						my_late_tx.setText((result.data.getLatenum()==null?"0":result.data.getLatenum()));
						my_sign_out_tx.setText((result.data.getNoattenum()==null?"0":result.data.getNoattenum()));
						my_leave_early_tx.setText((result.data.getEleavenum()==null?"0":result.data.getEleavenum()));
					}
				}
				// A new adapter is built from the shared lists on every success, and every group
				// is expanded so all days show their records without tapping.
				mciadapter = new CheckingMyAdapter(CheckingMyActivity.this,groups, childs, CheckingMyActivity.this);
				listview.setAdapter(mciadapter);
				if (groups != null) {
					for (int i = 0; i < groups.size(); i++) {
						listview.expandGroup(i);
					}
				}
			}
		
			@Override
			public void onFailure() {
				ToastUtil.showShort(CheckingMyActivity.this, "连接服务器超时！");
			}
		});

	}
	
	
	/**
	 * Message 1 reloads from the calendar's month. With the flag set, it also steps the calendar
	 * back one month and then reloads the month given in the intent extras. Message 3 reloads the
	 * current dateStr without touching the calendar.
	 */
	public Handler handler = new Handler(){ 
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:			
				
				dateStr = sdformat.format(calendar.getTime());
				my_date.setText(""+dateStr);
				if(EmploeeAdapter.EmploeeAdapter_FLAG == 1){
					calendar.add(Calendar.MONTH, -1);//往前推一个月
					empid = getIntent().getExtras().get("empid").toString();
					dateStr = getIntent().getExtras().get("dateStr").toString();
					geneItems(count,dateStr,empid);
					my_tv_top_text.setText(getIntent().getExtras().get("empname").toString());
					my_date.setText(""+dateStr);
				}else{
					geneItems(count,dateStr,Settings.getEmpid());}
				break;
			case 3:
				
				if(EmploeeAdapter.EmploeeAdapter_FLAG == 1){
					geneItems(count,dateStr,empid);
					my_tv_top_text.setText(getIntent().getExtras().get("empname").toString());
				}else{
					geneItems(count,dateStr,Settings.getEmpid());
				}
				break;

			default:
				break;
			}
		}
		
		
	};
	
	
	
}
