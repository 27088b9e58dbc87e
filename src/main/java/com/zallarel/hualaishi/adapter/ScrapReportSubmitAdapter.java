/*
 * Binds saved scrap report rows on a submit screen, showing each row's thumbnail, name, unit and
 * count. The plus and minus buttons parse the count from the row's EditText, set it on the row
 * object, and write it to LaucherDataBase under the row's id. The database handle is opened and
 * closed around each update. Keeping the object and the database in step means a rebound row shows
 * the new count without reloading.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.request.HttpRequestScrapAddReport;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.List;

public class ScrapReportSubmitAdapter extends BaseArrayAdapter<HttpRequestScrapAddReport> {
	private DisplayImageOptions options;
	boolean flag = true;

	TextView scrap_report_name;
	TextView scrap_report_unit;
	LinearLayout report_look_ll;
	LinearLayout report_add_ll;
	EditText report_edit;
	ImageView report_add;
	ImageView report_reduce;
	int num;
	String name;
	String unit;
	List<HttpRequestScrapAddReport> dataList;
	HttpRequestScrapAddReport report;

	LaucherDataBase database;

	Context context;

	public ScrapReportSubmitAdapter(Context context, int layid, List datalist) {
		super(context, layid, datalist);
		this.context = context;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ll_loading_outside).showImageForEmptyUri(R.drawable.ll_loading_outside)
				.showImageOnFail(R.drawable.ll_loading_outside).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).build();
		// The database is created here but opened only inside each click handler.
		database = new LaucherDataBase(context);
	}

	public final class ViewHolder {
		EditText report_edit;

		ImageView report_add;
		ImageView report_reduce;
		ImageView report_goods_photo;

	}

	@Override
	public void bindView(final HttpRequestScrapAddReport obj, int position, View view) {
		// A new holder is built on every bind and tagged on both buttons, so each handler reads
		// the EditText of the row that was clicked.
		final ViewHolder viewHolder = new ViewHolder();
		scrap_report_name = (TextView) view.findViewById(R.id.scrap_report_name);
		scrap_report_unit = (TextView) view.findViewById(R.id.scrap_report_unit);
		report_look_ll = (LinearLayout) view.findViewById(R.id.report_look_ll);
		report_add_ll = (LinearLayout) view.findViewById(R.id.report_add_ll);
		report_edit = (EditText) view.findViewById(R.id.report_et);

		viewHolder.report_goods_photo = (ImageView) view.findViewById(R.id.report_goods_photo);

		viewHolder.report_edit = report_edit;

		viewHolder.report_reduce = (ImageView) view.findViewById(R.id.report_reduce_img);
		viewHolder.report_add = (ImageView) view.findViewById(R.id.report_add_img);
		viewHolder.report_reduce.setTag(viewHolder);
		viewHolder.report_add.setTag(viewHolder);

		// The thumbnail URL is the fixed upload-folder prefix followed by the row's pic_image.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/shop/uploadFiles/uploadImgs/" + obj.getPic_image(), viewHolder.report_goods_photo, options);
		// Every row here is a saved report, so the add area is always shown and the background is
		// cleared.
		report_add_ll.setVisibility(View.VISIBLE);
		report_look_ll.setBackgroundResource(0);

		scrap_report_name.setText(obj.getName());
		viewHolder.report_edit.setText(obj.getNum() + "");
		unit = obj.getUnit();
		scrap_report_unit.setText("单位:" + unit);

		viewHolder.report_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder view1 = (ViewHolder) v.getTag();
				try {
					// Unlike the report-entry adapter, text that does not parse leaves both the
					// count and the database unchanged.
					num = Integer.parseInt(view1.report_edit.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				num = num + 1;
				// Updating the object keeps the in-memory list in line with the database, so a
				// rebind shows the new count.
				obj.setNum(num + "");
				database.open();
				database.updateScrapDetails(num + "", obj.getId());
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
					return;
				}
				num = num - 1;
				// The count never goes below 0. A minus tap on 0 stores 0 again.
				if (num <= 0) {
					num = 0;
				}
				obj.setNum(num + "");
				database.open();
				database.updateScrapDetails(num + "", obj.getId());
				database.close();

				view2.report_edit.setText(num + "");
			}
		});

	}

}
