/*
 * Screen for adding a written remark, and optionally a photo, to an attendance clock-in. initView
 * reads the position, address, work type and address id from the "params" bundle, and the camera
 * flow writes one photo to a fixed file, which is downsized in place. The isPhoto flag, shared by
 * the camera, cancel and submit paths, records whether a photo is attached. Submitting needs a
 * non-empty remark and a position within the configured distance of the matching attendance point
 * from CheckingMainActivity.listatte. It then posts everything, with a signature, to the clock
 * endpoint. Relocation only reverse-geocodes the received point to refresh the shown address.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultAddrRecordStatusPojo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.BitmapUtils;
import com.zallarel.hualaishi.utils.ComparatorCustomer;
import com.zallarel.hualaishi.utils.FileUtils;
import com.zallarel.hualaishi.utils.GpsUtil;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class CheckingAdditionalRemarksActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener{
	TextView submit;
	TextView back;
	TextView relocation;
	TextView address_name;
	ImageView take_photo;
	TextView tv_top_text;
	ImageView photo_cancel;
	double longitude;
	double latitude;
	String atte_address;
	String addr_id;
	int worktype;
	GeoCoder mSearch = null;
	LatLng center;
	LatLng ll;
	EditText et_explain;
	/**
	 * True means no photo is attached: tapping the image opens the camera only while true, a
	 * successful capture sets it false, cancel sets it true again, and onsubmit uploads img1 only
	 * when false.
	 */
	boolean isPhoto = true;
	LatLng ptCenter;
	/**
	 * Fixed path, so each capture overwrites the previous photo.
	 */
	File file_1 = new File(FileUtils.SDPATH + "/love.png") ; //创建一个文件来保存该图片
	File file_obj = null;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplementary_description);
		mSearch = GeoCoder.newInstance();
		// Registers this activity so reverse geocode results arrive in onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);

	};

	@Override
	public void initContentView() {
	};

	@Override
	public void initView() {
		relocation = (TextView) findViewById(R.id.relocation);
		address_name = (TextView) findViewById(R.id.address_name);
		take_photo = (ImageView) findViewById(R.id.take_photo);
		back = (TextView) findViewById(R.id.btn_back);
		submit = (TextView) findViewById(R.id.tv_search);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		photo_cancel = (ImageView) findViewById(R.id.photo_cansel);

		// The "params" bundle must be present or the reads below throw; absent numeric keys read
		// as 0 and absent strings as null.
		Bundle bundle = getIntent().getBundleExtra("params");
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");;
		atte_address = bundle.getString("atte_address");
		worktype = bundle.getInt("worktype");
		addr_id = bundle.getString("addr_id");
		
		
		address_name.setText(atte_address);
		// Built once from the received coordinates; relocation always geocodes this point, not a
		// fresh fix.
		ptCenter = new LatLng(latitude, longitude);

		et_explain = (EditText) findViewById(R.id.et_explain);

	};

	@Override
	public void initListener() {
		relocation.setOnClickListener(this);
		take_photo.setOnClickListener(this);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		photo_cancel.setOnClickListener(this);

	};

	@Override
	public void initData() {
		back.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		tv_top_text.setText("补充说明");
		submit.setText("提交");

	}

	private void paizhao() {
		// 加入外部存储卡的判断
		// 使用intent调用系统提供的相机功能，使用MediaStore.ACTION_IMAGE_CAPTURE动作
		String sdStatus = Environment.getExternalStorageState();
		// Without mounted storage the camera is never launched.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			Toast.makeText(this, "请先安装好sd卡", Toast.LENGTH_LONG).show();
			return;
		}
		// The directory must exist before the camera app can write file_1 into it.
		if (!new File(FileUtils.SDPATH).exists()) {
			new File(FileUtils.SDPATH).mkdirs();

		}
		// EXTRA_OUTPUT makes the camera write the full image to file_1, so the returned intent
		// data is not read.
		Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定调用相机拍照后照片的储存路径
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_1));
		startActivityForResult(it, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves isPhoto and the preview unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Downsizes to fit 500x500 and overwrites file_1, so the uploaded file is the reduced
			// one; a failed save is only logged.
			Bitmap bitmap = BitmapUtils.compressBySize(file_1 + "", 500, 500);
			
			try {
				BitmapUtils.saveFile(bitmap, file_1 + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A second, smaller decode used only for the on-screen preview.
			Bitmap bitmap2 = BitmapUtils.compressBySize(file_1 + "", 400, 150);
			take_photo.setImageBitmap(bitmap2);
			photo_cancel.setVisibility(View.VISIBLE);
			isPhoto = false;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search:
			if (!(et_explain.getText().toString().equals(""))
					&& et_explain.getText().toString() != null) {
				ll = new LatLng(latitude, longitude);
				// An empty shared list means no point to measure against, so the screen closes.
				if (CheckingMainActivity.listatte.size()!=0) {
					// Falls back to the first point when no address id matches; when several
					// match, the last one wins.
					HttpResultAddrRecordStatusPojo point = CheckingMainActivity.listatte.get(0);
					for (HttpResultAddrRecordStatusPojo p : CheckingMainActivity.listatte) {
						if (addr_id.equals(p.getAddress_id() + ""))
							point = p; // 量到打卡的那个考勤点
					}
					// Point coordinates are strings; non-numeric values throw
					// NumberFormatException here.
					center = new LatLng(Double.parseDouble(point.getLatitude()), Double
							.parseDouble(point.getLongitude()));

					double ddd = GpsUtil.getDistance(ll, center);
					// The int cast truncates the distance; if the string were "0.35km", "0.35"
					// times 1000 gives 350 metres, which passes against a setting of "500".
					String str = ComparatorCustomer.getStrDistance((int) ddd).replaceAll("km", "");
					double distal = Double.valueOf(str) * 1000;
					// With no configured distance, nothing is submitted and no message is shown.
					if (Settings.getDistance()!=null&&!Settings.getDistance().equals("")) {
						if (distal < Double.valueOf(Settings.getDistance())) {
							onsubmit();
						}else{
							ToastUtil.showShort(this, "离考勤点不能大于500米");
						}
					}

				}else{
					ToastUtil.showShort(this, "获取不到考勤点,请重新打卡!");
					finish();
				}

			} else {
				ToastUtil.showShort(this, "请填写补充说明!");
			}
			break;
		case R.id.relocation:
			// The result only changes the label; the atte_address sent on submit stays as
			// received.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
			break;
		case R.id.take_photo:
			if (isPhoto) {
				paizhao();
			}
			break;
		case R.id.photo_cansel:
			 // Restores the placeholder; file_1 stays on disk but is not uploaded because isPhoto
			 // becomes true.
			 Bitmap bm = BitmapFactory.decodeResource(
	                    this.getResources(), R.drawable.photograph);
			take_photo.setImageBitmap(bm);
			photo_cancel.setVisibility(View.GONE);
			isPhoto = true;
			break;

		default:
			break;
		}
	}

	/**
	 * 地理编码查询结果回调函数
	 *
	 * @param result
	 *            地理编码查询结果
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 反地理编码查询结果回调函数
	 *
	 * @param result
	 *            反地理编码查询结果
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		address_name.setText(result.getAddress());

	}

	public void onsubmit() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature is the MD5 of account id, IMEI and timestamp concatenated in that order,
		// and the same three values are also sent in plain form.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("emp_id", Settings.getEmpid());
		params.put("addr_id", addr_id);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("worktype", worktype);
		params.put("atte_address", atte_address);
		params.put("remark", et_explain.getText().toString());
		try {
			// A missing file only logs the exception, and the request is sent without an image.
			if (!isPhoto) // 拍了照（没有取消）才上传
				params.put("img1", file_1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpClient.post("/app/atteRecord/clock", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						if (handleError(CheckingAdditionalRemarksActivity.this,
								result)) {
							// The screen closes only when handleError accepts the result and ret
							// is 0; other results leave the user on the screen.
							if (result.ret == 0) {
								ToastUtil.showShort(CheckingAdditionalRemarksActivity.this,
										result.msg);
								CheckingAdditionalRemarksActivity.this.finish();
							}
						}

					}

					@Override
					public void onFailure() {
					}
				});
	}

}
