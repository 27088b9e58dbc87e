/*
 * Builds a full-width revenue filter dropdown and keeps its use, status, date range and department
 * choices in fields. On the select button it posts them to FanctionRevenueManagerActivity's
 * handler as a message with what = 1. The constructor inflates the layout, wires every control's
 * clicks to onClick and sends the department autocomplete's picks to depId. onClick toggles the
 * two option lists, records each option's code and label, opens date dialogs seeded from the
 * shared year/month/day fields, and either sends or clears the filter. showPopupWindow toggles the
 * window open or closed.
 */
package com.zallarel.hualaishi.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.FanctionRevenueManagerActivity;
import com.zallarel.hualaishi.adapter.RevenueSearchSpinnerAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultDepartment;

import java.util.Calendar;
import java.util.List;

public class RevenuePopup extends PopupWindow implements
	View.OnClickListener {

private View conentView;

private LinearLayout ll_use;
private LinearLayout ll_use_state;
private LinearLayout ll_revenue;
private LinearLayout ll_revenue_state;
private TextView tv_use_ok;
private TextView tv_use_no;
private TextView tv_revenue_ok;
private TextView tv_revenue_no;
private TextView tv_revenue_ing;
private TextView tv_revenue_fail;
private TextView tv_revenue;
private TextView tv_use;

private AutoCompleteTextView sp_name;
RevenueSearchSpinnerAdapter spinnerAdapter;

private Button btn_select ;
private Button btn_clear ;

private TextView tv_startdate ;
private TextView tv_enddate ;

FanctionRevenueManagerActivity context;
ListView lv_name;

/**
 * Seed date for both date dialogs. The constructor fills it with today, and each dialog's pick
 * overwrites the year and day.
 */
Calendar c ;
int mYear;
int mMonth;
int mDay;

String flag_revenue="";//收益状态区分标识
String flag_use="";//收益用途标识
/**
 * The picked department's id; null until one is picked, and btn_clear resets it.
 */
String depId ;


public RevenuePopup(final FanctionRevenueManagerActivity context,List<HttpResultDepartment> deptList) {
	super();

    this.context = context;
	LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	conentView = inflater.inflate(R.layout.popupwindow_revenue, null);
	
	ll_use = (LinearLayout) conentView.findViewById(R.id.ll_use);
	ll_use_state = (LinearLayout) conentView.findViewById(R.id.ll_use_state);
	ll_use.setOnClickListener(this);

	ll_revenue = (LinearLayout) conentView.findViewById(R.id.ll_revenue);
	ll_revenue_state = (LinearLayout) conentView.findViewById(R.id.ll_revenue_state);
	ll_revenue.setOnClickListener(this);
	
	tv_use_ok = (TextView) conentView.findViewById(R.id.tv_use_ok);
	tv_use_no = (TextView) conentView.findViewById(R.id.tv_use_no);
	tv_use_ok.setOnClickListener(this);
	tv_use_no.setOnClickListener(this);
	
	tv_revenue_ok = (TextView) conentView.findViewById(R.id.tv_revenue_ok);
	tv_revenue_no = (TextView) conentView.findViewById(R.id.tv_revenue_no);
	tv_revenue_ing = (TextView) conentView.findViewById(R.id.tv_revenue_ing);
	tv_revenue_fail = (TextView) conentView.findViewById(R.id.tv_revenue_fail);
	tv_revenue_fail.setOnClickListener(this);
	tv_revenue_ing.setOnClickListener(this);
	tv_revenue_no.setOnClickListener(this);
	tv_revenue_ok.setOnClickListener(this);
	
	tv_revenue = (TextView) conentView.findViewById(R.id.tv_revenue);
	tv_use = (TextView) conentView.findViewById(R.id.tv_use);
	
	sp_name = (AutoCompleteTextView ) conentView.findViewById(R.id.sp_name);
	// Suggestions for the department field come from deptList through this adapter.
	spinnerAdapter = new RevenueSearchSpinnerAdapter(context,R.layout.layout_loadapk,deptList);
	sp_name.setAdapter(spinnerAdapter);
	// Typing text without picking a suggestion leaves depId unchanged.
	sp_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 选中项取自过滤后的列表
			depId = ((HttpResultDepartment) parent.getAdapter().getItem(position)).getDepId();
		}
	});
	
	btn_select = (Button)conentView.findViewById(R.id.btn_select);
	btn_clear = (Button)conentView.findViewById(R.id.btn_clear);
	btn_select.setOnClickListener(this);
	btn_clear.setOnClickListener(this);
	
	tv_startdate = (TextView)conentView.findViewById(R.id.tv_startdate);
	tv_enddate = (TextView)conentView.findViewById(R.id.tv_enddate);
	tv_startdate.setOnClickListener(this);
	tv_enddate.setOnClickListener(this);

	// 设置弹出窗体的View
	this.setContentView(conentView); 
	// 设置弹出窗体的宽
	context.getWindowManager().getDefaultDisplay().getHeight();
	// Width is the display's full pixel width; height wraps the content.
	int w = context.getWindowManager().getDefaultDisplay().getWidth();
	this.setWidth(w);
	this.setHeight(LayoutParams.WRAP_CONTENT);
	// 设置触屏
	this.setFocusable(true);
	// Focusable plus outside-touchable lets a touch outside the window dismiss it.
	this.setOutsideTouchable(true);	
	this.update();
	ColorDrawable dw = new ColorDrawable(0);
	this.setBackgroundDrawable(dw);
	// 设置弹出窗体动画效果 
	this.setAnimationStyle(R.style.revenue_popup);
	
	//获取当前的年月日
	c = Calendar.getInstance();
	mYear = c.get(Calendar.YEAR); //获取当前日期的年
	mMonth = c.get(Calendar.MONTH); //获取当前日期的月
	mDay = c.get(Calendar.DAY_OF_MONTH); //获取当前日期的日
}

public void showPopupWindow(View parent) {
	// When hidden, the window is shown below parent, shifted right by half the parent's layout
	// width and 18 px down. When shown, it is dismissed. The width is the raw LayoutParams value,
	// so MATCH_PARENT (-1) gives an x offset of 0.
	if (!this.isShowing()) {
		// 以下拉方式显示popupwindow	
		this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
	} else {
		this.dismiss();
	}
}

// 触发监听
@Override
public void onClick(View v) {
  Intent intent = new Intent();
  // 将要执行的动作全部放到switch里，根据view的ID来区分
	switch (v.getId()) {
		case R.id.tv_startdate://开始时间
			// The dialog opens at mYear/mMonth/mDay, and its pick writes year-month-day without
			// zero padding, e.g. month index 2 and day 5 give "-3-5". The +1 turns the 0-based
			// month into a calendar month.
			new DatePickerDialog(	context,
					new DatePickerDialog.OnDateSetListener() {
	
						@Override
						public void onDateSet(DatePicker view,
								int year, int monthOfYear, int dayOfMonth) {
							mYear = year;
							int mMonth = monthOfYear+1;
							mDay = dayOfMonth;
							tv_startdate.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));
						}
						
					}, mYear, mMonth, mDay).show();
			break;
			
		case R.id.tv_enddate://结束时间
			// Works like the start date dialog but writes the end field. Both share the seed
			// fields, so one opens at the year and day last picked in the other.
			new DatePickerDialog(	context,
					new DatePickerDialog.OnDateSetListener() {
	
						@Override
						public void onDateSet(DatePicker view,
								int year, int monthOfYear, int dayOfMonth) {
							mYear = year;
							int mMonth = monthOfYear+1;
							mDay = dayOfMonth;
							tv_enddate.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));
						}
						
					}, mYear, mMonth, mDay).show();
			break;
		case R.id.ll_use://用途
			// Tapping the header shows or hides the option list.
			if(ll_use_state.getVisibility() == View.GONE){
				ll_use_state.setVisibility(View.VISIBLE);
			}else{
				ll_use_state.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_use_ok://用途——商超
			// Each use option stores its code, copies its label into the header and collapses the
			// list. flag_use stays empty until one is chosen.
			flag_use = "1";
			ll_use_state.setVisibility(View.GONE);
			tv_use.setText(tv_use_ok.getText().toString());
			break;
		case R.id.tv_use_no://用途——五个全部
			flag_use = "2";
			ll_use_state.setVisibility(View.GONE);
			tv_use.setText(tv_use_no.getText().toString());
			break;
		case R.id.ll_revenue://状态
			if(ll_revenue_state.getVisibility() == View.GONE){
				ll_revenue_state.setVisibility(View.VISIBLE);
			}else{
				ll_revenue_state.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_revenue_no://状态——代提现
			// Status options work the same way, with codes 3, 6, 5 and 7.
			flag_revenue = "3";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_no.getText().toString());
			break;
		case R.id.tv_revenue_ok://状态——已提现
			flag_revenue = "6";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_ok.getText().toString());
			break;
		case R.id.tv_revenue_ing://状态——提现中
			flag_revenue = "5";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_ing.getText().toString());
			break;
		case R.id.tv_revenue_fail://状态——提现失败
			flag_revenue = "7";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_fail.getText().toString());
			break;
		case R.id.btn_select://筛选
			// Sends every filter value as is: empty strings for unset flags and dates, and a null
			// depId when no department was picked. The window then closes.
			Message message = new Message();
			Bundle data = new Bundle();
			data.putString("status",flag_revenue);
			data.putString("busType",flag_use);
			data.putString("orderStartDate",tv_startdate.getText().toString());
			data.putString("orderEndDate",tv_enddate.getText().toString());
			data.putString("depId",depId);
			message.setData(data);
	        message.what = 1;
	        context.mHandler.sendMessage(message);
	        dismiss();
			break;
		case R.id.btn_clear://清空筛选
			// Resets the fields, flags and department but leaves the popup open.
			tv_startdate.setText("");
			tv_enddate.setText("");
			flag_revenue = "";
			flag_use = "";
			tv_use.setText("请选择用途");
			tv_revenue.setText("请选择状态");
			// Clearing the text does not touch depId, so it is reset on its own.
			sp_name.setText("");
			depId = null;
			break;

		default:
			break;
		}   
	}   
}
