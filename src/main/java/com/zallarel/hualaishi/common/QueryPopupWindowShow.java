/*
 * Shows an order-filter dropdown below a given view and, when confirmed, posts the chosen order
 * state and date range to QueryOrderActivity's handler as a message with what = 1. The constructor
 * inflates the layout, shows it in an inner PopupWindow, looks up the views and routes all their
 * clicks to onClick. onClick and get share three fields: the selected state string, the start/end
 * flag and the date string that the picker listener keeps current. Dismissing the window by any
 * path resets the activity window's alpha to 1.
 */
package com.zallarel.hualaishi.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.QueryOrderActivity;
import com.zallarel.hualaishi.bean.request.QueryHorder;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QueryPopupWindowShow extends PopupWindow implements View.OnClickListener {

	int layoutID;

	Button date_ok;
	Button date_cancel;

	DatePicker datePicker;
	/**
	 * Picked date as zero-padded yyyy-MM-dd. It starts as today and follows every picker change,
	 * so pressing OK without touching the picker writes today's date.
	 */
	String QueryDate;

	/**
	 * Chooses which field the date panel's OK button fills: 0 (the default) writes the start date
	 * and 1 the end date. The start and end image clicks set it.
	 */
	int quertFlay;

	QueryOrderActivity queryOrderActivity;
	QueryHorder horder = new QueryHorder();

	Activity uca;

	TextView query_order_starttime;
	TextView query_order_endtime;


	ImageView start_time;

	ImageView end_time;

	TextView screen_cancel;
	TextView screen_ok;

	View query_date;

	/**
	 * Order state sent with the query: empty for the all option, or "1", "2" or "3" for the other
	 * three options.
	 */
	String order_state = "";

	Context context;

	int theme;

	View view;
	PopupWindow popupWindow;

	/**
	 * Ids of the four state options, in the order get walks them when restyling.
	 */
	int[] queryArr = { R.id.query_order_all, R.id.query_order_shipped,
			R.id.query_order_received, R.id.query_order_confirmed, };

	public QueryPopupWindowShow(Context context) {
		super(context);
	}

	public QueryPopupWindowShow(Context context, int layoutID, int theme,
			View v, final QueryOrderActivity queryOrderActivity) {
		this.layoutID = layoutID;
		this.context = context;
		this.queryOrderActivity = queryOrderActivity;
		this.theme = theme;

		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutID, null);

		// Shows the inflated view in this separate PopupWindow at full width and wrapped height.
		// Later dismiss calls and the dismiss listener all target this field.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.showAsDropDown(v, 0, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1, queryOrderActivity);
			}
		});
		

		// Marks the all option as selected up front, matching order_state's initial empty value.
		TextView textView = (TextView) view
				.findViewById(R.id.query_order_all);
		textView.setBackgroundResource(R.drawable.newkaoqin_opt_choos_bg_selector);
		textView.setTextColor(view.getResources().getColor(R.color.white));

		// Views must be looked up before setOnListener attaches listeners to them, or it would hit
		// null fields.
		inintView(view);
		setOnListener();
		// Passes the root view through onClick. It reaches a case only if the root layout's id is
		// one of the handled ids; otherwise the default branch does nothing.
		onClick(view);
	}

	public void backgroundAlpha(float bgAlpha, Activity uca) {

		// Changes the alpha of the given activity's whole window; 1 is fully opaque.
		WindowManager.LayoutParams lp = uca.getWindow().getAttributes();
		uca.getWindow().getWindowManager();
		lp.alpha = bgAlpha;
		uca.getWindow().setAttributes(lp);
	}

	/**
	 * 获得当前View的id值
	 */
	public void inintView(View view) {

		/**
		 * 筛选部分
		 * 
		 */

		horder.query_order_all = (TextView) view
				.findViewById(R.id.query_order_all);
		horder.query_order_shipped = (TextView) view
				.findViewById(R.id.query_order_shipped);
		horder.query_order_received = (TextView) view
				.findViewById(R.id.query_order_received);
		horder.query_order_confirmed = (TextView) view
				.findViewById(R.id.query_order_confirmed);

		query_order_starttime = (TextView) view
				.findViewById(R.id.query_order_starttime_tx);
		query_order_endtime = (TextView) view
				.findViewById(R.id.query_order_endtime_tx);

		start_time = (ImageView) view
				.findViewById(R.id.query_order_starttime_img);

		end_time = (ImageView) view.findViewById(R.id.query_order_endtime_img);

		// Container of the date picker and its OK/cancel buttons. The time images show it and
		// those buttons hide it.
		query_date = (View) view.findViewById(R.id.query_date);

		screen_cancel = (TextView) view.findViewById(R.id.query_order_cancel);
		screen_ok = (TextView) view.findViewById(R.id.query_order_ok);

		/**
		 * 编辑对话框部分
		 */
		date_ok = (Button) view.findViewById(R.id.btn_query_date_ok);
		date_cancel = (Button) view.findViewById(R.id.btn_query_date_cancel);

		/**
		 * 时间控件部分
		 * 
		 */
		datePicker = (DatePicker) view.findViewById(R.id.datePicker_query);

		/*
		 * 时间控件 的一个日历对象
		 */
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		String day = "";
		// Pads day and month to two digits, e.g. month index 2 and day 5 give "-03-05". Calendar
		// months count from 0, hence the +1.
		if (dayOfMonth < 10) {
			day = "0" + dayOfMonth;
		} else {
			day = dayOfMonth + "";
		}
		String s = "";
		int smonth = monthOfYear + 1;
		if (smonth < 10) {
			s = "0" + smonth;
		} else {
			s = smonth + "";
		}
		QueryDate = year + "-" + s + "-" + day;
		// Keeps the picker's current date and only attaches a listener that rewrites QueryDate,
		// with the same padding, on every change.
		datePicker.init(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						String day = "";
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = dayOfMonth + "";
						}
						String s = "";
						int smonth = monthOfYear + 1;
						if (smonth < 10) {
							s = "0" + smonth;

						} else {
							s = smonth + "";

						}
						QueryDate = year + "-" + s + "-" + day;
					}
				});

	}

	public void get(int getId) {

		// The selected id gets the highlighted background and white text. Every other option is
		// reset to the plain background and black text, so an id outside queryArr clears all
		// highlights.
		for (int i = 0; i < queryArr.length; i++) {

			if (getId == queryArr[i]) {

				TextView textView = (TextView) view.findViewById(getId);
				textView.setBackgroundResource(R.drawable.newkaoqin_opt_choos_bg_selector);
				textView.setTextColor(view.getResources().getColor(
						R.color.white));
			} else {

				TextView textView = (TextView) view.findViewById(queryArr[i]);
				textView.setBackgroundResource(R.drawable.newkaoqin_opt_daka_bg_selector);
				textView.setTextColor(view.getResources().getColor(
						R.color.black));

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/**
		 * 日历取消操作
		 * 
		 */
		case R.id.btn_query_date_cancel:

			query_date.setVisibility(View.GONE);

			break;

		/**
		 * 日历确定操作
		 * 
		 */
		case R.id.btn_query_date_ok:

			query_date.setVisibility(View.GONE);
			// Writes the picked date to the field chosen by quertFlay and turns its text black.
			if (quertFlay == 0) {
				query_order_starttime.setText(QueryDate);
				query_order_starttime.setTextColor(v.getResources().getColor(
						R.color.black));
			}
			if (quertFlay == 1) {
				query_order_endtime.setText(QueryDate);
				query_order_endtime.setTextColor(v.getResources().getColor(
						R.color.black));
			}

			break;
		case R.id.query_order_all:

			order_state = "";

			get(v.getId());

			break;

		case R.id.query_order_shipped:

			order_state = "1";

			get(v.getId());
			break;

		case R.id.query_order_received:

			order_state = "2";

			get(v.getId());
			break;

		case R.id.query_order_confirmed:

			order_state = "3";

			get(v.getId());
			break;

		// Opens the picker panel and remembers which field OK should fill.
		case R.id.query_order_starttime_img:

			query_date.setVisibility(View.VISIBLE);

			quertFlay = 0;

			break;
		case R.id.query_order_endtime_img:

			query_date.setVisibility(View.VISIBLE);

			quertFlay = 1;

			break;

		case R.id.query_order_cancel:
			popupWindow.dismiss();

			break;
		case R.id.query_order_ok:
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");

			// Only when both dates are filled are they parsed and compared. If the end date is
			// empty, or only the start date is empty, the query is sent as is, possibly with empty
			// dates.
			if( !"".equals(query_order_endtime.getText().toString())){
			if(!"".equals(query_order_starttime.getText().toString())){
			
			Date d1;
			try {
				d1 = sdformat.parse(query_order_starttime.getText().toString());
				Date d2 = sdformat.parse(query_order_endtime.getText()
						.toString());
				// Equal start and end dates are accepted; only a reversed range is rejected.
				if (!d2.before(d1)) {

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("dateStart", query_order_starttime.getText()
							.toString());
					b.putString("dateEnd", query_order_endtime.getText()
							.toString());

					b.putString("order_state", order_state);
					msg.setData(b);
					msg.what = 1;

					// The message with what = 1 carries dateStart, dateEnd and order_state to the
					// activity's handler, then the window closes.
					queryOrderActivity.mHandler.sendMessage(msg);
					popupWindow.dismiss();
				} else {

					// A reversed range keeps the window open so the user can correct it.
					ToastUtil.showShort(context,"结束日期不能小于开始日期");
				}

			} catch (ParseException e) {

				// An unparsable date only logs the trace: nothing is sent and the window stays
				// open.
				e.printStackTrace();

			}
		
			}else{
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("dateStart", query_order_starttime.getText()
						.toString());
				b.putString("dateEnd", query_order_endtime.getText()
						.toString());

				b.putString("order_state", order_state);
				msg.setData(b);
				msg.what = 1;

				queryOrderActivity.mHandler.sendMessage(msg);
				popupWindow.dismiss();
			}
			
			}else{
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("dateStart", query_order_starttime.getText()
						.toString());
				b.putString("dateEnd", query_order_endtime.getText()
						.toString());

				b.putString("order_state", order_state);
				msg.setData(b);
				msg.what = 1;

				queryOrderActivity.mHandler.sendMessage(msg);
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置监听事件封装方法
	 * 
	 */
	public void setOnListener() {

		/**
		 * 筛选订单分为四部分：全部 已发货 已收货 已确认
		 * 
		 */
		horder.query_order_all.setOnClickListener(this);
		// All clickable views share this instance as their listener, so onClick must dispatch on
		// view id.
		horder.query_order_shipped.setOnClickListener(this);
		horder.query_order_received.setOnClickListener(this);
		horder.query_order_confirmed.setOnClickListener(this);

		start_time.setOnClickListener(this);

		end_time.setOnClickListener(this);

		/**
		 * 订单筛选的取消和确定按钮
		 */

		screen_ok.setOnClickListener(this);
		screen_cancel.setOnClickListener(this);

		/**
		 * 显示日历控件时日历对话框的确定和取消按钮
		 */

		date_ok.setOnClickListener(this);

		date_cancel.setOnClickListener(this);
	}

}
