/*
 * Fills logistics rows with the address and time from each HttpResultQueryLogistics. Null fields
 * are replaced with empty strings before the two text views are set.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultQueryLogistics;

import java.util.List;

public class QueryLogisticsAdapter extends BaseArrayAdapter<HttpResultQueryLogistics>{
	
	public QueryLogisticsAdapter(Context context, int layid, List<HttpResultQueryLogistics> list){
		super(context,layid,list);
	}

	@Override
	public void bindView(HttpResultQueryLogistics ucobj, int position, View view) {
		String query_address;
		if(ucobj.getQuery_address() == null){
			query_address = "";
		}else{
			query_address = ucobj.getQuery_address();
		}
		String query_date ;
		if(ucobj.getQuery_date() == null){
			query_date = "";
		}else{
			query_date = ucobj.getQuery_date();
		}
		// Views are looked up on every bind instead of being cached, and their text is
		// overwritten, so a recycled row shows only the current entry.
		TextView query_address_view = (TextView)view.findViewById(R.id.tv_logistics_address);
		TextView query_date_view = (TextView)view.findViewById(R.id.tv_logistics_time);
		query_address_view.setText(query_address);
		query_date_view.setText(query_date);
		
 	}

	
}
