/*
 * Captures a photo and an explanation for one scrap-report row, identified by the "id" intent
 * extra, and writes both into LaucherDataBase. Tapping the image launches the camera, which writes
 * to a fixed file under hualaishi on external storage. onActivityResult downsamples that file,
 * saves a PNG copy, and stores its string form from BitmapUtils.GetImageStr in bitmap. It also
 * shows a smaller preview. isPhoto gates the buttons: capture works only while it is true, and OK
 * saves only once it is false. The static scrap_refresh is set to 1 on cancel or save and reset to
 * 0 by the submit screen.
 */
package com.zallarel.hualaishi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ScrapReportAdpter;
import com.zallarel.hualaishi.bean.request.HttpRequestScrapAddReport;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.utils.BitmapUtils;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScrapReportTakePhotoActivity extends BaseActivity implements
		View.OnClickListener {
	TextView cancel, ok;
	EditText material_explain;
	ImageView take_photo, photo_cancel;
	/**
	 * Never changed in this class, so every saved copy is written to 0.png.
	 */
	int j = 0;
	ScrapReportAdpter adaAdpter;
	BitmapUtils bitmapUtils;
	/**
	 * True means no photo has been captured yet.
	 */
	boolean isPhoto = true;
	String file_str = Environment.getExternalStorageDirectory().getPath();
	File mars_file = new File(file_str + "/hualaishi");
	/**
	 * The camera writes here on every capture, overwriting the previous shot.
	 */
	File file_1 = new File(file_str + "/hualaishi/material.png");
	String bitmap, id;
	HttpRequestScrapAddReport scrapAdd = new HttpRequestScrapAddReport();
	boolean flag = false;

	LaucherDataBase database = new LaucherDataBase(this);
	List<HttpRequestScrapAddReport> list = new ArrayList<HttpRequestScrapAddReport>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			scrap_refresh = 1;
			this.finish();
			break;
		case R.id.tv_ok:
			// updateScrapInfo stores the encoded image string and the typed text into the row for
			// id.
			if (isPhoto == false) {
				database.open();
				database.updateScrapInfo(bitmap,
						material_explain.getText().toString(), id);
				scrap_refresh = 1;
				database.close();
				this.finish();
			} else {
				ToastUtil.showShort(getApplicationContext(), "请拍照");
			}
			break;
		case R.id.material_take_photo:
			// Taps on the image are ignored once a photo exists.
			if (isPhoto == true) {
				takePhoto();
			}

			break;
		case R.id.materisl_photo_cansel:
			// Restores the placeholder and re-enables capture; the bitmap field keeps the old
			// string until the next capture replaces it.
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.photograph);
			take_photo.setImageBitmap(bm);
			photo_cancel.setVisibility(View.GONE);
			isPhoto = true;
			break;
		default:
			break;
		}

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_order_edit);
	}

	@Override
	public void initView() {
		cancel = (TextView) findViewById(R.id.btn_cancel);
		ok = (TextView) findViewById(R.id.tv_ok);
		material_explain = (EditText) findViewById(R.id.material_explain);
		take_photo = (ImageView) findViewById(R.id.material_take_photo);
		photo_cancel = (ImageView) findViewById(R.id.materisl_photo_cansel);
	}

	@Override
	public void initListener() {
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		material_explain.setOnClickListener(this);
		take_photo.setOnClickListener(this);
		photo_cancel.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
	}

	public void takePhoto() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			if (!mars_file.exists()) {
				mars_file.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(file_1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(ScrapReportTakePhotoActivity.this, "请先安装好sd卡", 1)
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// A cancelled camera leaves all state unchanged.
		if (requestcode == 1 && resultcode == Activity.RESULT_OK) {
			Bitmap thumbBitmap = compressBySize(file_1 + "", 400, 400);

			try {
				// If saving fails, only the trace is printed and isPhoto stays true, so OK keeps
				// refusing.
				saveFile(thumbBitmap, mars_file + "/" + j + ".png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bitmap bitmap = compressBySize(file_1 + "", 200, 200);
			if (bitmap != null) {
				take_photo.setImageBitmap(bitmap);// 显示图片
				photo_cancel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Static, so the value outlives this instance and is read across activities.
	 */
	public static int scrap_refresh = 0;

	// 文件存储
	public void saveFile(Bitmap bm, String fileName) throws Exception {
		File dirFile = new File(fileName);
		if (dirFile.exists())
			dirFile.delete();
		File myCaptureFile = new File(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// The quality value is ignored for PNG, which is lossless.
		bm.compress(Bitmap.CompressFormat.PNG, 70, bos);
		bos.flush();
		bos.close();
		// The string is read back from the saved file, so it matches the downsampled copy rather
		// than the full photo.
		bitmap = BitmapUtils.GetImageStr(fileName);
		flag = true;

		isPhoto = false;
	}

	public Bitmap compressBySize(String pathName, int targetWidth,
			int targetHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass decodes bounds only: it returns null but fills outWidth and outHeight.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
		float imgWidth = opts.outWidth;
		float imgHeight = opts.outHeight;
		// For example, a 3000x4000 photo with a 400 target gives ratios 8 and 10, so inSampleSize
		// becomes 10; the decoder may round this to a power of two.
		int widthRatio = (int) Math.ceil(imgWidth / targetWidth);
		int heightRatio = (int) Math.ceil(imgHeight / targetHeight);
		// Stays 2 when both ratios are at most 1, so even small images are halved.
		opts.inSampleSize = 2;
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				opts.inSampleSize = widthRatio;
			} else {
				opts.inSampleSize = heightRatio;
			}
		}
		opts.inJustDecodeBounds = false;
		// The second pass loads the pixels; it can return null for an unreadable file, which the
		// preview path checks.
		bitmap = BitmapFactory.decodeFile(pathName, opts);

		return bitmap;
	}
}
