/*
 * Turns a list of Orders into report rows, each showing a business date, a status label, an amount
 * in yuan and a submit time, with a button that asks the hosting FanctionRevenueReportActivity to
 * act on that order. The constructor requires the context to be that activity, because clicks are
 * posted as messages to its handler field and rows are inflated from it. getView builds a fresh
 * row on each call and fills it straight from the Orders item. The only state shared between calls
 * is the money field, which holds the amount of the row built last.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.FanctionRevenueReportActivity;
import com.zallarel.hualaishi.bean.result.HttpResultAddReport;
import com.zallarel.hualaishi.bean.result.Orders;

import java.text.DecimalFormat;
import java.util.List;

public class FanctionRevenueReportAdapter extends BaseAdapter{
	FanctionRevenueReportActivity fanctionRevenueReportActivity;
	private int mLayoutID;
	Context context;
	HttpResultAddReport obj;
	String money;//金额

	
	List<Orders> list;
	public FanctionRevenueReportAdapter(Context context, int layid, List<Orders> list2) {
		this.list = list2;
		this.mLayoutID = layid;
		// The cast throws ClassCastException if any other kind of Context is passed in.
		this.fanctionRevenueReportActivity = (FanctionRevenueReportActivity) context;
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Orders obj = list.get(position);
		// convertView is not reused, so every call inflates a new row, and the status and button
		// setup below starts from the layout's defaults.
		View view = LayoutInflater.from(fanctionRevenueReportActivity).inflate(mLayoutID, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_quert_order = (TextView) view.findViewById(R.id.tv_quert_order);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time1);
		holder.tv_report_money = (TextView) view.findViewById(R.id.tv_report_money111);
		holder.tv_report_time = (TextView) view.findViewById(R.id.tv_report_time);
		holder.btn_one_summarize = (Button) view.findViewById(R.id.btn_one_summarize);
		// Each click posts a new Message with what = 2 to the activity's handler, carrying this
		// row's busId, its acceptStatus as text and the amount. Because obj is final, the listener
		// reads the order bound to this row.
		holder.btn_one_summarize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle =new Bundle();
				// The message carries the amount in yuan: a busSummoney of 12345 is sent as
				// "123.45". Double division keeps the cents on large sums.
				bundle.putString("amt", obj.getBusSummoney()/100d +"");
				bundle.putString("busId", obj.getBusId());
				bundle.putString("acceptStatus", obj.getAcceptStatus()+"");
				
				msg.setData(bundle);
				fanctionRevenueReportActivity.handler.sendMessage(msg);
			}
		});
		view.setTag(holder);
		
		
		// Amounts are stored in hundredths. 12345 becomes 123.45 and is formatted as "123.45", and
		// 5 becomes "0.05", because the pattern forces two decimals and a leading zero.
		double report_money_d = obj.getBusSummoney()/100d;
		DecimalFormat df = new DecimalFormat("0.00");
		money = df.format(report_money_d);
		String time_dep;
		// A null date shows as empty text. Otherwise only the first ten characters are kept, so a
		// non-null value shorter than ten characters throws.
		if (obj.getBusDate()==null) {
			time_dep = "";
		}else {
			time_dep = obj.getBusDate().substring(0,10);
		}
		String report_time;
		// A null submit time is shown as placeholder text instead.
		if (obj.getSubmitTime() == null) {
			report_time = "暂无";
		}else {
			report_time = obj.getSubmitTime();
		}
		holder.tv_time.setText(time_dep);
		// busType 1 selects the collection labels, and any other type selects the back-payment
		// labels. In both cases status 0 is the only one that styles and shows the button, and a
		// status outside 0 to 4 leaves the status text as the layout defines it.
		if (obj.getBusType()==1L) {
			if (obj.getBusStatus()==0L) {
				//未归集
				holder.tv_quert_order.setText("状态：未归集");
				holder.tv_quert_order.setTextColor(Color.BLACK);
				holder.btn_one_summarize.setBackgroundResource(R.drawable.shape_financial_right);
				holder.btn_one_summarize.setVisibility(View.VISIBLE);
			} else if (obj.getBusStatus()==1L) {
				//归集成功
				holder.tv_quert_order.setText("状态：归集成功");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			} else if (obj.getBusStatus()==2L) {
				//准备归集
				holder.tv_quert_order.setText("状态：准备归集");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			} else if (obj.getBusStatus()==3L) {
				//归集失败
				holder.tv_quert_order.setText("状态：归集失败");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			} else if (obj.getBusStatus()==4L) {
				//归集中
				holder.tv_quert_order.setText("状态：归集中");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			}
		}else {
			if (obj.getBusStatus()==0L) {
				//未补缴
				holder.tv_quert_order.setText("状态：未补缴");
				holder.tv_quert_order.setTextColor(Color.BLACK);
				holder.btn_one_summarize.setBackgroundResource(R.drawable.shape_financial_right);
				holder.btn_one_summarize.setVisibility(View.VISIBLE);
			} else if (obj.getBusStatus()==1L) {
				//补缴成功
				holder.tv_quert_order.setText("状态：补缴成功");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			} else if (obj.getBusStatus()==2L) {
				//补缴归集
				holder.tv_quert_order.setText("状态：补缴归集");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			} else if (obj.getBusStatus()==3L) {
				//补缴失败
				holder.tv_quert_order.setText("状态：补缴失败");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			} else if (obj.getBusStatus()==4L) {
				//补缴中
				holder.tv_quert_order.setText("状态：补缴中");
				holder.tv_quert_order.setTextColor(Color.BLACK);
			}
		}
		// The label uses the two-decimal money string, while the click handler sends the raw
		// division result, so 12340 shows as "123.40" but is sent as "123.4".
		holder.tv_report_money.setText("归集总金额:"+money+"元");
		holder.tv_report_time.setText("归集时间:"+report_time);
		return view;
		
		
		
	}

	/**
	 * Holds the views found in each new row; it is set as the row's tag, but getView never reads
	 * it back.
	 */
	class ViewHolder{
		TextView tv_quert_order;
		TextView tv_time;
		TextView tv_shenpi_jine;
		TextView tv_shenpi;
		TextView tv_report_money;
		TextView tv_report_time;
		Button btn_one_summarize;
	}
}
