/*
 * Binds wage list rows. The pay period is shown as year-month, the total is wrapped in currency
 * text, and the payout status label is chosen from the integer send type.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultMyWage;

import java.util.List;

public class SalaryListAdapter extends BaseArrayAdapter<HttpResultMyWage>{
	TextView tv_date;TextView tv_fafang;TextView tv_wage;ImageButton imgb_detail;
	public SalaryListAdapter(Context context, int layid,List<HttpResultMyWage> list) {
		super(context, layid, list);
	}

	@Override
	public void bindView(HttpResultMyWage obj, int position, View view) {
		// A null year, month or total becomes an empty string; for example, a missing year with
		// month 5 shows "-5".
		String year;
		if(obj.getsSendyear() == null){
			year = "";
		}else{
			year = obj.getsSendyear();
		}
		String month;
		if(obj.getsSendmonth() == null){
			month = "";
		}else{
			month = obj.getsSendmonth();
		}
		String salary;
		if(obj.getsFacesalary() == null){
			salary = "";
		}else{
			salary = obj.getsFacesalary();
		}
		tv_date = (TextView)view.findViewById(R.id.tv_date);
		tv_fafang = (TextView)view.findViewById(R.id.tv_fafang);
		tv_wage = (TextView)view.findViewById(R.id.tv_wage);
		imgb_detail = (ImageButton)view.findViewById(R.id.imageButton1);
		tv_date.setText(year+"-"+month);
		tv_wage.setText("总计￥"+salary+"元");
		// Send types 1 and 0 have their own labels, and only 0 turns the text red. Any other
		// value, such as 2, falls through to the third label.
		if(obj.getSendtype() == 1){
			tv_fafang.setText("已经发放");
		}else if(obj.getSendtype() == 0){
			tv_fafang.setText("未发放");
			tv_fafang.setTextColor(Color.RED);
		}else{
			tv_fafang.setText("部分发放");
		}
		
	}


}
