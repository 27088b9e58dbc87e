/*
 * Binds inventory rows. For each HttpResultQueryInventroy, bindView sets the name, the stock
 * amount with its unit, the unit on its own and a picture. The picture is loaded asynchronously
 * through the Universal Image Loader singleton, using display options built once in the
 * constructor.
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

public class QueryInventroyAdapter extends BaseArrayAdapter<HttpResultQueryInventroy>{
	TextView dishes_view;
	TextView  inventory_view;
	TextView  unit;
	ImageView  iv_dishes;
	Context context;
	List<HttpResultQueryInventroy> list ;
	
	 private DisplayImageOptions options;

	public QueryInventroyAdapter(Context context, int layid, List list) {
		super(context, layid, list);
		this.list = list;
		this.context = context;
		// One options object is shared by every row: the same drawable is shown while loading, for
		// an empty URI and on failure; images are cached in memory and on disk; corners are
		// rounded with radius 20.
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
	public void bindView(HttpResultQueryInventroy obj, int position, View view) {
		
		// Each null field is turned into an empty string, so the text joins below never produce
		// the word null.
		String dishes ;
		if(obj.getMaterName() == null){
			dishes = "";
		}else{
			dishes = obj.getMaterName();
		}
		
		String inventory;
		if(obj.getMaterNum() == null){
			inventory = "";
		}else{
			inventory = obj.getMaterNum();
		}
		String Uunit;
		if(obj.getMaterUnit() == null){
			Uunit = "";
		}else{
			Uunit = obj.getMaterUnit();
		}
		
		// With a null path, only the bare upload folder URL is requested.
		String s=null;
		if(obj.getPicPath() == null){
			s = "";
		}else{
			s = obj.getPicPath();
		}
		dishes_view = (TextView)view.findViewById(R.id.query_dishes_view);
		inventory_view = (TextView)view.findViewById(R.id.query_inventory_view);
		iv_dishes = (ImageView)view.findViewById(R.id.query_iv_dishes);
		unit = (TextView)view.findViewById(R.id.query_unit);
		dishes_view.setText(dishes);
		// The stock line is the fixed prefix, the amount and the unit run together: amount 12 and
		// unit kg give the prefix followed by 12kg. The unit is also set on its own view.
		inventory_view.setText("库存"+inventory+Uunit);
		unit.setText(Uunit);
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/shop/uploadFiles/uploadImgs/"+s, iv_dishes,options);
		
	}
	

}
