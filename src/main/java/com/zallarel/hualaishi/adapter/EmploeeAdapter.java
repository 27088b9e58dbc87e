/*
 * Shows one summary row per subordinate, with monthly work hours and counts of normal, absent,
 * abnormal, missed-punch, late and early-leave days. Null fields become empty text, except total
 * hours, which defaults to "0". Tapping the detail link sets the static EmploeeAdapter_FLAG to 1
 * and starts CheckingMyActivity with the employee's id, name and the adapter's date string.
 * CheckingMyAdapter reads that flag to decide whether to show its work-hour edit button.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.CheckingMyActivity;
import com.zallarel.hualaishi.activity.CheckingUnderingActivity;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.bean.result.HttpResultUnderingData;

import java.util.ArrayList;
import java.util.List;

public class EmploeeAdapter extends BaseArrayAdapter<HttpResultUnderingData> {

	private TextView name_emploee;
	private TextView leave_emploee;
	private TextView normal_sun;
	private TextView absennum_emploee;
	private TextView unusual_emploee;
	private TextView sign_out;
	private TextView late;
	ArrayList<HttpResultEmpCommunicate> contactsList = null;
	private TextView leave_early;
	private TextView see_detail;
	String dateStr;
	private List<HttpResultUnderingData> dataList;
	/**
	 * Static and shared app-wide. It is set to 1 on a detail tap, and nothing in these adapters
	 * sets it back to 0.
	 */
	public static int EmploeeAdapter_FLAG = 0;
	CheckingUnderingActivity context;

	/**
	 * ctx must be a CheckingUnderingActivity, or the cast throws a ClassCastException; the
	 * activity is later used to start the detail screen.
	 */
	public EmploeeAdapter(Context ctx, int layid, List<HttpResultUnderingData> listdata, String dateStr) {
		super(ctx, layid, listdata);
		dataList = listdata;
		this.context = (CheckingUnderingActivity) ctx;
		this.dateStr = dateStr;
	}

	/**
	 * The view fields are reassigned for each bound row, so they hold only the current row's
	 * views.
	 */
	public void bindView(final HttpResultUnderingData data, int position, View view) {

		// 找控件
		name_emploee = (TextView) view.findViewById(R.id.item_underling_name);
		normal_sun = (TextView) view.findViewById(R.id.item_underling_normal);
		leave_emploee = (TextView) view.findViewById(R.id.item_underling_leave_number);
		absennum_emploee = (TextView) view.findViewById(R.id.item_underling_business_number);
		unusual_emploee = (TextView) view.findViewById(R.id.item_underling_unusual_number);
		sign_out = (TextView) view.findViewById(R.id.item_underling_sign_out_number);
		late = (TextView) view.findViewById(R.id.item_underling_late_number);
		leave_early = (TextView) view.findViewById(R.id.item_underling_leave_early_number);
		see_detail = (TextView) view.findViewById(R.id.item_underling_see_detail);




		String namestr = "";
		String leavestr = "";
		String businessstr = "";
		String unusualstr = "";
		String sign_outstr = "";
		String latestr = "";
		String leave_earlystr = "";
		String nomarl_sun = "";
		String absennum = "";

		// Each null count becomes an empty string so that setText never receives null.
		if (data.getEmpName() == null) {
			namestr = "";
		} else {
			namestr = data.getEmpName();
		}
		if (data.getLeavenum() == null) {
			leavestr = "";
		} else {
			leavestr = data.getLeavenum();
		}
		if (data.getGooutnum() == null) {
			businessstr = "";
		} else {
			businessstr = data.getGooutnum();
		}
		if (data.getAbnormalnum() == null) {
			unusualstr = "";
		} else {
			unusualstr = data.getAbnormalnum();
		}
		if (data.getNoattenum() == null) {
			sign_outstr = "";
		} else {
			sign_outstr = data.getNoattenum();
		}
		if (data.getLatenum() == null) {
			latestr = "";
		} else {
			latestr = data.getLatenum();
		}
		if (data.getEleavenum() == null) {
			leave_earlystr = "";
		} else {
			leave_earlystr = data.getEleavenum();
		}
		if (data.getNormalnum() == null) {
			nomarl_sun = "";
		} else {
			nomarl_sun = data.getNormalnum();
		}
		if(data.getAbsennum() == null){
			absennum ="";
		}else{
			absennum = data.getAbsennum();
		}
		String sumWorkTime = "";
		// Unlike the counts, missing total hours show as "0", giving "本月工时 0 小时".
		if (data.getSumWorkTime() == null) {
			sumWorkTime = "0";
		} else {
			sumWorkTime = data.getSumWorkTime();
		}

		// 赋值
		normal_sun.setText("本月工时 " + sumWorkTime + " 小时");
		name_emploee.setText(namestr + "");
		absennum_emploee.setText(absennum + "");
		unusual_emploee.setText(unusualstr + "");
		sign_out.setText(sign_outstr + "");
		// This view displays the normal-day count; the leave count only decides this view's colour
		// below.
		leave_emploee.setText(nomarl_sun + "");
		late.setText(latestr + "");
		leave_early.setText(leave_earlystr + "");
		// Every string above was set to "" or to a non-null getter value, so each of these checks
		// passes and every colour is always applied.
		if (leavestr != null) {
			leave_emploee.setTextColor(view.getResources().getColor(R.color.atte_text_red));
		}
		if (businessstr != null) {
			absennum_emploee.setTextColor(view.getResources().getColor(R.color.atte_text_blue));
		}
		if (unusualstr != null) {
			unusual_emploee.setTextColor(view.getResources().getColor(R.color.atte_text_green));
		}
		if (sign_outstr != null) {
			sign_out.setTextColor(view.getResources().getColor(R.color.atte_text_orange));
		}
		if (latestr != null) {
			late.setTextColor(view.getResources().getColor(R.color.atte_text_yellow));
		}
		if (leave_earlystr != null) {
			leave_early.setTextColor(view.getResources().getColor(R.color.atte_text_black));
		}

		// see_detail點擊事件
		see_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the activity starts, so CheckingMyAdapter sees 1 when it
				// builds the day headers.
				EmploeeAdapter_FLAG = 1;
				Intent intent = new Intent();
				intent.setClass(context, CheckingMyActivity.class);
				intent.putExtra("empid", data.getEmpId());
				intent.putExtra("empname", data.getEmpName());
				intent.putExtra("dateStr", dateStr);
				context.startActivity(intent);
			}
		});
	}

}
