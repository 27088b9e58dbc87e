/*
 * Builds a drop-down filter panel for several list screens and hands the chosen filter back to the
 * screen that opened it. A constructor inflates the given layout into an inner PopupWindow shown
 * under an anchor view, then inintView binds the widgets and setOnListener routes their taps to
 * onClick. screenType picks the mode: 1 and 2 collect an attendance status, an employee and a date
 * range for a CheckingUnderingActivity, while 3 and 4 collect a type flag, a status flag1 and a
 * date range that scrapItent sends to the scrap or sales screen. Both modes share one date picker
 * whose latest value sits in date and date1 until its confirm button copies it to startdate or
 * enddate.
 */
package com.zallarel.hualaishi.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.CheckingComposingEmpContactsActivity;
import com.zallarel.hualaishi.activity.CheckingUnderingActivity;
import com.zallarel.hualaishi.activity.SalesReportActivity;
import com.zallarel.hualaishi.activity.ScrapManagerActivity;
import com.zallarel.hualaishi.bean.request.RequestUnderingScreen;
import com.zallarel.hualaishi.bean.request.UnderingHorder;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The visible panel is the separate PopupWindow held in popupWindow, so show and dismiss calls go
 * through that field rather than through this object.
 */
public class PopupWindowShow extends PopupWindow implements View.OnClickListener {

	/**
	 * Created and shown in each three-argument-layout constructor; every cancel and confirm path
	 * calls dismiss on it.
	 */
	PopupWindow popupWindow;
	PopupWindowShow popupWindowshow;
	Context context;
	int layoutID;
	View view;
	UnderingHorder horder = new UnderingHorder();
	List<RequestUnderingScreen> data_screen = new ArrayList<RequestUnderingScreen>();
	List<TextView> horder_data = new ArrayList<TextView>();
	int theme;
	Activity uca;
	/**
	 * Static so the static handler can reach it; it points at the label from the most recent popup
	 * whose inintView ran in modes 1 or 2.
	 */
	static TextView undering_screen_choose_tx;
	ArrayList<HttpResultEmpCommunicate> contactsList = null;
	/**
	 * An empty string means no start date has been picked yet; otherwise it holds the picker's
	 * "year-month-day" value without zero padding.
	 */
	String startdate = "";
	String enddate = "";
	/**
	 * Type filter for modes 3 and 4: 1 for the mta option, 2 for single, 3 for package, set in
	 * onClick and sent as "flag" by scrapItent.
	 */
	int flag = 1;
	/**
	 * Selects which widget ids inintView looks up, which listeners are attached and which onClick
	 * branch runs: 1 or 2 for attendance, 3 or 4 for scrap and sales.
	 */
	int screenType;
	ImageView start_time;
	ImageView end_time;
	View undering_date;
	TextView screen_cancel;
	TextView screen_ok;
	Button date_ok;
	Button date_cancel;
	DatePicker datePicker;
	String date;
	String date1;
	boolean is_true;
	RelativeLayout undering_screen_rl1;
	/* 报废审核 */
	TextView scrap_start_time;
	TextView scrap_end_time;
	TextView scrap_mta;
	TextView scrap_singer;
	TextView scrap_packege;
	/*状态筛选*/ 
	TextView status_all;//全部
	TextView status_dsh;//待审核
	TextView status_sh;//审核
	TextView status_not_via;//驳回
	RelativeLayout scrap_screen_mta_rl;
	SimpleDateFormat sdformat;
	// 1: 选择开始时间, 2: 选择结束时间
	int dateTarget;
	/**
	 * Status filter sent as "flag1": 3 for all, 0 for the dsh option, 1 for sh, 2 for not_via; the
	 * default 3 matches the all option that inintView highlights.
	 */
	int flag1 = 3;
	String sign_state = ""; // 下属考勤筛选选中的状态

	/**
	 * Receives the employee chosen in the contacts screen; on what == 1 it writes the bundle's
	 * "name" into the shared label, which the attendance confirm button later reads.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				String name = msg.getData().getString("name");
				msg.getData().getString("id");

				undering_screen_choose_tx.setText(name);

			}
		};
	};

	public PopupWindowShow(Context context) {
		super(context);

	}

	SalesReportActivity salesReportActivity;
	ScrapManagerActivity scrapManagerActivity;

	/**
	 * Mode 1 or 2 constructor; the confirm button casts uca to CheckingUnderingActivity, so the
	 * passed activity must be of that type for those modes.
	 */
	public PopupWindowShow(Context context, int layOutID, int theme, View v,
			final Activity uca, int screenType) {
		this.screenType = screenType;
		this.layoutID = layOutID;
		this.context = context;
		this.uca = uca;
		this.theme = theme;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(layOutID, null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(v, 0, 0);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores the host window to full opacity whenever the panel closes, by any path.
				backgroundAlpha(1f, uca);

			}
		});

		// 初始化控件的代码
		inintView(view);
		// 为view 控件设置监听
		setOnListener();
		// Runs the root view through the same dispatch as a tap; it changes anything only if the
		// root's id matches one of the cases in onClick.
		onClick(view);

	}

	// 销售报告（按部门）
	public PopupWindowShow(Context context, int layOutID, int theme, View v,
			final SalesReportActivity salesReportActivity, int screenType) {
		this.screenType = screenType;
		this.layoutID = layOutID;
		this.context = context;
		this.salesReportActivity = salesReportActivity;
		// Starts with the package type, which matches the option inintView pre-highlights for
		// screenType 4.
		this.flag = 3;
		this.theme = theme;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(layOutID, null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(v, 0, 0);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f, salesReportActivity);

			}
		});

		// 初始化控件的代码
		this.inintView(view);
		// 为view 控件设置监听
		this.setOnListener();

		this.onClick(view);

	}

	/* 报废管理 */
	public PopupWindowShow(Context context, int layOutID, int theme, View v,
			final ScrapManagerActivity scrapManagerActivity, int screenType) {
		this.screenType = screenType;
		this.layoutID = layOutID;
		this.context = context;
		// scrapItent sends to this activity's handler only when screenType is 3, so this
		// constructor is meant for that mode.
		this.scrapManagerActivity = scrapManagerActivity;
		this.theme = theme;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(layOutID, null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(v, 0, 0);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f, scrapManagerActivity);

			}
		});

		// 初始化控件的代码
		this.inintView(view);
		// 为view 控件设置监听
		this.setOnListener();

		this.onClick(view);

	}

	/**
	 * Sets the alpha of the given activity's window; 1f is fully opaque and 0f fully transparent.
	 */
	public void backgroundAlpha(float bgAlpha, Activity uca) {
		WindowManager.LayoutParams lp = uca.getWindow().getAttributes();
		uca.getWindow().getWindowManager();
		lp.alpha = bgAlpha; // 0.0-1.0
		uca.getWindow().setAttributes(lp);
	}

	public void inintView(View view) {

		// Modes 1 and 2 use the attendance layout ids and modes 3 and 4 the scrap ids; a layout
		// without the ids for its mode leaves fields null and later calls fail.
		if (screenType != 3&&screenType != 4) {
			horder.undering_all = (TextView) view
					.findViewById(R.id.undering_screen_all);
			horder.leave = (TextView) view
					.findViewById(R.id.undering_screen_leave);
			horder.business = (TextView) view
					.findViewById(R.id.undering_screen_business);
			horder.sign_out = (TextView) view
					.findViewById(R.id.undering_screen_sign_out);
			horder.late = (TextView) view.findViewById(R.id.undering_screen_late);
			horder.leave_early = (TextView) view
					.findViewById(R.id.undering_screen_leave_early);

			horder.unusual = (TextView) view
					.findViewById(R.id.undering_screen_unusual);
			horder.normal = (TextView) view
					.findViewById(R.id.undering_screen_normal);
			start_time = (ImageView) view
					.findViewById(R.id.undering_screen_starttime_img);
			end_time = (ImageView) view
					.findViewById(R.id.undering_screen_endtime_img);
			undering_date = (View) view.findViewById(R.id.undering_date);

			screen_cancel = (TextView) view
					.findViewById(R.id.undering_screen_cancel);
			screen_ok = (TextView) view.findViewById(R.id.undering_screen_ok);
			date_ok = (Button) view.findViewById(R.id.btn_date_ok);
			date_cancel = (Button) view.findViewById(R.id.btn_date_cancel);
			datePicker = (DatePicker) view.findViewById(R.id.datePicker_undering);
			undering_screen_choose_tx = (TextView) view
					.findViewById(R.id.undering_screen_choose_tx);
			undering_screen_rl1 = (RelativeLayout) view
					.findViewById(R.id.undering_screen_rl1);
			// Mode 1 hides the undering_screen_rl row, while mode 2 leaves it shown.
			if (screenType == 1) {
				RelativeLayout undering_screen_rl = (RelativeLayout) view
						.findViewById(R.id.undering_screen_rl);
				undering_screen_rl.setVisibility(View.GONE);

			}

		} else {

			/* 报废管理 */
			scrap_start_time = (TextView) view
					.findViewById(R.id.scrap_screen_starttime_tx);
			scrap_end_time = (TextView) view
					.findViewById(R.id.scrap_screen_endtime_tx);
			start_time = (ImageView) view
					.findViewById(R.id.scrap_screen_starttime_img);
			end_time = (ImageView) view
					.findViewById(R.id.scrap_screen_endtime_img);
			date_ok = (Button) view.findViewById(R.id.btn_date_ok);
			date_cancel = (Button) view.findViewById(R.id.btn_date_cancel);
			datePicker = (DatePicker) view.findViewById(R.id.datePicker_undering);
			screen_cancel = (TextView) view
					.findViewById(R.id.scrap_screen_cancel);
			screen_ok = (TextView) view.findViewById(R.id.scrap_screen_ok);
			undering_date = (View) view.findViewById(R.id.undering_date);

			scrap_mta = (TextView) view.findViewById(R.id.scrap_screen_mta);
			scrap_singer = (TextView) view
					.findViewById(R.id.scrap_screen_single);
			scrap_packege = (TextView) view
					.findViewById(R.id.scrap_screen_package);
			scrap_screen_mta_rl = (RelativeLayout) view
					.findViewById(R.id.scrap_screen_mta_rl);
			//状态
			status_all=(TextView) view.findViewById(R.id.scrap_status_all);
			status_dsh=(TextView) view.findViewById(R.id.scrap_status_dsh);
			status_sh=(TextView) view.findViewById(R.id.scrap_status_sh);
			status_not_via=(TextView) view.findViewById(R.id.scrap_status_not_via);
			

			datePicker = (DatePicker) view.findViewById(R.id.datePicker_undering);
			
			
			// Mode 4 has no mta option: its row is hidden and package is drawn as selected to
			// match flag 3.
			if (screenType == 4) {
				scrap_mta.setVisibility(View.GONE);
				scrap_screen_mta_rl.setVisibility(View.GONE);
				scrap_packege
						.setBackgroundResource(R.drawable.newkaoqin_opt_choos_bg_selector);
				scrap_packege.setTextColor(view.getResources()
						.getColor(R.color.white));
			}
			status_all.setBackgroundResource(R.drawable.newkaoqin_opt_choos_bg_selector);
			status_all.setTextColor(view.getResources()
					.getColor(R.color.white));
			scrap_mta
					.setBackgroundResource(R.drawable.newkaoqin_opt_choos_bg_selector);
			scrap_mta.setTextColor(view.getResources().getColor(R.color.white));

		}
		// Seeds both date strings with today in GMT+8, so confirming the picker without moving it
		// yields today.
		Time time = new Time("GMT+8"); 
		time.setToNow();
		// Time.month is zero-based, hence the +1; neither string is zero-padded, so month index 2
		// becomes "3".
		date = time.year+"年"+(time.month+1)+"月"+time.monthDay+"日";
		date1 = time.year+"-"+(time.month+1)+"-"+time.monthDay;
		// Each change rewrites date, the label text, and date1, the value later parsed with the
		// "yyyy-MM-dd" pattern; that parse accepts unpadded numbers.
		datePicker.init(time.year, time.month, time.monthDay, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int monthOfYear, 
					int dayOfMonth) {
				date = year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日";
				date1 = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			}
		});
	}

	/**
	 * Single-choice highlight: the tapped id gets the selected background and white text, and
	 * every other id in the mode's list is reset to the grey style.
	 */
	public void get(int getId) {
		int idarr[];
		if(screenType==3||screenType==4)
		 idarr = new int[] { R.id.scrap_screen_mta,
				R.id.scrap_screen_single, R.id.scrap_screen_package };
		else
		 idarr = new int[] { R.id.undering_screen_all,
				R.id.undering_screen_leave, R.id.undering_screen_business,
				R.id.undering_screen_sign_out,R.id.undering_screen_leave_early,
				R.id.undering_screen_unusual, R.id.undering_screen_normal,R.id.undering_screen_late,};
		for (int i = 0; i < idarr.length; i++) {
			if (getId == idarr[i]) {
				TextView textView = (TextView) view.findViewById(getId);
				// Stores the tapped option's displayed text as the attendance status sent on
				// confirm; modes 3 and 4 also write it but never send it.
				sign_state = textView.getText().toString();
				textView.setBackgroundResource(R.drawable.newkaoqin_opt_choos_bg_selector);
				textView.setTextColor(view.getResources().getColor(
						R.color.white));
			} else {
				TextView dhn = (TextView) view.findViewById(idarr[i]);
				dhn.setBackgroundResource(R.drawable.newkaoqin_opt_daka_bg_selector);
				dhn.setTextColor(view.getResources().getColor(
						R.color.undering_screen_gray_color));
			}
		}
	}
	/*状态筛选*/
	public void statusGet(int getId){
		int idbrr[] = new int[] { R.id.scrap_status_all,R.id.scrap_status_dsh,R.id.scrap_status_not_via,
				R.id.scrap_status_sh};
		for(int i = 0;i<idbrr.length;i++){
			if(getId == idbrr[i]){
				TextView textView = (TextView)view.findViewById(getId);
				textView.setBackgroundResource(R.drawable.newkaoqin_opt_choos_bg_selector);
				textView.setTextColor(view.getResources().getColor(
						R.color.white));
			}else{
				TextView dhn = (TextView) view.findViewById(idbrr[i]);
				dhn.setBackgroundResource(R.drawable.newkaoqin_opt_daka_bg_selector);
				dhn.setTextColor(view.getResources().getColor(
						R.color.undering_screen_gray_color));
			}
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (screenType) {

		case 1:
		case 2:
			switch (v.getId()) {
			case R.id.undering_screen_all:
				get(v.getId());
				break;
			case R.id.undering_screen_leave:
				get(v.getId());
				break;
			case R.id.undering_screen_leave_early:
				get(v.getId());
				break;
			case R.id.undering_screen_business:
				get(v.getId());
				break;
			case R.id.undering_screen_sign_out:
				get(v.getId());
				break;
			case R.id.undering_screen_unusual:
				get(v.getId());
				break;
			case R.id.undering_screen_normal:
				get(v.getId());
				break;
			case R.id.undering_screen_late:
				get(v.getId());
				break;
			case R.id.undering_screen_rl1:
			    // Opens the employee chooser; the name comes back later through the static handler
			    // into the choose label.
			    onLoadEmpData();
				break;
			case R.id.undering_screen_cancel:
				popupWindow.dismiss();
				break;
			case R.id.undering_screen_ok:
				((CheckingUnderingActivity) uca).screen(new RequestUnderingScreen(sign_state,
						undering_screen_choose_tx.getText().toString(), startdate, enddate));
				popupWindow.dismiss();
				break;
			case R.id.undering_screen_starttime_img:
				// Both date icons open the same picker panel; dateTarget records which field its
				// confirm button will fill.
				undering_date.setVisibility(View.VISIBLE);
				dateTarget = 1;
				break;
			case R.id.undering_screen_endtime_img:
				undering_date.setVisibility(View.VISIBLE);
				dateTarget = 2;
				break;
				
			case R.id.btn_date_cancel:

				undering_date.setVisibility(View.GONE);
				break;
			case R.id.btn_date_ok:

				undering_date.setVisibility(View.GONE);
				// Any dateTarget other than 1 fills the end date, so the end field takes the value
				// whenever the start icon was not the last one tapped.
				if (dateTarget == 1)
					startdate = date1;
				else
					enddate = date1;
				((TextView) view.findViewById(dateTarget == 1 ? R.id.undering_screen_starttime_tx
						: R.id.undering_screen_endtime_tx)).setText(date);
				break;

			}
			break;

		case 3:
		case 4:
			switch (v.getId()) {
			
			case R.id.btn_date_cancel:

				undering_date.setVisibility(View.GONE);
				break;
			case R.id.btn_date_ok:

				undering_date.setVisibility(View.GONE);
				  // Unlike modes 1 and 2, each target is checked on its own, so a dateTarget of 0
				  // changes neither date.
				  if(dateTarget==1){
					  startdate = date1;
					  scrap_start_time.setText(date);
					  scrap_start_time.setTextColor(v.getResources().getColor(R.color.black));
					  
				  }
				  if(dateTarget==2){
					  enddate = date1;
					  scrap_end_time.setText(date);
					  scrap_end_time.setTextColor(v.getResources().getColor(R.color.black));
				  }
				 
				break;
			case R.id.undering_screen_cancel:
				popupWindow.dismiss();
				break;
			case R.id.undering_screen_ok:
				popupWindow.dismiss();
				break;
			/******************** 报废管理 **********************/
			case R.id.scrap_screen_mta:
				// Selecting the type also updates the highlight through get, which uses the scrap
				// id list in this mode.
				flag = 1;
				get(v.getId());
				break;
			case R.id.scrap_screen_single:
				flag = 2;
				get(v.getId());
				break;
			case R.id.scrap_screen_package:
				flag = 3;
				get(v.getId());
				break;
				/*状态筛选*/
			case R.id.scrap_status_all:
				// Status codes sent as flag1: all is 3, dsh 0, sh 1, not_via 2.
				flag1 = 3;
				statusGet(v.getId());
				break;
			case R.id.scrap_status_dsh:
				flag1 = 0;
				statusGet(v.getId());
				break;
			case R.id.scrap_status_sh:
				flag1 = 1;
				statusGet(v.getId());
				break;
			case R.id.scrap_status_not_via:
				flag1 = 2;
				statusGet(v.getId());
				break;
				
			case R.id.scrap_screen_starttime_img:
				undering_date.setVisibility(View.VISIBLE);
				dateTarget = 1;
				break;
			case R.id.scrap_screen_endtime_img:
				undering_date.setVisibility(View.VISIBLE);
				dateTarget = 2;
				break;

			case R.id.scrap_screen_cancel:
				popupWindow.dismiss();
				break;
			case R.id.scrap_screen_ok:
				// When both dates are set, the filter is sent only if start is not after end; a
				// reversed range gets the toast, and the popup stays open. A ParseException is
				// only printed, and nothing is sent.
				if(startdate!=""&&enddate!=""){
					 try {
						sdformat = new SimpleDateFormat("yyyy-MM-dd");
						Date dt1 = sdformat .parse(startdate);
						Date dt2 = sdformat .parse(enddate);
						// Equal dates pass, since before returns false for them; a start one day
						// after the end makes is_true false.
						is_true = !dt2.before(dt1);
						if(is_true){
							scrapItent();
							popupWindow.dismiss();
						}else{
							ToastUtil.showShort(context, "开始时间不能大于结束时间！请重新选择");
				        }
					} catch (ParseException e) {
						e.printStackTrace();
					}
				 
				}if(startdate!=""&&enddate!="")
				 {
					
					 
				 }else{
					// When either date is still unpicked, the filter is sent with no range check
					// and the panel closes.
					scrapItent(); 
					popupWindow.dismiss();
				}

			
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Packs startdate, enddate, flag and flag1 into a what == 1 message and calls the target
	 * handler's handleMessage directly, so it runs at once on the calling thread instead of being
	 * queued.
	 */
	public void scrapItent() {
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("startdate", startdate);
		bundle.putString("enddate", enddate);
		bundle.putInt("flag", flag);
		bundle.putInt("flag1", flag1);
		msg.setData(bundle);
		// Mode 3 goes to the scrap screen; every other mode goes to the sales screen, so the
		// matching activity field must have been set by the constructor used.
		if(screenType==3){
		scrapManagerActivity.handler.handleMessage(msg);
		}else{
		salesReportActivity.handler.handleMessage(msg);	
		}

	}

	/**
	 * Attaches this object as the click listener for every widget the current mode's onClick
	 * branch handles.
	 */
	public void setOnListener() {

		// 为view 控件设置监听
		if (screenType != 3&&screenType != 4) {
			horder.undering_all.setOnClickListener(this);
			horder.leave.setOnClickListener(this);
			horder.business.setOnClickListener(this);
			horder.sign_out.setOnClickListener(this);
			horder.late.setOnClickListener(this);
			horder.leave_early.setOnClickListener(this);
			
			start_time.setOnClickListener(this);
			end_time.setOnClickListener(this);
			horder.unusual.setOnClickListener(this);
			horder.normal.setOnClickListener(this);
			screen_ok.setOnClickListener(this);
			screen_cancel.setOnClickListener(this);
			undering_screen_rl1.setOnClickListener(this);
			date_ok.setOnClickListener(this);
			date_cancel.setOnClickListener(this);
		} else {
			/** 报废管理 **/
			if (screenType == 3) {
				scrap_mta.setOnClickListener(this);
			}
			start_time.setOnClickListener(this);
			end_time.setOnClickListener(this);
			screen_ok.setOnClickListener(this);
			screen_cancel.setOnClickListener(this);
			date_cancel.setOnClickListener(this);
			date_ok.setOnClickListener(this);
			scrap_singer.setOnClickListener(this);
			scrap_packege.setOnClickListener(this);
			status_all.setOnClickListener(this);
			status_dsh.setOnClickListener(this);
			status_sh.setOnClickListener(this);
			status_not_via.setOnClickListener(this);
			/** 报废管理 **/

		}

	}
	/**
	 * Asks the server for the employees of the signed-in user's department and, on success, opens
	 * the employee chooser with that list.
	 */
	public void onLoadEmpData() {
		String timestr = RequestParamterUtils.getTimestr();
		// imei串
		String imei = RequestParamterUtils.getImei(context);
		// md5加密串
		String md5text = MD5.GetMD5Code(Settings.getAccountId()
				+ imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);

		params.put("useraccount",Settings.getAccountId());
		
		params.put("dep_id",Settings.getDeptid());

		HttpClient
				.post("/app/appCommunicate/getEmpByDepid",
						params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultEmpCommunicate>>(
								context) {
							public void onSuccess(
									ReturnListInfo<HttpResultEmpCommunicate> result) {
								// handleError reports a server-side error and returns whether the
								// result may be used; only then is the data read.
								boolean success = this.handleError(PopupWindowShow.this.context,
										result);
								if (success) {
									// A null list opens nothing, so the chooser appears only when
									// the server returned a list, even an empty one.
									if (result.data != null) {
										contactsList = new ArrayList<HttpResultEmpCommunicate>();
										for (int i = 0; i < result.data.size(); i++) {
											HttpResultEmpCommunicate item = result.data
													.get(i);
											contactsList.add(item);
										}
										
										Intent intent = new Intent();
										intent.putExtra("contactsList", contactsList);
									    intent.setClass(PopupWindowShow.this.context,
										CheckingComposingEmpContactsActivity.class);
										// Started from uca, so this path needs the constructor
										// that sets that field, which is the mode 1 and 2 one.
										uca.startActivityForResult(intent, 1); // 选中的员工经 handler 回到筛选框
									}
								}
							}

							public void onFailure() {
								// Any request failure only shows a short connection-timeout toast;
								// the panel stays open and no state changes.
								Toast.makeText(PopupWindowShow.this.context, "服务器连接超时，请稍候再试！",
										Toast.LENGTH_SHORT).show();

							}
						});
	}
}
