/*
 * Shows one scrap report picture with its note, taking the image from one of two sources chosen by
 * the "flag" extra. With "1" a remote file is loaded by name through Universal Image Loader; with
 * "2" the "image1" extra is handed to BitmapUtils and the bitmap it yields is shown. The date and
 * note views are filled at the end of initData whichever branch ran.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.utils.BitmapUtils;

public class ScrapLookActivity extends BaseActivity implements View.OnClickListener {
	ImageView imageview;
	TextView date;
	TextView back;
	TextView top_name;
	TextView scrap_look_tx;
	LaucherDataBase database = new LaucherDataBase(this);
	String note = null;
	String time = null;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	String flag = "";
	BitmapFactory.Options opts = new BitmapFactory.Options();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_scrap_report_picture);
		// Loading, empty-URI and failure states all show the same placeholder drawable; images are
		// cached in memory and on disk and drawn with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_loading_outside)
				.showImageForEmptyUri(R.drawable.ll_loading_outside)
				.showImageOnFail(R.drawable.ll_loading_outside)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public void initView() {
		back = (TextView) findViewById(R.id.btn_back);
		scrap_look_tx = (TextView) findViewById(R.id.scrap_look_tx);
		date = (TextView) findViewById(R.id.scrap_look);
		imageview = (ImageView) findViewById(R.id.scrap_look_report);
		date.setVisibility(View.VISIBLE);
		top_name = (TextView) findViewById(R.id.tv_top_text);
		// The title text is hidden here, while the date view above is forced visible.
		top_name.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		if (flag.equals("1")) {
			note = intent.getStringExtra("note");
			// Only this branch reads the date, so with flag "2" the date view receives null.
			time = intent.getStringExtra("date");
			String image = intent.getStringExtra("image");
			ImageLoader
					.getInstance()
					.displayImage(
							"http://203.0.113.10:8081/app/uploadFiles/uploadImgs/"
									+ image, imageview, options);
		} else if (flag.equals("2")) {
			Intent intent1 = getIntent();
			String image = intent1.getStringExtra("image1");
			// The same file name is passed on every flag "2" view.
			String imgFilePath = "1.jpg";
			String filePath = BitmapUtils.GenerateImage(image,
					(imgFilePath));
			note = intent1.getStringExtra("note1");
			// The bitmap is loaded by getScaleBitmapByPath from the path GenerateImage returned.
			Bitmap bitmap = BitmapUtils.getScaleBitmapByPath(filePath, this) ;
			imageview.setImageBitmap(bitmap);
		}
		back.setVisibility(View.VISIBLE);
		date.setText(time);
		scrap_look_tx.setText(note);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
