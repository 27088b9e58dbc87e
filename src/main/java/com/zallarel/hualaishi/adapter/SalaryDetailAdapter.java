/*
 * Binds salary detail rows, each showing a name and a value taken from HttpResultSalaryDetail.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultSalaryDetail;

import java.util.ArrayList;
import java.util.List;

public class SalaryDetailAdapter extends BaseArrayAdapter<HttpResultSalaryDetail>{
	TextView salary_name;
	TextView salary_num;
	List<HttpResultSalaryDetail> listdata = new ArrayList<HttpResultSalaryDetail>();
	Context context;
	
	public SalaryDetailAdapter(Context context, int layid,
			List listdata) {
		super(context, layid, listdata);
		// Keeps the list passed in, the same one handed to the superclass.
		this.listdata = listdata;
		this.context = context;
	}

	public  final class  ViewHolder{    
        TextView salary_name;
        TextView salary_num;
}

	@Override
	public void bindView(HttpResultSalaryDetail obj, int position, View view) {
		// A fresh ViewHolder is built and stored as the row tag on every bind, so the views are
		// still looked up each time.
		ViewHolder viewHolder=new  ViewHolder();  
		viewHolder.salary_name = (TextView)view.findViewById(R.id.salary_detail_tv);
		viewHolder.salary_num = (TextView)view.findViewById(R.id.salary_detail_num);
		
		view.setTag(viewHolder);
		
		String name = obj.getName();
		String num = obj.getValue();
		viewHolder.salary_name.setText(name);
		viewHolder.salary_num.setText(num);
	}
}
