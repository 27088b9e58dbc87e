/*
 * Binds each store detail to a row that shows the store's department name.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultStoreDetail;

import java.util.List;

public class FactionStoreDetialAdapter extends BaseArrayAdapter<HttpResultStoreDetail> {

	public FactionStoreDetialAdapter(Context context, int layid,
			List list) {
		super(context, layid, list);
	
	}

	 public final class ViewHolder{
		Button btn_right;
		TextView name;
	}

	@Override
	public void bindView(HttpResultStoreDetail obj, int i, View view) {
		
		// A new holder is built and tagged on every bind, and the name view is looked up each
		// time.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.name = (TextView) view.findViewById(R.id.tv_switch_storename);
		view.setTag(viewHolder);
		
		viewHolder.name.setText(obj.getDepName());
	}

}
