/*
 * Shows the goods of one order with ordered, sent and received counts, and lets plus and minus
 * buttons adjust the received count. The constructor first inserts every item into
 * LaucherDataBase. Unless the order state is "3", it also sets each item's received count to its
 * sent count. Each click parses the edit field, changes the number, and writes it both to the
 * database by goods id and to the item in the list. With state "3", the received count is shown
 * read-only.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultOrderDetails;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.List;

public class OrderDetailsAdapter extends BaseArrayAdapter<HttpResultOrderDetails> {
	TextView picture_name_view, company_view, order_number_view,delivery_number_view;
	ImageView jia, jian;
	EditText et_number_view;
	List<HttpResultOrderDetails> list;
	/**
	 * Working count shared by both button handlers; each click reads it afresh from the field.
	 */
	int num;
	Context context;
	String order_state;
	LaucherDataBase dataBase;
	CheckBox box;
	private DisplayImageOptions options;
	
	public OrderDetailsAdapter(Context context, int layid,
			List<HttpResultOrderDetails> list, String order_state) {
		super(context, layid, list);
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_loading_outside)
				.showImageForEmptyUri(R.drawable.ll_loading_outside)
				.showImageOnFail(R.drawable.ll_loading_outside)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		dataBase = new LaucherDataBase(context);
		this.order_state = order_state;
		this.list = list;
		// Inserting every item up front gives the button handlers rows to update by goods id.
		dataBase.open();
		 for (int i = 0; i < list.size(); i++) {
			 HttpResultOrderDetails ucobj = list.get(i);
			 // Outside state "3", the received count starts as the sent count, so a sent count of
			 // "10" shows 10 in the edit field.
			 if(!order_state.equals("3")){
				 ucobj.setResNum(ucobj.getSendNum().toString());
			 }
			 dataBase.insertOrderDetails(ucobj);
		 }
		dataBase.close();
	}

	@Override
	public void bindView(final HttpResultOrderDetails ucobj, final int i, View view) {
		// Each text falls back to empty when the item's value is null.
		String picture_name = "", company = "", order_number = "", SendNum="",s ="";
		picture_name = ucobj.getMgName() == null ? "" : ucobj.getMgName();
		company = ucobj.getMgUnit() == null ? "" : ucobj.getMgUnit();
		order_number = ucobj.getOrderNum() == null ? "" : ucobj.getOrderNum();
		SendNum = ucobj.getSendNum() == null ? "" : ucobj.getSendNum();
		s = ucobj.getResNum() == null ? "" : ucobj.getResNum();
		final ViewHolder viewHolder = new ViewHolder();
		
		viewHolder.jian = (ImageView) view.findViewById(R.id.iv_jian);
		viewHolder.jia = (ImageView) view.findViewById(R.id.iv_jia);
		viewHolder.jian.setTag(viewHolder);
		viewHolder.jia.setTag(viewHolder);
		et_number_view = (EditText) view.findViewById(R.id.et_number);
		viewHolder.et_number_view = et_number_view;
		
		picture_name_view = (TextView) view.findViewById(R.id.tv_picture_name);
		company_view = (TextView) view.findViewById(R.id.tv_company);
		order_number_view = (TextView) view.findViewById(R.id.tv_order_number);
		delivery_number_view = (TextView) view.findViewById(R.id.tv_delivery_number);
		et_number_view = (EditText) view.findViewById(R.id.et_number);
		viewHolder.et_number_view = et_number_view;
		
		box = (CheckBox) view.findViewById(R.id.checkbox_single);
		box.setVisibility(View.GONE);
		
		viewHolder.iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
		
		/* 加载网络图片 */
		ImageLoader.getInstance().displayImage(
				"http://203.0.113.10:8081/app/uploadFiles/uploadImgs/" + ucobj.getMgFilePath(), viewHolder.iv_picture,
				options);
		picture_name_view.setText(picture_name);
		company_view.setText(company);
		order_number_view.setText(order_number);
		delivery_number_view.setText(SendNum);
		// Shows the current received count; state "3" also disables editing below.
		et_number_view.setText(s);
		
		// The buttons are enabled first and disabled only for state "3", so each binding sets both
		// states explicitly.
		viewHolder.jian.setEnabled(true);
		viewHolder.jia.setEnabled(true);
		
		if(order_state.equals("3")){
			 et_number_view.setText(s);
			 et_number_view.setEnabled(false);
			 viewHolder.jian.setEnabled(false);
			 viewHolder.jia.setEnabled(false);
		}
	
		TextView order_view = (TextView) view.findViewById(R.id.tv_order);
		TextView delivery_view = (TextView) view.findViewById(R.id.tv_delivery);
		order_view.setText("订单数");
		delivery_view.setText("发货数");
		
		viewHolder.jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is fetched again by the bound position, so the change lands on the
				// entry held in the adapter's list.
				HttpResultOrderDetails ucobj = list.get(i);
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				try {
					num = Integer.parseInt(viewHolder.et_number_view.getText().toString());
				} catch (NumberFormatException e) {
					// A field that is not a plain integer makes the click do nothing, leaving both
					// the database and the item unchanged.
					return;
				}
				num--;
				// Minus never goes below 1: "5" becomes 4, while "2", "1" and "0" all become 1.
				if (num <= 1) {
					num = 1;
				}
				dataBase.open();
				// Both the database and the item object in the list get the new count.
				dataBase.updateOrderDetails(num + "", ucobj.getMgId().toString());
				ucobj.setResNum(num + "");
				dataBase.close();
				viewHolder.et_number_view.setText(num+"");
			}
		});
		
		viewHolder.jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpResultOrderDetails ucobj = list.get(i);
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				try {
					num = Integer.parseInt(viewHolder.et_number_view.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// Plus has no upper limit and may pass the sent count, so "5" becomes 6.
				num++;
				dataBase.open();
				dataBase.updateOrderDetails(num + "", ucobj.getMgId().toString());
				ucobj.setResNum(num + "");
				dataBase.close();
				viewHolder.et_number_view.setText(num+"");
			}
		});
		
	}

	public final class ViewHolder {
		ImageView iv_picture, jia, jian;
		EditText  et_number_view;
	}
}
