/*
 * Fills each work-log row with its date, note, address and a rounded thumbnail, and wires two
 * click handlers that start other screens. The constructor builds one set of image display options
 * that every row reuses. The date passed in at construction goes to the edit screen for every row.
 * Tapping the thumbnail opens a photo screen with the picture address, and the update button opens
 * the add/edit screen prefilled with that log's fields.
 */
package com.zallarel.hualaishi.adapter.worklog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.FanctionRevenueReportDetailPhotoActivity;
import com.zallarel.hualaishi.activity.worklog.WorkLogAddActivity;
import com.zallarel.hualaishi.adapter.BaseArrayAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultWorkLogDetail;

import java.util.List;

/**
 * 工作日志列表
 */
public class WorkLogMainAdapter extends BaseArrayAdapter<HttpResultWorkLogDetail> {

	/**
	 * Shared by all rows: one placeholder drawable for loading, empty address and failure, caching
	 * in memory and on disk, and corners rounded with radius 10.
	 */
	private DisplayImageOptions options;
	String date_update;
	Context context;
	
	
	public WorkLogMainAdapter(Context context,int layid,
			List<HttpResultWorkLogDetail> items,String date_update) {
		super(context, layid, items);
		this.context = context;
		this.date_update=date_update;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ll_loading_outside) // 正在加载图片
		.showImageForEmptyUri(R.drawable.ll_loading_outside) // 空图片地址
		.showImageOnFail(R.drawable.ll_loading_outside) // 加载图片失败
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build(); // 创建配置过得DisplayImageOption对象
	}
	ViewHolder viewHolder=null;

	public void bindView(final HttpResultWorkLogDetail obj, int position, View view) {
		// A new holder is built on every bind and stored as the view's tag, so the child views are
		// looked up again each time rather than read from an earlier tag.
		viewHolder=new ViewHolder();
		viewHolder.time=(TextView) view.findViewById(R.id.tv_morning_sign_time);
		viewHolder.tv_logNote=(TextView) view.findViewById(R.id.tv_logNote);
		viewHolder.address = (TextView) view.findViewById(R.id.tv_morning_address);
		viewHolder.update=(Button) view.findViewById(R.id.btn_work_log_update);
		viewHolder.img_log=(ImageView) view.findViewById(R.id.iv_work_log);
		// Null fields become empty strings; an empty photo address makes the image loader show the
		// empty-address placeholder.
		String time=(obj.getDate()==null)?"":obj.getDate();
		String logNote=(obj.getLogNote()==null)?"":obj.getLogNote();
		String address=(obj.getLogAddress()==null)?"":obj.getLogAddress();
		String photo=(obj.getPicturesId()==null)?"":obj.getPicturesId();
		viewHolder.time.setText(time);
		viewHolder.tv_logNote.setText(logNote);
		viewHolder.address.setText(address);
		ImageLoader.getInstance().displayImage(photo, viewHolder.img_log,
				options);
		view.setTag(viewHolder);
         
		// Copied into a final local so the anonymous click listener can capture it.
		final String photo_show=photo;
		viewHolder.img_log.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// 跳转到相片显示页
				intent.setClass(context, FanctionRevenueReportDetailPhotoActivity.class);
				intent.putExtra("picShow", photo_show);
				context.startActivity(intent);
			}
		});
	
		// 点击修改时把该条日志的信息传到编辑页
		viewHolder.update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// These extras use the raw getters, so a null address, note or photo reaches the
				// edit screen as null rather than as the empty string shown in the row. logDate is
				// the adapter-wide date, not this log's own date.
				intent.putExtra("LogId", obj.getLogId());
				intent.putExtra("text", "修改");
				intent.putExtra("logDate", date_update);
				intent.putExtra("address", obj.getLogAddress());
				intent.putExtra("note", obj.getLogNote());
				intent.putExtra("photo", obj.getPicturesId());
				intent.putExtra("flag", "2");
				intent.setClass(context, WorkLogAddActivity.class);
				context.startActivity(intent);
				
			}
		});
	}


	public static final class ViewHolder {
		TextView time;
		TextView address;
		ImageView img_log;
		TextView tv_logNote;
		Button update;
	}
}
