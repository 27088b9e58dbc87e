/*
 * Lists submitted sales reports, one row per report, with date, item summary, total and review
 * status. The date is the part of the first detail's date before the first space. The summary
 * joins each detail as name(quantity unit) separated by "、". Tapping the view text opens the
 * detail screen with the whole list, the report's user info id and its state.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.SalesReportActivity;
import com.zallarel.hualaishi.activity.SalesReportDetailActivity;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.bean.result.HttpResultScrapManager;

import java.io.Serializable;
import java.util.List;

public class SalesReportAdapter extends BaseArrayAdapter<HttpResultScrapManager> {
	List<HttpResultScrapManager> datalist;
	TextView scrap_date,scrap_status,scrap_name,scrap_total,goods_look;
	/**
	 * The constructor casts the given context to SalesReportActivity, so any other context throws
	 * ClassCastException.
	 */
	SalesReportActivity context;
	/**
	 * name gathers one row's summary across the loop and is cleared after being shown.
	 */
	String name="",status,date,total;
	public SalesReportAdapter(Context context, int need_goods_list,
			List<HttpResultScrapManager> list) {
		super(context, need_goods_list, list);
		this.context=(SalesReportActivity) context;
		datalist=list;
	}
	
	public void bindView(final HttpResultScrapManager obj, int i, View view) {
	    scrap_date=(TextView) view.findViewById(R.id.scrap_date);
	    scrap_status=(TextView) view.findViewById(R.id.scrap_status);
	    scrap_name=(TextView) view.findViewById(R.id.scrap_name);
	    scrap_total=(TextView) view.findViewById(R.id.scrap_total);
	    goods_look=(TextView) view.findViewById(R.id.goods_look);
	 
	    status=obj.getState()==null?"":obj.getState();
	    total=obj.getTotal()==null?"":obj.getTotal();
	    date="";
	    // Each pass rereads the date from detail 0; a value "A B" gives "A", and a null date
	    // leaves it empty.
	    for(int z=0;z<obj.getResultScrapDetail().size();z++){
    	  if(obj.getResultScrapDetail().get(0).getDate()!=null){
    			String strs[]=obj.getResultScrapDetail().get(0).getDate().split(" ");
    		    date=strs[0];
    	  }
    	  String c="、";
    	  // Only the first entry gets no separator: details X with 2 box and Y with 3 kg give
    	  // "X(2box)、Y(3kg)".
    	  if(name=="" || name==null){
    		  c="";
    	  }
	      name=name+c+obj.getResultScrapDetail().get(z).getName()+"("+(obj.getResultScrapDetail().get(z).getNum()==null?"":obj.getResultScrapDetail().get(z).getNum())+(obj.getResultScrapDetail().get(z).getUnit()==null?"":obj.getResultScrapDetail().get(z).getUnit())+")";
	    }
	    scrap_total.setText("总计："+total+"件商品");
	    scrap_name.setText(""+name);
	    name="";
	    // date is a field too, so it is cleared before each row; a report with no dated detail
	    // shows no date.
	    scrap_date.setText("上报时间"+date);
	    // State "0" shows not passed in the tian_xie colour, "1" shows reviewed, and any other
	    // value, null included, shows pending.
	    if(status!=null&&status.equals("0")){//审核状态
	    	scrap_status.setText("状态：未通过");
	    	scrap_status.setTextColor(view.getResources().getColor(R.color.tian_xie));
	    	
	    }else if(status!=null&&status.equals("1")){
	    	scrap_status.setText("状态：已审核");
	    	scrap_status.setTextColor(view.getResources().getColor(R.color.black));
	    }else{
	    	scrap_status.setText("状态：待审核");
	    	scrap_status.setTextColor(view.getResources().getColor(R.color.black));
	    }
	    
	    goods_look.setOnClickListener(new View.OnClickListener() {//上报详情
				
				@Override
				public void onClick(View v) {
					Intent  intent=new Intent();
					Bundle  bundle=new Bundle();
					
					intent.setClass(context, SalesReportDetailActivity.class);
					// The cast throws ClassCastException unless the list object is Serializable;
					// the whole list is sent, not only this report.
					bundle.putSerializable("datalist1", (Serializable)datalist);
				
					// The detail screen gets the report's user info id as "id1" and its state as
					// "status1".
					intent.putExtra("id1",obj.getUseinfoId());
					intent.putExtras(bundle);
					intent.putExtra("status1",obj.getState());
					context.startActivity(intent);
				}
			});
	    
	}


	
}
