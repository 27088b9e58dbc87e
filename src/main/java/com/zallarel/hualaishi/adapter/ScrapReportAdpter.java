/*
 * Binds scrap detail items into an editable report form where each row shows a thumbnail, a name,
 * a unit and a count. The constructor loads the saved report rows from LaucherDataBase, and
 * bindView pairs them with list items by position. The plus and minus buttons parse the count from
 * the row's EditText, write the new count to the database by item id, and reload the saved list. A
 * saved row with no picture turns the row into a write button that opens
 * ScrapReportTakePhotoActivity. A saved row with a picture shows a look button that opens
 * ScrapLookActivity.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.ScrapLookActivity;
import com.zallarel.hualaishi.activity.ScrapReportTakePhotoActivity;
import com.zallarel.hualaishi.bean.request.HttpRequestScrapAddReport;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.ArrayList;
import java.util.List;

public class ScrapReportAdpter extends BaseArrayAdapter<HttpResultScrapDetail> {
	private DisplayImageOptions options;
	boolean flag = false;

	ImageView report_goods_photo;
	TextView scrap_report_name;
	TextView scrap_report_unit;
	LinearLayout report_look_ll;
	LinearLayout report_add_ll;
	TextView report_goods_look;
	TextView report_look;
	EditText report_edit;
	ImageView report_add;
	ImageView report_reduce;
	int num;
	/**
	 * This is the local copy of the saved report rows. It is replaced after every count change so
	 * that later binds show the updated counts.
	 */
	List<HttpRequestScrapAddReport> Scraplist = new ArrayList<HttpRequestScrapAddReport>();
	HttpRequestScrapAddReport report;
	LaucherDataBase database;

	Context context;

	public ScrapReportAdpter(Context context, int layid, List datalist) {
		super(context, layid, datalist);
		this.context = context;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ll_loading_outside).showImageForEmptyUri(R.drawable.ll_loading_outside)
				.showImageOnFail(R.drawable.ll_loading_outside).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).build();
		// The database is opened only around each read or update and closed right after.
		database = new LaucherDataBase(context);
		database.open();
		Scraplist = database.getScrapAddreport("");
		database.close();

	}

	public final class ViewHolder {
		EditText report_edit;
		LinearLayout report_look_ll;
		LinearLayout report_add_ll;
		TextView report_look;
		TextView report_goods_look;
		ImageView report_add;
		ImageView report_reduce;

	}

	@Override
	public void bindView(final HttpResultScrapDetail obj, final int position, View view) {
		// A new holder is built on every bind. It is set as the tag of both buttons so each click
		// handler reaches this row's EditText through the view that was clicked.
		final ViewHolder viewHolder = new ViewHolder();
		scrap_report_name = (TextView) view.findViewById(R.id.scrap_report_name);
		scrap_report_unit = (TextView) view.findViewById(R.id.scrap_report_unit);
		report_look_ll = (LinearLayout) view.findViewById(R.id.report_look_ll);
		report_goods_look = (TextView) view.findViewById(R.id.report_goods_look);
		report_add_ll = (LinearLayout) view.findViewById(R.id.report_add_ll);
		// report_look and report_goods_look come from the same view id, so the visibility changes
		// and the click listener below act on one TextView.
		report_look = (TextView) view.findViewById(R.id.report_goods_look);
		report_edit = (EditText) view.findViewById(R.id.report_et);

		report_goods_photo = (ImageView) view.findViewById(R.id.report_goods_photo);

		viewHolder.report_edit = report_edit;
		viewHolder.report_look_ll = report_look_ll;
		viewHolder.report_add_ll = report_add_ll;
		viewHolder.report_look = report_look;
		viewHolder.report_goods_look = report_goods_look;
		viewHolder.report_reduce = (ImageView) view.findViewById(R.id.report_reduce_img);
		viewHolder.report_add = (ImageView) view.findViewById(R.id.report_add_img);
		viewHolder.report_reduce.setTag(viewHolder);
		viewHolder.report_add.setTag(viewHolder);
 
		String name;
		String unit;
		String pic_image;
		// Null fields become empty strings, so the labels and the image URL never contain null.
		if (obj.getName() == null) {
			name = "";
		} else {
			name = obj.getName();
		}
		if (obj.getUnit() == null) {
			unit = "";
		} else {
			unit = obj.getUnit();
		}
		if (obj.getPic() == null) {
			pic_image = "";
		} else {
			pic_image = obj.getPic();
		}

		scrap_report_name.setText(name);
		scrap_report_unit.setText("单位：" + unit);
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/shop/uploadFiles/uploadImgs/" + pic_image, report_goods_photo, options);
  
		// saved report rows are matched to list rows by position
		if (Scraplist != null && position < Scraplist.size()) {
			report = (HttpRequestScrapAddReport) Scraplist.get(position);
			viewHolder.report_edit.setText(report.getNum() + "");
 
		} else {
			// List rows that have no matching saved row start at a count of 0.
			viewHolder.report_edit.setText("0");
		}

		viewHolder.report_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder view1 = (ViewHolder) v.getTag();
				try {
					// Text that does not parse, such as an empty field, counts as 0, so tapping
					// plus stores 1.
					num = Integer.parseInt(view1.report_edit.getText().toString());
				} catch (NumberFormatException e) {
					num = 0;
				}
				// num is a field shared by all rows and only matters during this click. The count
				// is saved under the item's id, not its position.
				num = num + 1;
				database.open();
				database.updateScrapDetails(num + "", obj.getId());
				Scraplist = database.getScrapAddreport("");
				database.close();
				view1.report_edit.setText(num + "");
			}
		});

		viewHolder.report_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder view2 = (ViewHolder) v.getTag();
				try {
					num = Integer.parseInt(view2.report_edit.getText().toString());
				} catch (NumberFormatException e) {
					num = 0;
				}
				num = num - 1;
				// The count is clamped at 0. A minus tap on 0 gives -1, which becomes 0, and 0 is
				// still written to the database.
				if (num <= 0) {
					num = 0;
				}
				database.open();
				database.updateScrapDetails(num + "", obj.getId());
				Scraplist = database.getScrapAddreport("");
				database.close();

				view2.report_edit.setText(num + "");
			}
		});

		// The saved list is read again here, so a row bound after a click uses the reloaded data.
		if (position < Scraplist.size()) {
			final HttpRequestScrapAddReport addReport = Scraplist.get(position);
			// An empty picture means no photo has been taken yet. The look label and the add area
			// are hidden and the row shows the write drawable. Tapping it resets scrap_refresh to
			// 0 before opening the photo screen for this item id.
			if (addReport.getPic().equals("")) {
				viewHolder.report_look.setVisibility(View.GONE);
				viewHolder.report_add_ll.setVisibility(View.GONE);

				Drawable btnDrawable = context.getResources().getDrawable(R.drawable.write);
				viewHolder.report_look_ll.setBackgroundDrawable(btnDrawable);
				viewHolder.report_look_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ScrapReportTakePhotoActivity.scrap_refresh = 0;
						Intent intent = new Intent();
						intent.setClass(context, ScrapReportTakePhotoActivity.class);
						intent.putExtra("id", obj.getId());
						context.startActivity(intent);
					}
				});

			} else {
				viewHolder.report_look.setVisibility(View.VISIBLE);
				viewHolder.report_add_ll.setVisibility(View.VISIBLE);
				// Setting the background to 0 removes a write drawable that a reused row view may
				// still show.
				viewHolder.report_look_ll.setBackgroundResource(0);
				viewHolder.report_goods_look.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flag "2" marks this launch, with image1 and note1 extras, apart from the
						// detail screen's launch with flag "1".
						Intent intent = new Intent(context, ScrapLookActivity.class);
						intent.putExtra("image1", addReport.getPic());
						intent.putExtra("note1", addReport.getNote());
						intent.putExtra("flag", "2");
						context.startActivity(intent);
					}
				});
			}
		}

	}

}
