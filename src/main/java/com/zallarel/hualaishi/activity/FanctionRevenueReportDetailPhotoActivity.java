/*
 * Shows one report picture full screen and closes when the picture is tapped. A URL in the picShow
 * extra is loaded through ImageLoader with cached, rounded display options; without it, the bmp
 * extra is treated as a local file path and decoded directly.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class FanctionRevenueReportDetailPhotoActivity extends BaseActivity implements View.OnClickListener {
		
	ImageView iv_photo_show;
	private DisplayImageOptions options;
	
	@Override
	public void initContentView() {
	    setContentView(R.layout.activity_phote_show);
	}

	@Override
	public void initView() {
		iv_photo_show = (ImageView)findViewById(R.id.iv_photo_show);
	}
	
	@Override
	public void initListener() {
		iv_photo_show.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ll_loading_outside)
		.showImageForEmptyUri(R.drawable.ll_loading_outside)
		.showImageOnFail(R.drawable.ll_loading_outside) // 加载失败图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(20)) // 设置图片显示为圆角图片
		.build();
		
		Intent intent = getIntent();
		
		String pic = intent.getStringExtra("picShow");
		// FanctionRevenueReportDetailActivity passes picShow, which is still null if the detail
		// response has not set it yet. In that case the bmp path is used, and decodeFile yields
		// null for a missing or unreadable file, leaving the view empty.
		if(pic == null){
			String showPic = intent.getStringExtra("bmp");
			Bitmap bm = BitmapFactory.decodeFile(showPic);
			iv_photo_show.setImageBitmap(bm);
		}else{
			ImageLoader.getInstance().displayImage(pic, iv_photo_show,options);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_photo_show:
			finish();
			break;

		default:
			break;
		}
		
	}
}
