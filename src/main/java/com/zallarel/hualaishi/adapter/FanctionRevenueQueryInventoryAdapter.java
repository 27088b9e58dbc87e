/*
 * Lists inventory items with a name, a stock line made of quantity and unit, a separate unit
 * label, and a picture loaded from the server by its stored path. Image display options are built
 * once in the constructor and reused for every row.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultQueryInventroy;

import java.util.List;

public class FanctionRevenueQueryInventoryAdapter extends BaseArrayAdapter<HttpResultQueryInventroy> {

	/**
	 * These view fields are reassigned on each bind and refer to the last bound row.
	 */
	TextView dishes_view;
	TextView inventory_view;
	List<HttpResultQueryInventroy> list;
	Context context;
	ImageView iv_dishes;
	TextView unit;
	private DisplayImageOptions options;

	public FanctionRevenueQueryInventoryAdapter(Context context, int layid,
			List list) {
		super(context, layid, list);
		this.list = list;
		this.context = context;
		Options(); 
	}

	/**
	 * The same drawable serves as the loading, empty-path and failure placeholder. Images are
	 * cached in memory and on disk and drawn with rounded corners of radius 20.
	 */
	private void Options() {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ll_loading_outside)
		.showImageForEmptyUri(R.drawable.ll_loading_outside)
		.showImageOnFail(R.drawable.ll_loading_outside)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}

	@Override
	public void bindView(HttpResultQueryInventroy obj, int i, View view) {
		// Each null field is replaced by empty text, so null never appears in the row.
		String dishes = obj.getMaterName() == null ? "":obj.getMaterName();
		String inventory = obj.getMaterNum() == null ? "":obj.getMaterNum();
		String Uunit = obj.getMaterUnit() == null ? "" : obj.getMaterUnit();
		String picPath = obj.getPicPath() == null ? "" : obj.getPicPath();
		
		dishes_view = (TextView) view.findViewById(R.id.query_dishes_view);
		inventory_view = (TextView) view.findViewById(R.id.query_inventory_view);
		iv_dishes = (ImageView) view.findViewById(R.id.query_iv_dishes);
		unit = (TextView) view.findViewById(R.id.query_unit);
		
		dishes_view.setText(dishes);
		// For example, quantity "5" and unit "kg" give "库存5kg".
		inventory_view.setText("库存" + inventory + Uunit);
		unit.setText(Uunit);
		// The stored path is appended to a fixed base address. An empty path loads the base
		// address alone, and the placeholder is shown if that fails.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/appserver/uploadFiles/uploadImgs/" + picPath, iv_dishes, options);
	}

}
