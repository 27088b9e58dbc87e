/*
 * Binds one row per scrap report summary, showing the report date, a review status, a joined list
 * of item names with quantities, and a goods total. The fields name, total, status and date are
 * scratch space shared by every bindView call, so each call sets or resets them before use.
 * Tapping a row's look label opens ScrapDetailActivity with the full report list and the tapped
 * row's id and state.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.ScrapDetailActivity;
import com.zallarel.hualaishi.activity.ScrapManagerActivity;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.bean.result.HttpResultScrapManager;

import java.io.Serializable;
import java.util.List;

public class ScrapManageAdapter extends BaseArrayAdapter<HttpResultScrapManager> {

	List<HttpResultScrapManager> datalist = null;
	ScrapManagerActivity context;
	String name = "";
	String total;
	String status;
	String date;

	TextView scrap_date;
	TextView scrap_name;
	TextView scrap_total;
	TextView scrap_status;
	TextView goods_look;
    List<HttpResultScrapDetail> detail;
	/**
	 * The cast requires the context to be a ScrapManagerActivity, and that activity is used to
	 * start ScrapDetailActivity.
	 */
	public ScrapManageAdapter(Context context, int layid, List<HttpResultScrapManager> datalist) {
		super(context, layid, datalist);
		this.datalist = datalist;
		this.context = (ScrapManagerActivity) context;
	}

	@Override
	public void bindView(final HttpResultScrapManager obj, int position, View view) {
		scrap_date = (TextView) view.findViewById(R.id.scrap_date);
		scrap_status = (TextView) view.findViewById(R.id.scrap_status);
		scrap_name = (TextView) view.findViewById(R.id.scrap_name);
		scrap_total = (TextView) view.findViewById(R.id.scrap_total);
		goods_look = (TextView) view.findViewById(R.id.goods_look);
		// A null state or total becomes an empty string before it is shown.
		if (obj.getState()==null) {
			status="";
		}else{
			status = obj.getState();
		}
	if (obj.getTotal()==null) {
		total="";
	}else{
		total=obj.getTotal();
	}
 
		// The date is reset for each row. It comes from the first detail's date, keeping only the
		// text before the first space.
		date = "";
		// If the report has no details, the loop does not run and both date and name stay empty.
		for (int z = 0; z < obj.getResultScrapDetail().size(); z++) {
			if (obj.getResultScrapDetail().get(0).getDate() != null) {
				String[] str1 = obj.getResultScrapDetail().get(0).getDate().split(" ");
				date = str1[0];
			}
			// The 、 separator is skipped while name is still the empty string. For example, "Bolt"
			// with num "2" and unit "box", then "Nut" with no num and unit "kg", gives
			// "Bolt(2box)、Nut(kg)".
			String c = "、";
			if (name == "" || name == null) {
				c = "";
			}
			name = name + c + obj.getResultScrapDetail().get(z).getName() + "(" + (obj.getResultScrapDetail().get(z).getNum()==null?"":obj.getResultScrapDetail().get(z).getNum()) + (obj.getResultScrapDetail().get(z).getUnit()==null?"":obj.getResultScrapDetail().get(z).getUnit()) + ")";
		}
		scrap_total.setText("总计：" + total + "件商品");
		scrap_name.setText(name + "");
		// name is a field, so it is cleared here; otherwise the next row would add its items to
		// this row's text.
		name = "";
		scrap_date.setText("上报时间" + date + "");
		// State "0" shows "not passed" in the tian_xie colour, "1" shows reviewed and "2" shows
		// pending. Any other value, null included, shows "all".
		if (status != null && status.equals("0")) {
			scrap_status.setText("状态：未通过");
			scrap_status.setTextColor(view.getResources().getColor(R.color.tian_xie));
		} else if (status != null && status.equals("1")) {
			scrap_status.setText("状态：已审核");
			scrap_status.setTextColor(view.getResources().getColor(R.color.black));
		} else if (status != null && status.equals("2")) {
			scrap_status.setText("状态：待审核");
			scrap_status.setTextColor(view.getResources().getColor(R.color.black));
		} else{
			scrap_status.setText( "状态：全部");
			scrap_status.setTextColor(view.getResources().getColor(R.color.black));
		}
		
		goods_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				intent.setClass(context, ScrapDetailActivity.class);
				// The whole adapter list is serialized, not only this row. The id and status
				// extras identify which row was tapped.
				bundle.putSerializable("datalist", (Serializable) datalist);
				
				intent.putExtra("id", obj.getUseinfoId());
				intent.putExtras(bundle);
				intent.putExtra("status", obj.getState());
				context.startActivity(intent);
			}
		});
	}
}
