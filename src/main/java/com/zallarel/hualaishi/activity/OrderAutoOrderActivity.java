/*
 * Lets the user pick a start date, an end date and one of five multiplier options, then asks the
 * server to build an order from them. The goods it returns replace the local cart table, and the
 * cart screen opens. The base-class hooks set the layout, bind the views, make this activity the
 * click listener for every control and seed the defaults. One DatePicker panel serves both date
 * fields: date_flag records which field the OK button writes to, and dateStr holds the picker's
 * current value. The chosen option is kept in multiple_flag and sent as the multiple parameter,
 * and a back press clears the cart table.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergood;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.Calendar;

public class OrderAutoOrderActivity extends BaseActivity implements View.OnClickListener{
	Button btn_back;
	TextView tv_top_text;
	TextView tv_search;
	TextView tv_auto_normal;
	TextView tv_auto_activity;
	TextView tv_auto_late;
	TextView tv_auto_business;
	TextView tv_auto_leave;
	ImageView undering_screen_starttime_img;
	ImageView undering_screen_endtime_img;
	TextView undering_screen_starttime_tx;
	TextView undering_screen_endtime_tx;
	RelativeLayout rl_undering_date;
	DatePicker datePicker;
	Button btn_date_ok;
	Button btn_date_cancel;
	/**
	 * Set to "1" by the start-date icon and "2" by the end-date icon; btn_date_ok writes dateStr
	 * to the start field for "1" and to the end field for anything else.
	 */
	String date_flag;
	/**
	 * Value sent as the multiple request parameter; it starts at "1" in initData and each option
	 * tap replaces it with that option's string.
	 */
	String multiple_flag;
	/**
	 * Kept in step with the picker by the listener set in initData, as year-month-day with a
	 * 1-based month and no zero padding.
	 */
	String dateStr;
	LaucherDataBase database;
	@Override
	public void initContentView() {
		setContentView(R.layout.activtity_order_auto_order);
	}

	@Override
	public void initView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text=(TextView)findViewById(R.id.tv_top_text);
		tv_top_text.setText("自动生成订单");
		tv_search=(TextView)findViewById(R.id.tv_search);
		tv_search.setVisibility(View.VISIBLE);
		tv_search.setText("下一步");
		tv_auto_normal=(TextView)findViewById(R.id.tv_auto_normal);
		tv_auto_activity=(TextView)findViewById(R.id.tv_auto_activity);
		tv_auto_late=(TextView)findViewById(R.id.tv_auto_late);
		tv_auto_business=(TextView)findViewById(R.id.tv_auto_business);
		tv_auto_leave=(TextView)findViewById(R.id.tv_auto_leave);
		undering_screen_starttime_img=(ImageView)findViewById(R.id.undering_screen_starttime_img);
		undering_screen_endtime_img=(ImageView)findViewById(R.id.undering_screen_endtime_img);
		rl_undering_date=(RelativeLayout)findViewById(R.id.rl_undering_date);
		datePicker=(DatePicker)findViewById(R.id.datePiecker_undering);
		undering_screen_starttime_tx=(TextView)findViewById(R.id.undering_screen_starttime_tx);
		undering_screen_endtime_tx=(TextView)findViewById(R.id.undering_screen_endtime_tx);
		btn_date_ok=(Button)findViewById(R.id.btn_date_ok);
		btn_date_cancel=(Button)findViewById(R.id.btn_date_cancel);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_auto_normal.setOnClickListener(this);
		tv_auto_activity.setOnClickListener(this);
		tv_auto_late.setOnClickListener(this);
		tv_auto_business.setOnClickListener(this);
		tv_auto_leave.setOnClickListener(this);
		undering_screen_starttime_img.setOnClickListener(this);
		undering_screen_endtime_img.setOnClickListener(this);
		btn_date_ok.setOnClickListener(this);
		btn_date_cancel.setOnClickListener(this);
	}

	@Override
	public void initData() {
		database=new LaucherDataBase(this);
		// The normal option starts highlighted to match multiple_flag being "1"; this relies on
		// initView having already bound the views.
		tv_auto_normal.setSelected(true);
		tv_auto_normal.setTextColor(getResources().getColor(R.color.white));
		multiple_flag="1";
		Calendar calendar = Calendar.getInstance(); 
		 int year = calendar.get(Calendar.YEAR); 
		 // Calendar.MONTH is zero-based, so it goes to the picker unchanged but is shifted by one
		 // in the text: month index 2 and day 5 give a string ending "-3-5".
		 int month = calendar.get(Calendar.MONTH); 
		 int day = calendar.get(Calendar.DAY_OF_MONTH); 
		 dateStr=year+"-"+(month+1)+"-"+day;
		 // Only this listener updates dateStr, so pressing OK without moving the picker writes
		 // today's date.
		 datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() { 
			 @Override 
			 public void onDateChanged(DatePicker view, int year, 
			 int monthOfYear, int dayOfMonth) { 
				 dateStr = year+ "-" + (monthOfYear + 1) 
						 + "-" + dayOfMonth; 
			 } 
		 });
	}

	/**
	 * Posts the date range, department and multiplier together with the signing fields: md5text is
	 * the MD5 of the account id, IMEI and timestamp joined in that order, and the same timestr and
	 * imei are sent alongside it.
	 */
	public void initAutoOrders(String dateStart,String dateEnd ,String flag){
		String timestr=RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String MD5code = MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);
		RequestParams param=new RequestParams();
		param.put("timestr", timestr);
		param.put("imei", imei);
		param.put("md5text", MD5code);
		param.put("useraccount", Settings.getAccountId());
		param.put("userDateStart", dateStart);
		param.put("userDateEnd", dateEnd);
		param.put("deptId", Settings.getDeptid());
		param.put("multiple", flag);
		HttpClient.post("/app/appOrder/getOrder4Auto", param, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultOrderMatergood>>(this){
			@Override
			public void onSuccess(ReturnListInfo<HttpResultOrderMatergood> result) {
				// A reply with a non-null but empty list still clears the cart and opens the cart
				// screen with no rows.
				if(handleError(OrderAutoOrderActivity.this, result)&&result.data!=null){
					// A reply without a goods list gets the refusal below, so the cart is kept.
					database.open();
					database.deleteCARTS();//首先清除表格的全部数据
					// Each returned good is stored with its server-supplied order quantity, after
					// its materId and mgTypeid are set to 0.
					for(int i=0;i<result.data.size();i++){
						HttpResultOrderMatergood matergood=result.data.get(i);
						matergood.setMaterId(0L);
						matergood.setMgTypeid(0L);
						database.insertOrderMatergood(matergood, matergood.getOrderNum());
					}
					// The connection is closed before the cart screen starts, and that screen
					// reads the table through its own database instance.
					database.close();
					Intent intent = new Intent(OrderAutoOrderActivity.this, OrderCartsActivity.class);
					startActivity(intent);
				}else{
					ToastUtil.showShort(OrderAutoOrderActivity.this, "不符合自动生成订单要求");
				}
			}
			@Override
			public void onFailure() {
				Toast.makeText(OrderAutoOrderActivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_LONG)
						.show();
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// finish only schedules the close, so the lines after it still run and the cart table
			// is cleared.
			finish();
			database.open();
			database.deleteCARTS();
			database.close();
			break;
		case R.id.tv_search:
			// Sends whatever text the two date fields show, including their initial layout text if
			// no date was picked.
			initAutoOrders(undering_screen_starttime_tx.getText().toString(), undering_screen_endtime_tx.getText().toString(), multiple_flag);
			break;
		case R.id.undering_screen_starttime_img:
			date_flag="1";
			rl_undering_date.setVisibility(View.VISIBLE);
			break;
		case R.id.undering_screen_endtime_img:
			date_flag="2";
			rl_undering_date.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_date_ok:
			// OK applies the picker's current dateStr to the field chosen by date_flag and hides
			// the panel; cancel only hides it.
			if(date_flag.equals("1")){
				undering_screen_starttime_tx.setText(dateStr);
			}else{
				undering_screen_endtime_tx.setText(dateStr);
			}
			rl_undering_date.setVisibility(View.GONE);
			break;
		case R.id.btn_date_cancel:
			rl_undering_date.setVisibility(View.GONE);
			break;
		case R.id.tv_auto_normal:
			// Each option first refreshes the highlight through setSelected, then records its own
			// value for the next request.
			setSelected(v.getId());
			multiple_flag="1";
			break;
		case R.id.tv_auto_activity:
			setSelected(v.getId());
			multiple_flag="1.2";
			break;
		case R.id.tv_auto_late:
			setSelected(v.getId());
			multiple_flag="1.3";
			break;
		case R.id.tv_auto_business:
			setSelected(v.getId());
			multiple_flag="1.5";
			break;
		case R.id.tv_auto_leave:
			setSelected(v.getId());
			multiple_flag="2";
			break;
		default:
			break;
		} 
	}
	
	/**
	 * Draws the option whose id is vid as selected with white text and resets the other four to
	 * unselected with black text. When vid is one of the five ids, exactly one option ends up
	 * highlighted; when it is not, none is.
	 */
	public void setSelected(int vid){
		int[] arr_vid;
		arr_vid=new int[]{
				R.id.tv_auto_normal,R.id.tv_auto_activity,R.id.tv_auto_late,R.id.tv_auto_business,R.id.tv_auto_leave
		};
		for(int i=0;i<arr_vid.length;i++){
			if(vid==arr_vid[i]){
				TextView textView=(TextView)findViewById(vid);
				textView.setSelected(true);
				textView.setTextColor(getResources().getColor(R.color.white));
			}else{
				TextView textView=(TextView)findViewById(arr_vid[i]);
				textView.setSelected(false);
				textView.setTextColor(getResources().getColor(R.color.text_black));
			}
		}
	}
}
