/*
 * Collects search filters for a revenue collection list and returns them to the activity that
 * opened this screen. The init methods inflate the layout, bind the views, make this activity the
 * click listener for each clickable view, and seed the date pickers with today. They also feed the
 * company autocomplete from a department list passed in the launching intent. onClick opens and
 * closes the two choice panels, records a use code and a status code, sets the start and end dates
 * and clears all criteria. Its select branch checks the date range and sends every criterion back
 * as intent extras with result code 1.
 */
package com.zallarel.hualaishi.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.RevenueSearchSpinnerAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultDepartment;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FanctionRevenueManagerSearchActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_back;
	private TextView tv_top_text;
	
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
	
	private AutoCompleteTextView sp_name;//autocompleletextview自动提示所有的公司名称
	private Button btn_select;
	private Button btn_clear;
	
	private TextView tv_startdate;
	private TextView tv_enddate;
	
	/**
	 * Seeded with today in initData. Both date pickers open on these shared values, and each pick
	 * overwrites the year and the day.
	 */
	int mYear, mMonth, mDay;
	Calendar c;
	
	/**
	 * Codes sent back as the status and busType extras. An empty string means nothing was chosen,
	 * which is also what btn_clear restores.
	 */
	String flag_revenue = "";
	String flag_use = "";
	
	String depId="";//公司id，通过下拉列表选择
	
	List<HttpResultDepartment> deptList;//接收所有的公司名称
	RevenueSearchSpinnerAdapter spinnerAdapter;//下拉列表adapter
	@Override
	public void initContentView() {
		setContentView(R.layout.popupwindow_revenue);
	}

	@Override
	public void initView() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) this.findViewById(R.id.tv_top_text);
		tv_top_text.setText("归集筛选");
		
		ll_use = (LinearLayout) this.findViewById(R.id.ll_use);
		ll_use_state = (LinearLayout) this.findViewById(R.id.ll_use_state);
		
		ll_revenue = (LinearLayout) this.findViewById(R.id.ll_revenue);
		ll_revenue_state = (LinearLayout) this.findViewById(R.id.ll_revenue_state);
		
		tv_use_ok = (TextView) this.findViewById(R.id.tv_use_ok);
		tv_use_no = (TextView) this.findViewById(R.id.tv_use_no);
		
		tv_revenue_ok = (TextView) this.findViewById(R.id.tv_revenue_ok);
		tv_revenue_no = (TextView) this.findViewById(R.id.tv_revenue_no);
		tv_revenue_ing = (TextView) this.findViewById(R.id.tv_revenue_ing);
		tv_revenue_fail = (TextView) this.findViewById(R.id.tv_revenue_fail);
		
		tv_revenue = (TextView) this.findViewById(R.id.tv_revenue);
		tv_use = (TextView) this.findViewById(R.id.tv_use);
		
		sp_name = (AutoCompleteTextView) this.findViewById(R.id.sp_name);
		
		btn_select = (Button) this.findViewById(R.id.btn_select);
		btn_clear = (Button) this.findViewById(R.id.btn_clear);
		
		tv_startdate = (TextView) this.findViewById(R.id.tv_startdate);
		tv_enddate = (TextView) this.findViewById(R.id.tv_enddate);
	}

	@Override
	public void initListener() {
		ll_use.setOnClickListener(this);
		tv_startdate.setOnClickListener(this);
		tv_enddate.setOnClickListener(this);
		ll_revenue.setOnClickListener(this);
		
		tv_use_ok.setOnClickListener(this);
		tv_use_no.setOnClickListener(this);
		tv_revenue_fail.setOnClickListener(this);
		tv_revenue_ing.setOnClickListener(this);
		tv_revenue_no.setOnClickListener(this);
		tv_revenue_ok.setOnClickListener(this);
		
		btn_select.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		// The unchecked cast relies on the launching intent carrying a serializable List of
		// HttpResultDepartment under "deptList".
		deptList = (List<HttpResultDepartment>) getIntent().getSerializableExtra("deptList");
		
		spinnerAdapter = new RevenueSearchSpinnerAdapter(this, R.layout.layout_loadapk, deptList);
		sp_name.setAdapter(spinnerAdapter);
		// Suggestions start appearing after one typed character.
		sp_name.setThreshold(1);
		

		sp_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// The id is used as the index into the adapter's filtered list, so it has to match the
			// row's position in that list. The matching department's id becomes depId for the
			// search, and its name replaces the typed text.
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				// 选中项取自过滤后的列表
				depId = ((HttpResultDepartment)((RevenueSearchSpinnerAdapter)parent.getAdapter()).getFilteredList().get((int) id)).getDepId();	
				sp_name.setText(((HttpResultDepartment)((RevenueSearchSpinnerAdapter)parent.getAdapter()).getFilteredList().get((int) id)).getDepName());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Created on every click but filled and used only by the btn_select branch.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_startdate:
			DatePickerDialog.OnDateSetListener listener = 
            new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					mYear=year;
					// DatePicker counts months from 0, so 1 is added before display. For example,
					// picking the third month gives monthOfYear 2, which is shown as 3. Month and
					// day are written without zero padding.
					monthOfYear+=1;
					mDay=dayOfMonth;
					tv_startdate.setText(mYear+"-"+monthOfYear+"-"+mDay);
				}
			};
			// Opens on mYear, mMonth and mDay, so after a pick the next dialog starts from the
			// picked year and day.
			new DatePickerDialog(this, listener, mYear, mMonth, mDay).show();
			break;
		case R.id.tv_enddate:
			DatePickerDialog.OnDateSetListener listener1 = 
            new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					mYear=year;
					monthOfYear+=1;
					mDay=dayOfMonth;
					tv_enddate.setText(mYear+"-"+monthOfYear+"-"+mDay);
				}
			};
			new DatePickerDialog(this, listener1, mYear, mMonth, mDay).show();
			break;
			
		case R.id.ll_use:
			// Tapping the use row shows its choice panel if hidden and hides it if shown.
			if (ll_use_state.getVisibility() == View.GONE) {
				ll_use_state.setVisibility(View.VISIBLE);
			}else {
				ll_use_state.setVisibility(View.GONE);
			}			
			break;
		case R.id.tv_use_ok:
			// Each use option stores its code, closes the panel and copies its own label into
			// tv_use.
			flag_use="1";
			ll_use_state.setVisibility(View.GONE);
			tv_use.setText(tv_use_ok.getText().toString());
			break;
		case R.id.tv_use_no:
			flag_use="2";
			ll_use_state.setVisibility(View.GONE);
			tv_use.setText(tv_use_no.getText().toString());
			break;
		case R.id.ll_revenue:
			if (ll_revenue_state.getVisibility() == View.GONE) {
				ll_revenue_state.setVisibility(View.VISIBLE);
			}else {
				ll_revenue_state.setVisibility(View.GONE);
			}	
			break;
		case R.id.tv_revenue_no:
			// Status codes by option are: tv_revenue_no 3, tv_revenue_ok 6, tv_revenue_ing 5 and
			// tv_revenue_fail 7. The tapped option's text becomes the shown status.
			flag_revenue="3";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_no.getText().toString());
			break;
		case R.id.tv_revenue_ok:
			flag_revenue="6";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_ok.getText().toString());
			break;
		case R.id.tv_revenue_ing:
			flag_revenue="5";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_ing.getText().toString());
			break;
		case R.id.tv_revenue_fail:
			flag_revenue="7";
			ll_revenue_state.setVisibility(View.GONE);
			tv_revenue.setText(tv_revenue_fail.getText().toString());
			break;
			
			
		case R.id.btn_select:
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
			// Empty or unparsable date text throws ParseException, which is only logged. The range
			// check is then skipped and the filter is still returned. Only a parsed start later
			// than a parsed end stops the return, with a toast.
			try {
				Date d1 = sdformat.parse(tv_startdate.getText().toString());
				Date d2 =sdformat.parse(tv_enddate.getText().toString());
				if(d1.getTime()>d2.getTime()){
					ToastUtil.showShort(getApplicationContext(), "结束日期不能小于开始日期");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Criteria that were never chosen are sent as empty strings. The dates are sent as the
			// displayed text, not as the parsed Date values.
			intent.putExtra("status", flag_revenue);
			intent.putExtra("busType", flag_use);
			intent.putExtra("orderStartDate", tv_startdate.getText().toString());
			intent.putExtra("orderEndDate", tv_enddate.getText().toString());
			intent.putExtra("depId", depId);
			setResult(1, intent);
			finish();
			break;
		case R.id.btn_clear:
			// Resets every criterion and both placeholder labels to their starting state, and the
			// screen stays open.
			tv_startdate.setText("");
			tv_enddate.setText("");
			flag_revenue="";
			flag_use="";
			tv_use.setText("请选择用途");
			tv_revenue.setText("请选择状态");
			sp_name.setText("");
			depId="";
			break;
		}
	}
}
