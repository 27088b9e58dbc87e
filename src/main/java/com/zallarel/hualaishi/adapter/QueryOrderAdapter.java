/*
 * Binds order rows and wires their buttons according to order state. bindView turns five nullable
 * fields into strings and shows the numeric state through setRecordstatus. Then, depending on
 * whether the state string is "1", "2" or "3", it shows or hides the button bar and attaches
 * listeners. These listeners start OrderDetailsActivity or QueryLogisticsActivity through the
 * context stored at construction. The details link always opens OrderDetailsActivity with the
 * order id and the raw state as extras.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.OrderDetailsActivity;
import com.zallarel.hualaishi.activity.QueryLogisticsActivity;
import com.zallarel.hualaishi.bean.result.HttpResultQueryOrder;

import java.util.List;

public class QueryOrderAdapter extends BaseArrayAdapter<HttpResultQueryOrder>{
	Button view_logistics;
	Button confirm_receipt;
	RelativeLayout rl_quert_order_button;
	RelativeLayout rl_quert_order_textview;
	TextView view_details_view;
	TextView order_time_view;
	TextView order_state_view;
	TextView order_sn_view;
	TextView order_note_view;
	TextView order_num_view;
	TextView details_view;
	/**
	 * Stored from the constructor; every click listener uses it to start activities.
	 */
	Context context;
	
	public QueryOrderAdapter(Context context, int layid, List<HttpResultQueryOrder> list){
		super(context,layid,list);
		this.context = context;
	}

	@Override
	public void bindView(final HttpResultQueryOrder ucobj, int position, View view) {
		// Null fields become empty strings, so the text views and the equals checks below never
		// receive null.
		String order_time;
		if(ucobj.getOrder_time() == null){
			order_time = "";
		}else{
			order_time =ucobj.getOrder_time();
		}
		String order_note;
		if(ucobj.getOrder_note() == null){
			order_note = "";
		}else{
			order_note = ucobj.getOrder_note();
		}
		String order_state;
		if(ucobj.getOrder_state() == null){
			order_state = "";
		}else{
			order_state = ucobj.getOrder_state();
		}
		String order_sn;
		if(ucobj.getOrder_sn() == null){
			order_sn = "";
		}else{
			order_sn = ucobj.getOrder_sn();
		}
		String order_num;
		if(ucobj.getOrderNum() == null){
			order_num = "";
		}else{
			order_num = ucobj.getOrderNum();
		}
		order_time_view = (TextView)view.findViewById(R.id.tv_quert_order_time);
		order_state_view = (TextView)view.findViewById(R.id.tv_quert_order_state);
		order_sn_view = (TextView)view.findViewById(R.id.tv_order_number);
		order_note_view = (TextView)view.findViewById(R.id.tv_all_products);
		order_num_view = (TextView)view.findViewById(R.id.tv_total);
		
		order_time_view.setText(order_time);
		// A null state (mapped to "" above) shows no label; parseInt throws on non-digits, so a
		// non-empty state must be a numeric string.
		order_state_view.setText(order_state.length() == 0 ? "" : setRecordstatus(Integer.parseInt(order_state)));
		order_sn_view.setText(order_sn);
		order_note_view.setText(order_note);
		order_num_view.setText(order_num);
		 
		details_view = (TextView)view.findViewById(R.id.tv_view_details);
		// The listener captures ucobj, which is why the parameter is final. A click sends the id
		// and state of the order bound at that moment, and rebinding the row replaces the
		// listener.
		details_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("order_id", ucobj.getOrder_id());
				intent.putExtra("order_state", ucobj.getOrder_state());
				intent.setClass(context,
						OrderDetailsActivity.class);
				context.startActivity(intent);
			}
		});
		
		view_logistics = (Button)view.findViewById(R.id.bt_view_logistics);
		confirm_receipt = (Button)view.findViewById(R.id.bt_confirm_receipt);
		
		rl_quert_order_textview = (RelativeLayout)view.findViewById(R.id.rl_quert_order_textview);
		rl_quert_order_button = (RelativeLayout)view.findViewById(R.id.rl_quert_order_button);
		// These state checks are separate ifs, so the row is first reset to the layout's own
		// state and recycled rows do not keep the visibility and listeners of an earlier state.
		rl_quert_order_textview.setVisibility(View.VISIBLE);
		view_logistics.setVisibility(View.VISIBLE);
		confirm_receipt.setVisibility(View.VISIBLE);
		confirm_receipt.setText("确认收货");
		view_logistics.setOnClickListener(null);
		confirm_receipt.setOnClickListener(null);
		// State "1" hides the whole button bar and keeps the text area. Any other state shows the
		// bar. For states other than "1" to "3", including an empty state, both buttons stay
		// visible with the reset text and no listeners.
		if(order_state.equals("1")){
			rl_quert_order_button.setVisibility(View.GONE);
			rl_quert_order_textview.setVisibility(View.VISIBLE);
		}else{
			rl_quert_order_button.setVisibility(View.VISIBLE);
		}
		// In state "2", the logistics button opens QueryLogisticsActivity with no extras. The
		// confirm button opens OrderDetailsActivity with the same extras as the details link.
		if(order_state.equals("2")){
			confirm_receipt.setVisibility(View.VISIBLE);
			view_logistics.setVisibility(View.VISIBLE);
			confirm_receipt.setText("确认收货");
			
			view_logistics.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context,
							QueryLogisticsActivity.class);
					context.startActivity(intent);
				}
			});
			confirm_receipt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("order_id", ucobj.getOrder_id());
					intent.putExtra("order_state", ucobj.getOrder_state());
					intent.setClass(context,
							OrderDetailsActivity.class);
					context.startActivity(intent);
				}
			});
		}
		// State "3" hides the text area and the logistics button, then relabels the confirm button
		// so that it opens QueryLogisticsActivity in their place.
		if(order_state.equals("3")){
			rl_quert_order_textview.setVisibility(View.GONE);
			view_logistics.setVisibility(View.GONE);
			confirm_receipt.setText("查看物流");
			confirm_receipt.setVisibility(View.VISIBLE);
			confirm_receipt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context,
							QueryLogisticsActivity.class);
					context.startActivity(intent);
				}
			});
		}
		
 	}
	/**
	 * Maps state codes 1 to 4 to display labels. Any other code, such as 0 or 7, gives an empty
	 * string and leaves the state view blank. For example, the state "2" is parsed to 2 and yields
	 * the second label.
	 */
	public String setRecordstatus(int typead){
		String str ="";
		switch (typead) {
		case 1:
			str = "待发货";
			break;
		case 2:
			str = "待收货";
			break;
		case 3:
			str = "已确认";
			break;
		case 4:
			str = "已取消，问题订单";
			break;
		default:
			break;
		}
		
		return str;
	}
}
