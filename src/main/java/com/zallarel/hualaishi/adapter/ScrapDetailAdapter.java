/*
 * Renders a list of scrap detail items as rows, each with a rounded thumbnail, a name, a unit
 * label and a quantity label. getView reads each item's fields and turns null fields into empty
 * strings before filling the row. Only the photo view is cached in a ViewHolder that is stored as
 * the row's tag. Tapping a row's look label opens ScrapLookActivity with the item's note, date and
 * photo.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.ScrapDetailActivity;
import com.zallarel.hualaishi.activity.ScrapLookActivity;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;

import java.util.List;

public class ScrapDetailAdapter extends BaseAdapter {

	List<HttpResultScrapDetail> datalist = null;
	ScrapDetailActivity context;
	private DisplayImageOptions options;
	int layid;
	ImageView goods_photo;
	TextView scrap_name;
	TextView scrap_total;
	TextView goods_look;
	TextView scrap_number;
	TextView scrap_date;
	TextView scrap_status;

	public ScrapDetailAdapter(Context context, int layid, List<HttpResultScrapDetail> datalist) {
		this.datalist = datalist;
		this.layid = layid;
		// The cast throws ClassCastException unless the caller is a ScrapDetailActivity, and that
		// activity later launches ScrapLookActivity.
		this.context = (ScrapDetailActivity) context;
		// One placeholder drawable covers loading, an empty URI and a failed load. Images are
		// cached in memory and on disk and drawn with 20-pixel rounded corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ll_loading_outside)
				.showImageForEmptyUri(R.drawable.ll_loading_outside).showImageOnFail(R.drawable.ll_loading_outside).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		final HttpResultScrapDetail obj=datalist.get(position);
		final String note;
		final String date;
		final String image;
		String name_scrap;
		String unit;
		String num;
		// A null field becomes an empty string, so no label or intent extra gets null.
		if (obj.getName()==null) {
			name_scrap="";
		}else{
			name_scrap=obj.getName();
		}
		if (obj.getUnit()==null) {
			 unit="";
		}else{
			 unit=obj.getUnit();
		}
		if (obj.getNum()==null) {
			num="";
		}else{
			num=obj.getNum();
		}
		if (obj.getNote()==null) {
			note="";
		}else{
			note=obj.getNote();
		}
		if (obj.getDate()==null) {
			date="";
		}else{
			date=obj.getDate();
		}
		if (obj.getPic()!=null) {
			image=obj.getPic();
		}
		// Only the photo view is kept in the holder, so the text views are looked up again on
		// every call, even for a recycled row.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(layid, null);
			holder.goods_photo = (ImageView) view.findViewById(R.id.detail_goods_photo);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		scrap_name = (TextView) view.findViewById(R.id.scrap_detail_name);
		scrap_total = (TextView) view.findViewById(R.id.scrap_detail_total);
		goods_look = (TextView) view.findViewById(R.id.detail_goods_look);
		scrap_number = (TextView) view.findViewById(R.id.detail_goods_look2);
 		// The image URL is the fixed upload-folder prefix followed by the item's picture name.
 		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/shop/uploadFiles/uploadImgs/" + obj.getPic(), holder.goods_photo, options);
		goods_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ScrapLookActivity.class);
				intent.putExtra("note", note);
				intent.putExtra("date", date);
				// The image extra is the item's photo picture (getPhotopic), not the thumbnail
				// name passed to the image loader.
				intent.putExtra("image", obj.getPhotopic());
				intent.putExtra("flag", "1");
				context.startActivity(intent);
			}
		});
		scrap_name.setText(name_scrap);
		// The unit label is written only when a unit exists.
		if (unit!=null&&!unit.equals("")) {
			scrap_total.setText("单位："+unit);
		}
		// The number and the unit are joined with no space. For example, num "3" with unit "kg"
		// gives "数量3kg".
		scrap_number.setText("数量"  + num + unit);
		return view;
	}

	public final class ViewHolder {

		ImageView goods_photo;
	}

}
