/*
 * Adds one schedule entry for an employee on a date that the caller passes as "dateStr", with
 * "dateStrE" shown only as a label. Tapping the employee icon fetches the department's employees
 * from the server and opens CheckingComposingEmpContactsActivity, whose result sets Emp_id and
 * tv_employee. Both time fields share one overlay with a day picker and a 24-hour time picker.
 * Listeners keep timeStr current as "yyyy-MM-dd HH:mm", and flag records which field the OK button
 * fills. Confirming parses both times, checks them against a window from 06:00 on the date to
 * 05:00 the next day, then posts them to the save endpoint.
 */
package com.zallarel.hualaishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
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

/**
 * 类描述：添加排班
 */
@SuppressLint("NewApi")
public class CheckingComposingAddActivity extends BaseActivity implements View.OnClickListener{
	Button btn_back, btn_date_cancel, btn_date_ok;
	TextView tv_employee,tv_qianka_time,tv_qiantui_time,tv_top_text, tv_search;
	/**
	 * Rebuilt from scratch on each successful employee load and passed whole to the contacts
	 * screen.
	 */
	ArrayList<HttpResultEmpCommunicate> contactsList = null;
	String  Emp_name, Emp_id;
	/**
	 * Used as the request code when opening the contacts screen, and matched against the result
	 * code in onActivityResult.
	 */
	public final  int EMP_RESULT = 1;
	/**
	 * datestr must be "yyyy-MM-dd", because it is parsed and concatenated in that format; dateStrE
	 * is only displayed.
	 */
	String datestr, dateStrE;
	Intent intent;
	TextView dialog_undering_week;
	RelativeLayout rl_undering_date;
	ImageView iv_employee,iv_qianka_time,iv_qiantui_time;
	/**
	 * timePick holds "HH:mm" from the time picker, and timeStr joins the chosen day with timePick;
	 * both are rebuilt by the listeners.
	 */
	String timeStr, datePick, timePick,  hour, minite;

	TimePicker timePicker_undering;
	NumberPicker numpicker;

	Calendar calender;
	SimpleDateFormat sdformat;

	/**
	 * The day currently chosen in the day picker: datestr itself, or the day after it.
	 */
	String datestr1;
	/**
	 * Parsed form of datestr, used to work out the next day in the day listener and in validation.
	 */
	Date date_str;
	/**
	 * Index 0 keeps datestr; index 1 makes the day listener move the date forward one day.
	 */
	String[] date = {"当天", "明天"};
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_atte_paiban);
	}
	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("排班");
		tv_employee = (TextView)findViewById(R.id.tv_employee);
		tv_qianka_time = (TextView) findViewById(R.id.tv_qianka_time);
		tv_qiantui_time = (TextView) findViewById(R.id.tv_qiantui_time);
		iv_employee = (ImageView) findViewById(R.id.iv_employee);
		iv_qianka_time = (ImageView) findViewById(R.id.iv_qianka_time);
		iv_qiantui_time = (ImageView) findViewById(R.id.iv_qiantui_time);
		btn_back.setVisibility(View.VISIBLE);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setVisibility(View.VISIBLE);
		tv_search.setText("确认");

		rl_undering_date = (RelativeLayout)findViewById(R.id.rl_undering_date);
		dialog_undering_week=(TextView)findViewById(R.id.dialog_undering_week);
		timePicker_undering = (TimePicker)findViewById(R.id.timePiecker_undering);
		numpicker = (NumberPicker)findViewById(R.id.datepicker_undring);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values change only by scrolling.
		numpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker_undering.setIs24HourView(true);
		timePicker_undering.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		calender = Calendar.getInstance();
		// Starts the picker at the current time so it matches the timePick that initData builds
		// from the same calendar.
		timePicker_undering.setCurrentHour(calender.get(Calendar.HOUR_OF_DAY));
		timePicker_undering.setCurrentMinute(calender.get(Calendar.MINUTE));

		btn_date_cancel = (Button) findViewById(R.id.btn_date_cancel);
		btn_date_ok = (Button) findViewById(R.id.btn_date_ok);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		iv_employee.setOnClickListener(this);
		iv_qianka_time.setOnClickListener(this);
		iv_qiantui_time.setOnClickListener(this);
		btn_date_ok.setOnClickListener(this);
		btn_date_cancel.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}
	/**
	 * 0 sends the OK result to tv_qianka_time and 1 to tv_qiantui_time; set when the overlay is
	 * opened.
	 */
	int flag =0;
	boolean is_true;
	@Override
	public void initData() {
		intent = new Intent();
		// Both extras are required; a missing extra fails at toString().
		datestr = getIntent().getExtras().get("dateStr").toString();
		dateStrE = getIntent().getExtras().get("dateStrE").toString();
		dialog_undering_week.setText(dateStrE);
		datestr1 = datestr;

		try {
			date_str = new SimpleDateFormat("yyyy-MM-dd").parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//日期控件
		numpicker.setDisplayedValues(date);
		numpicker.setMinValue(0);
		numpicker.setMaxValue(date.length - 1);
		numpicker.setValue(0);
		// Zero-pads to two digits, so hour 7 and minute 3 give "07:03", matching the HH:mm format
		// used for parsing later.
		if(calender.get(Calendar.HOUR_OF_DAY)<10){
			hour = "0"+calender.get(Calendar.HOUR_OF_DAY);
		}else{
			hour = ""+calender.get(Calendar.HOUR_OF_DAY);
		}
		if(calender.get(Calendar.MINUTE)<10){
			minite = "0"+calender.get(Calendar.MINUTE);
		}else{
			minite = ""+calender.get(Calendar.MINUTE);
		}
		timePick = hour +":"+minite;
		timeStr = datestr+" "+timePick;
		inintDate();
	}
	public void inintDate(){
		numpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Calendar.add rolls over month and year ends, and timeStr keeps the current
				// timePick so switching the day does not lose the chosen time.
				if(date[newVal].equals("明天")){
					Calendar cal = Calendar.getInstance();
					cal.setTime(date_str);
					cal.add(Calendar.DATE, 1);
					SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
					datestr1 = sdformat.format(cal.getTime());
				}
				else{
					datestr1 = datestr;
				}
				timeStr = datestr1+" "+timePick;
			}
		});
		timePicker_undering.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Uses datestr1 rather than datestr, so a time change keeps the day already
				// picked.
				timeStr = "";
				String hour;
				if(hourOfDay<10){
					hour = "0"+hourOfDay;
				}else{
					hour = hourOfDay+"";
				}	
				String min;
				if(minute<10){
					min ="0"+minute;
				}else{
					min = minute+"";
				}
				timePick = hour+":"+min;
				timeStr = datestr1+" "+timePick;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_employee:
			onLoadEmpData();
			break;
		case R.id.iv_qianka_time:
			// The pickers keep their last values between openings, so OK writes whatever was last
			// selected, even for the other field.
			rl_undering_date.setVisibility(View.VISIBLE);
			flag = 0;
			break;
		case R.id.iv_qiantui_time:
			rl_undering_date.setVisibility(View.VISIBLE);
			flag = 1;
			break;
			//时间控件获取时间
		case R.id.btn_date_cancel:
			rl_undering_date.setVisibility(View.GONE);
			break;
		case R.id.btn_date_ok:
			if(flag ==0){
				tv_qianka_time.setText(timeStr);
			}else{
				tv_qiantui_time.setText(timeStr);
			}
			rl_undering_date.setVisibility(View.GONE);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search:
			//确认

			if(Settings.getShopbindingadd()!=null&&!"".equals(Settings.getShopbindingadd())){
				// Must match the timeStr format; a field that is still empty fails to parse and is
				// handled by the catch below.
				sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

				try {
					Date d1 = sdformat.parse(tv_qiantui_time.getText().toString());
					Date d2 = sdformat.parse(tv_qianka_time.getText().toString());
					// True only when sign-in is strictly before sign-out, so equal times are
					// rejected.
					is_true = d2.before(d1);
					// The bounds are exclusive: a sign-in at exactly 06:00 is rejected and 06:01
					// is accepted; at 05:00 on the next day (d4) it is rejected and 04:59 is
					// accepted.
					Date d3 = sdformat.parse(datestr+" "+"06:00");

					Calendar cal = Calendar.getInstance();
					cal.setTime(date_str);
					cal.add(Calendar.DATE, 1);
					SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date d4 = sdformat.parse(dayFormat.format(cal.getTime())+" 05:00");
					if(!d3.before(d2)){
						ToastUtil.showShort(this, "签到时间不能小于"+datestr+" 06:00");
					}
					else if (!d2.before(d4)) {
						ToastUtil.showShort(this, "签到时间不能大于"+dayFormat.format(cal.getTime())+ " 05:00");
					}
					else if (!d3.before(d1)) {
						ToastUtil.showShort(this, "签退时间不能小于"+datestr+" 06:00");
					}
					else if (!d1.before(d4)) {
						ToastUtil.showShort(this, "签退时间不能大于"+dayFormat.format(cal.getTime())+ " 05:00");
					}
					else if (!is_true) {
						ToastUtil.showShort(this, "签到时间不能大于签退时间！请重新选择");
					}
					else if ("".equals(tv_qiantui_time.getText().toString())
							||"".equals(tv_qianka_time.getText().toString())
							||"".equals(tv_employee.getText().toString())
							||!is_true||!d3.before(d2)||!d3.before(d1)
							||!d2.before(d4)||!d1.before(d4)) {
						if ("".equals(tv_employee.getText().toString())) {
							ToastUtil.showShort(this, "请选择员工");
						}
						else if ("".equals(tv_qianka_time.getText().toString())) {
							ToastUtil.showShort(this, "请选择签卡时间");
						}
						else if ("".equals(tv_qiantui_time.getText().toString())) {
							ToastUtil.showShort(this, "请选择签退时间");
						}
						break;
					}
					else {
						// Spaces become commas before sending, so "<date> 08:30" is sent as
						// "<date>,08:30". sr_date stays the base date even when a time falls on
						// the next day.
						onAddpaiban(Emp_id,datestr,tv_qianka_time.getText().toString().replace(" ", ","),
								tv_qiantui_time.getText().toString().replace(" ", ","));
					}

				} catch (ParseException e) { // 还没选的时间解析不了
					// Names the sign-in field if it is empty, and otherwise the sign-out field.
					ToastUtil.showShort(this, "".equals(tv_qianka_time.getText().toString()) ? "请选择签卡时间" : "请选择签退时间");
				}

			}
			else {
				ToastUtil.showShort(this, "无权限添加");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 添加排班
	 */
	public void onAddpaiban(String empid,String sr_date,String rule_start,String rule_end){

		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature is the MD5 of account id, device id and timestamp joined in that order,
		// and the same three values are sent alongside it.
		String md5text = MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("rule_start", rule_start);
		params.put("emp_id", empid);
		params.put("sr_date", sr_date);
		params.put("rule_end", rule_end);
		params.put("user_id", Settings.getFUserId());
		HttpClient.post("/app/scheduling/save", params,new MyJsonHttpResponseHandler<ReturnObjectInfo>(this){

			@Override
			public void onSuccess(ReturnObjectInfo result) {
				// Goes on only if handleError accepts the result; ret 0 shows the server message
				// and closes the screen, and any other ret shows the message and stays open.
				if(handleError(CheckingComposingAddActivity.this, result)){
					if (result.ret==0) {
						ToastUtil.showShort(CheckingComposingAddActivity.this,result.msg.toString());
						CheckingComposingAddActivity.this.finish();
					}else {
						ToastUtil.showShort(CheckingComposingAddActivity.this,result.msg.toString());
					}
				}
			}

			@Override
			public void onFailure() {
				ToastUtil.showShort(CheckingComposingAddActivity.this,"服务器连接超时");
			}
		});

	}
	/** 加载用户通信录数据 */
	public void onLoadEmpData() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// Built the same way as in onAddpaiban, and scoped to the department id from Settings.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("dep_id", Settings.getDeptid());

		HttpClient.post("/app/appCommunicate/getEmpByDepid", params,	new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultEmpCommunicate>>(this) {
			@Override
			public void onSuccess(ReturnListInfo<HttpResultEmpCommunicate> result) {
				if (handleError(CheckingComposingAddActivity.this, result)) {
					// A null data list opens nothing and shows no message.
					if (null != result.data) {
						contactsList = new ArrayList<HttpResultEmpCommunicate>();
						for (int i = 0; i < result.data.size(); i++) {
							contactsList.add(result.data.get(i));
						}
						Intent intent = new Intent();
						intent.putExtra("contactsList", contactsList);
						intent.setClass(CheckingComposingAddActivity.this,CheckingComposingEmpContactsActivity.class);
						// The selected employee comes back through onActivityResult.
						CheckingComposingAddActivity.this.startActivityForResult(intent, EMP_RESULT);
					}
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(CheckingComposingAddActivity.this, "服务器连接超时，请稍候再试！",Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Branches on the result code, so the contacts screen must return EMP_RESULT together with
		// the "Emp_name" and "Emp_id" extras.
		switch (resultCode) {
		case EMP_RESULT://员工通信录
			if (intent != null) {
				Emp_name = intent.getExtras().get("Emp_name").toString();
				Emp_id = intent.getExtras().get("Emp_id").toString();
				tv_employee.setText(Emp_name);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
