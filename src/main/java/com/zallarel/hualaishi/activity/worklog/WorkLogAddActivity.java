/*
 * Lets the user write a work-log entry, attach an optional camera photo and a location, then sends
 * it to the server either as a new log or as an edit of an existing one. The launching intent's
 * "flag" picks the mode: "1" creates a log through submit and "2" pre-fills the form from the
 * intent and saves through update. The location fields come from the handler, the photo path is
 * set by paizhao or initData and is cleared by the cancel button, and both upload methods read
 * these shared fields when they build the request. After a successful save the local photo
 * directory is removed and the screen closes.
 */
package com.zallarel.hualaishi.activity.worklog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.FanctionRevenueReportDetailPhotoActivity;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.DialogShow;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.BitmapUtils;
import com.zallarel.hualaishi.utils.FileUtils;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class WorkLogAddActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The submit view is the layout's tv_search button, relabelled in initData, so onClick handles
	 * it under that id.
	 */
	TextView back, submit, tv_top_text, address_name, relocation;
	EditText et_explain;
	String atte_address = null;
	String note = "";
	/**
	 * Both stay null until a location message arrives, so a log saved before any relocation is
	 * sent without coordinates.
	 */
	Double latitude = null;
	Double longitude = null;
	// 相机初始状态或者图片清除
	boolean isPhoto = true;
	// 图片路径
	String path = null;
	ImageView take_photo, photo_cancel;
	private DialogShow dialog;
	/**
	 * "1" is add mode and "2" is edit mode, read from the launching intent.
	 */
	String flag;
	String LogId;
	String date;
	String pictureId;
	Intent intent;
	private DisplayImageOptions options;

	public ProgressDialog myDialog = null;
	/**
	 * Message code 9 carries a picked location in its bundle under "locationName", "latitude" and
	 * "longitude", which become the address and coordinates sent by submit and update and the text
	 * shown on screen.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				atte_address = msg.getData().getString("locationName");
				latitude = msg.getData().getDouble("latitude");
				longitude = msg.getData().getDouble("longitude");
				address_name.setText(atte_address);
			default:
				break;
			}
		}
	};

	@Override
	public void initContentView() {
		this.setContentView(R.layout.activity_write_work_log);
	}

	@Override
	public void initView() {
		relocation = (TextView) findViewById(R.id.relocation);
		address_name = (TextView) findViewById(R.id.address_name);
		take_photo = (ImageView) findViewById(R.id.take_photo);
		back = (TextView) findViewById(R.id.btn_back);
		submit = (TextView) findViewById(R.id.tv_search);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		photo_cancel = (ImageView) findViewById(R.id.photo_cansel);
		et_explain = (EditText) findViewById(R.id.et_write_work_log);
	}

	@Override
	public void initListener() {
		relocation.setOnClickListener(this);
		take_photo.setOnClickListener(this);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		photo_cancel.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		intent = getIntent();
		date = intent.getStringExtra("logDate");
		String text = intent.getStringExtra("text");
		flag = intent.getStringExtra("flag");

		// In edit mode the existing address, note and photo URL come from the intent and are shown
		// before the user changes anything.
		if (flag.equals("2")) {
			atte_address = intent.getStringExtra("address");
			note = intent.getStringExtra("note");
			pictureId = intent.getStringExtra("photo");
			// A non-empty photo URL is shown through the image loader, and the form switches to
			// the has-photo state.
			if (pictureId != null && !pictureId.equals("")) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ll_loading_outside)
						.showImageForEmptyUri(R.drawable.ll_loading_outside)
						.showImageOnFail(R.drawable.ll_loading_outside)
						.cacheInMemory(true).cacheOnDisk(true)
						.displayer(new RoundedBitmapDisplayer(0)).build();

				ImageLoader.getInstance().displayImage(pictureId, take_photo,
						options);
				photo_cancel.setVisibility(View.VISIBLE);
				isPhoto = false;
				// Points path at the loader's disk-cache copy of the picture, so an edit that
				// keeps the old photo uploads that cached file as img1.
				path = ""
						+ ImageLoader.getInstance().getDiskCache()
								.get(pictureId);
			}
			address_name.setText(atte_address);
			et_explain.setText(note);
		}
		back.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		tv_top_text.setText(text);
		submit.setText("提交");

	}

	/**
	 * Creates a new log. The request carries a timestamp, the device IMEI and an MD5 of account id
	 * plus IMEI plus timestamp, together with the location, note, date and optional photo. The
	 * caller has already checked that the note is not empty.
	 */
	public void submit(String note) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(WorkLogAddActivity.this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		final RequestParams params = new RequestParams();
		params.put("Content-Type", "multipart/form-data;boundary=***");
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);

		params.put("useraccount", Settings.getAccountId());
		params.put("empId", Settings.getEmpid());
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("logAddress", atte_address);
		params.put("logNote", note);
		params.put("logDate", date);
		try {
			// With no photo, img1 is sent as null, and a missing file makes put throw
			// FileNotFoundException, which is only logged, so the log is then sent without the
			// image.
			if (path == null) {
				params.put("img1", path);
			} else {
				params.put("img1", new File(path));

			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// The dialog is closed either by the response handler or by the background thread after
		// five seconds, whichever comes first.
		myDialog = ProgressDialog.show(WorkLogAddActivity.this, "",
				"加载中，请稍候...", true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
		HttpClient.post1("/app/atte/atteWorkLog/save", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(
						WorkLogAddActivity.this) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						// When handleError lets the result through, ret 0 means saved. Any other
						// ret shows the server's message, and the screen closes in both cases.
						if (handleError(WorkLogAddActivity.this, result)) {
							if (result.ret == 0) {
								ToastUtil
										.showShort(
												WorkLogAddActivity.this,
												"添加成功!");
								// Deletes the whole photo directory that paizhao writes into,
								// which removes the uploaded picture.
								FileUtils.deleteDir(new File(FileUtils.SDPATH));
								WorkLogAddActivity.this.finish();

							} else {
								ToastUtil.showShort(WorkLogAddActivity.this,
										result.msg);
								WorkLogAddActivity.this.finish();
							}
						}
						myDialog.dismiss();

					}

					@Override
					public void onFailure() {
						Toast.makeText(WorkLogAddActivity.this,
								"服务器连接超时，请稍候再试！", Toast.LENGTH_SHORT).show();
						myDialog.dismiss();
					}
				});
	}

	/**
	 * Saves edits to the log whose id comes from the intent's "LogId". It builds the same signed
	 * request as submit plus logId and reads the note straight from the text box, with no
	 * empty-note check.
	 */
	public void update() {
		LogId = intent.getStringExtra("LogId");

		note = et_explain.getText().toString();
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(WorkLogAddActivity.this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		final RequestParams params = new RequestParams();
		params.put("Content-Type", "multipart/form-data;boundary=***");
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);

		params.put("useraccount", Settings.getAccountId());
		params.put("empId", Settings.getEmpid());
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("logAddress", atte_address);
		params.put("logDate", date);
		params.put("logNote", note);
		params.put("logId", LogId);
		try {
			if (path == null) {
				params.put("img1", path);
			} else {
				params.put("img1", new File(path));

			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		myDialog = ProgressDialog.show(WorkLogAddActivity.this, "",
				"加载中，请稍候...", true);
		// Unlike submit, this dialog can be dismissed with the back key.
		myDialog.setCancelable(true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

		HttpClient.post1("/app/atte/atteWorkLog/update", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(
						WorkLogAddActivity.this) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						if (handleError(WorkLogAddActivity.this, result)) {
							if (result.ret == 0) {
								ToastUtil
										.showShort(
												WorkLogAddActivity.this,
												"修改成功!");
								FileUtils.deleteDir(new File(FileUtils.SDPATH));

								WorkLogAddActivity.this.finish();

							} else {
								ToastUtil.showShort(WorkLogAddActivity.this,
										result.msg);
								WorkLogAddActivity.this.finish();
							}
						}
						myDialog.dismiss();

					}

					@Override
					public void onFailure() {
						Toast.makeText(WorkLogAddActivity.this,
								"服务器连接超时，请稍候再试！", Toast.LENGTH_SHORT).show();
						myDialog.dismiss();
					}
				});
	}

	/**
	 * Starts the camera only when external storage is mounted, and has it write a PNG named with
	 * the current milliseconds into the photo directory. For example, a shot at 1700000000000 ms
	 * is written to 1700000000000.png.
	 */
	private void paizhao() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(FileUtils.SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(dir, String.valueOf(System.currentTimeMillis())
					+ ".png");
			// path is set before the camera opens because the result intent does not carry the
			// file, and onActivityResult reads the picture from this path.
			path = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

			startActivityForResult(openCameraIntent, 1);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending photo path in case the activity is recreated while the camera app is
		// in front.
		outState.putString("path", path);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		path = savedInstanceState.getString("path");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the camera launch in paizhao, and a cancelled capture leaves the form
		// as it was.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Downsamples the shot to about 500 by 500 and writes it back over the same file, so
			// the upload uses the smaller image.
			Bitmap fullBitmap = BitmapUtils.compressBySize(
					path + "", 500,
					500);
			try {

				BitmapUtils.saveFile(fullBitmap, path + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A second, smaller decode at 400 by 150, scaled to 200 by 200, is used only for the
			// preview tile.
			Bitmap thumbBitmap = BitmapUtils.compressBySize(
					path + "", 400,
					150);
			take_photo.setImageBitmap(BitmapUtils
					.zoomImg(thumbBitmap, 200, 200));
			photo_cancel.setVisibility(View.VISIBLE);
			isPhoto = false;

		}
	}

	@SuppressLint("NewApi")
	@Override
	public void
			onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_search:
			// Add mode refuses an empty note and shows a prompt, while edit mode sends whatever is
			// in the text box.
			if (flag.equals("1")) {
				note = et_explain.getText().toString();

				if (note.equals("") || note == null) {
					ToastUtil.showShort(getApplicationContext(), "请填写工作日志再提交!");
				} else {
					submit(note);
				}
			} else if (flag.equals("2")) {
				update();
			}
			break;

		case R.id.relocation:
			// The dialog is created with this activity and the value 9, the same code that the
			// handler reads for a picked location.
			dialog = new DialogShow(this, R.layout.dialog_work_log_add,
					9, this, 0.0, 0.0);
			dialog.show(getFragmentManager(), "9");

			break;
		case R.id.take_photo:
			// The first tap with no photo starts the camera, and a later tap passes the photo path
			// to the viewer screen.
			if (isPhoto == true) {
				paizhao();

			} else {
				Intent intent = new Intent();
				intent.setClass(this,
						FanctionRevenueReportDetailPhotoActivity.class);
				intent.putExtra("bmp", path);
				startActivity(intent);
			}
			break;
		case R.id.photo_cansel:
			// Restores the placeholder image and clears path, so the next upload sends no image
			// and the next tap opens the camera again.
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.photograph);
			take_photo.setImageBitmap(bm);
			photo_cancel.setVisibility(View.GONE);
			path = null;
			isPhoto = true;
			break;
		default:
			break;
		}
	}
}
