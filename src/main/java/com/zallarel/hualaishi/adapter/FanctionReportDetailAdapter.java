/*
 * Shows saved report lines as read-only rows: the order type name, the order count and the order
 * sum, with both input fields disabled.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.OrderTypeBussRO;

import java.util.List;

public class FanctionReportDetailAdapter extends BaseArrayAdapter<OrderTypeBussRO> {

	public FanctionReportDetailAdapter(Context context, int layid, List list) {
		super(context, layid, list);
	
	}
	
	
	/**
	 * These fields are reassigned on every bind and hold the views of the last bound row.
	 */
	TextView tv_report_zhifubao;
	EditText	et_report_num; 
	EditText et_money_num;

	@Override
	public void bindView(OrderTypeBussRO objs, int i, View view) {
		
		tv_report_zhifubao = (TextView) view.findViewById(R.id.tv_report_zhifubao);
		et_report_num  = (EditText) view.findViewById(R.id.et_report_num);
		et_money_num  = (EditText) view.findViewById(R.id.et_money_num);
		
		// Only a null name is replaced by empty text. getOrderType() itself must return a non-null
		// value.
		tv_report_zhifubao.setText(objs.getOrderType().getOtName() == null ? "" : objs.getOrderType().getOtName());
		tv_report_zhifubao.setTextColor(Color.BLACK);
		et_report_num.setText(objs.getOrderNum() == null ? "" : objs.getOrderNum());
		et_report_num.setTextColor(Color.BLACK);
		et_report_num.setEnabled(false);
		et_report_num.setTextColor(Color.BLACK);
		et_money_num.setEnabled(false);
		// The sum is stored in hundredths and shown divided by 100, for example "1250" becomes
		// "12.5". A sum that is not numeric throws NumberFormatException.
		et_money_num.setText(objs.getOrderSum() == null?"":(Float.valueOf(objs.getOrderSum())/100)+"");
		
		
	}

}
