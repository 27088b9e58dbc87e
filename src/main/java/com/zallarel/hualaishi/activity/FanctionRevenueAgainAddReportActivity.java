/*
 * Loads one saved revenue report by the busId passed in the Intent, fills the form with its
 * values, and lets the user edit and resubmit it with a photo. initData starts the detail request.
 * Its callback fills the fields, shows the stored image and saves a local copy in the background,
 * so an unchanged photo can be uploaded again. On submit, addReport1 copies the form into the bus*
 * string fields and builds the order-type JSON, and againReport posts everything. The flag and
 * isPhoto fields, shared by the photo, detail and submit paths, decide whether a photo counts as
 * present. After the configuration screen, setFlag makes onResume fetch the default type list and
 * makes addReport1 read that adapter's map instead.
 */
package com.zallarel.hualaishi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FanctionAddReportAdapter;
import com.zallarel.hualaishi.adapter.FanctionRevenueAgainAddReportAdapter;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultAgainReport;
import com.zallarel.hualaishi.bean.result.HttpResultRevenueConfig;
import com.zallarel.hualaishi.bean.result.OrderTypeBussRO;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.DialogShow;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.BitmapUtils;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.MyListview;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 一天多次收入列表，查看详情，重新上报
 * 
 * 
 */
public class FanctionRevenueAgainAddReportActivity extends BaseActivity implements
		View.OnClickListener {
	// 日期
	TextView tv_Revenue_date;
	EditText et_total_amount;// 总营业额
	EditText et_total_singular;// 总单数
	EditText et_take_out;// 外卖
	EditText et_report_cash;// 报上来的现金
	EditText et_should_pay;// 应上交
	EditText et_paid_in;// 实上交
	EditText et_total_owed;// 总欠款
	EditText et_acceptNote;//备注
	ImageView iv_report_photo, iv_report_cancel;
	LinearLayout ll_again_add_report;
	MyListview lv_agin_add_report;
	Button btn_back;
	Button btn_again_addreport;
	TextView tv_top_text, tv_configuration;
	FanctionRevenueAgainAddReportAdapter adapter;
	/**
	 * URL of the report image from the detail response; the background download in AgainAddReport
	 * reads it.
	 */
	String pic;
	private DisplayImageOptions options;
	ProgressDialog myDialog = null;
	private InputStream ins = null;
	/**
	 * File-name index used by file_2 and by the save path in onActivityResult; this class leaves
	 * it at 0, so both name the same file, the one sent as img1.
	 */
	int j = 0;
	/**
	 * True while no photo is held, and the photo view only opens the camera while it is true;
	 * saveFile and a loaded report photo set it false, the cancel button sets it back.
	 */
	boolean isPhoto = true;
	// 提交大集合
	String orderTypeBussList;
	// 提交用参数
	String busMoney;
	/**
	 * Filled from the form by addReport1 just before the submit check, so they are null until the
	 * first submit click.
	 */
	String busDate;
	String busSummoney;
	String busOrdernum;
	String busOtherOrderMoney;
	String busReadyMoney;
	String Paymoney;
	/**
	 * Id of the report being edited, taken from the Intent in initView and sent with both the
	 * detail and the resubmit requests.
	 */
	String busId;
	// 上传图片
	String bitmap;
	// flag是否进行图片上传判断
	boolean flag = false;
	// 是否使用配置页返回的类型列表
	boolean setFlag = false;
	// 查询结算日期
	String QueryDate;
	// 上传图片路径
	String file_str = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Directory for photos; takePhoto creates it if absent before the camera writes file_1 into
	 * it.
	 */
	File mars_file = new File(file_str + "/hualaishi1");
	/**
	 * Full-size camera output; it is only read back through compressBySize and never uploaded
	 * directly.
	 */
	File file_1 = new File(file_str + "/hualaishi1/material.png");
	/**
	 * Built once at construction with j as 0; this is the scaled copy that againReport attaches as
	 * img1.
	 */
	File file_2 = new File(file_str + "/hualaishi1/" + j + ".png");

	// 保存查看详情回来的集合
	List<OrderTypeBussRO> list = new ArrayList<OrderTypeBussRO>();
	// 保存配置回来的集合
	List<HttpResultRevenueConfig> list_add = new ArrayList<HttpResultRevenueConfig>();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_again_addreport);
	}

	@Override
	public void initView() {
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("详情");
		tv_Revenue_date = (TextView) findViewById(R.id.tv_Revenue_date);
		et_total_amount = (EditText) findViewById(R.id.et_total_amount);
		et_total_singular = (EditText) findViewById(R.id.et_total_singular);
		et_take_out = (EditText) findViewById(R.id.et_take_out);
		et_report_cash = (EditText) findViewById(R.id.et_report_cash);
		et_should_pay = (EditText) findViewById(R.id.et_should_pay);
		et_paid_in = (EditText) findViewById(R.id.et_paid_in);
		et_total_owed = (EditText) findViewById(R.id.et_total_owed);
		// Total owed is shown from the detail response only; addReport1 never reads it, so editing
		// is disabled.
		et_total_owed.setEnabled(false);
		et_acceptNote = (EditText) findViewById(R.id.et_acceptNote);
		lv_agin_add_report = (MyListview) findViewById(R.id.lv_agin_add_report);
		iv_report_photo = (ImageView) findViewById(R.id.iv_report_photo);
		
		iv_report_cancel = (ImageView) findViewById(R.id.iv_report_cancel);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_again_addreport = (Button) findViewById(R.id.btn_again_addreport);
		ll_again_add_report = (LinearLayout) findViewById(R.id.ll_again_add_report);
		// 接上边日报传回来的值
		Intent intent = getIntent();
		// The activity requires a busId extra; without one, this chain throws before the screen is
		// usable.
		busId = intent.getExtras().get("busId").toString();
		// 配置按钮
		tv_configuration = (TextView) findViewById(R.id.tv_search);
		tv_configuration.setText("配置");
		tv_configuration.setVisibility(View.VISIBLE);

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_again_addreport.setOnClickListener(this);
		tv_Revenue_date.setOnClickListener(this);
		iv_report_photo.setOnClickListener(this);
		iv_report_cancel.setOnClickListener(this);
		ll_again_add_report.setOnClickListener(this);
		tv_configuration.setOnClickListener(this);
	}

	@Override
	public void initData() {

		// 一个是上边查看详情日报数据
		AgainAddReport();

		// Placeholder for loading, empty URI and failure, cached in memory and on disk, drawn with
		// 20-pixel rounded corners when AgainAddReport displays the report image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_loading_outside)
				.showImageForEmptyUri(R.drawable.ll_loading_outside)
				.showImageOnFail(R.drawable.ll_loading_outside)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_again_add_report:
			// 点击空白处，关闭软键盘
			InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		// 结算日期
		case R.id.tv_Revenue_date:
			// Opens the date picker dialog with type code 7; a chosen date is accepted by the
			// handler field below as a QueryDate message.
			DialogShow dialogShow = new DialogShow(this,
					R.layout.dialog_undering_date, 7, this);
			dialogShow.show(getFragmentManager(), "7");
			break;
		// 拍照按钮
		case R.id.iv_report_photo:
			// Once a photo is present (taken or loaded from the report), tapping the image does
			// nothing until the cancel button clears it.
			if (isPhoto) {
				takePhoto();
			}
			break;
		// 拍照删除按钮
		case R.id.iv_report_cancel:
			// Restores the camera placeholder and resets both flags, so the next submit asks for a
			// photo even though the file on disk is left in place.
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.photograph);
			iv_report_photo.setImageBitmap(bm);
			iv_report_cancel.setVisibility(View.GONE);
			isPhoto = true;
			flag = false;
			break;
		// 重新提交上报按钮
		case R.id.btn_again_addreport:
			// Reads the form first so the check below sees current text. All seven values must be
			// non-empty and flag true; for example, every field filled but no photo gives the
			// photo prompt, and any empty field gives the full-information toast. The note field
			// is not part of the check.
			addReport1(setFlag);
			if (!busMoney.equals("") && !busDate.equals("")
					&& !busSummoney.equals("") && !busOrdernum.equals("")
					&& !busOtherOrderMoney.equals("") && !busReadyMoney.equals("")
					&& !Paymoney.equals("") && flag) {
				 againReport();

			} else {
				// 点击提交，关闭软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (!busMoney.equals("") && !busDate.equals("")
						&& !busSummoney.equals("") && !busOrdernum.equals("")
						&& !busOtherOrderMoney.equals("") && !busReadyMoney.equals("")
						&& !Paymoney.equals("")) {
					// 除了图片都填了弹吐丝
					ToastUtil.showShort(getApplicationContext(),
							"请拍照");
				} else
					Toast.makeText(this, "请输入完整上报信息！", Toast.LENGTH_LONG)
							.show();
			}
			break;

		// 配置按钮
		case R.id.tv_search:
			Intent intent = new Intent();
			intent.setClass(this, FanctionRevenueConfigurationActivity.class);
			startActivity(intent);
			// Set as soon as the configuration screen starts, so onResume on return fetches the
			// default list; it is never reset here, so each later resume refetches and addReport1
			// keeps using the configuration map.
			setFlag = true;
			break;

		case R.id.btn_back:
			finish();
			break;

		}
	}

	// 发送拍照请求，调用系统相机
	public void takePhoto() {
		// The camera writes to external storage, so without mounted media only a toast is shown.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {// 判断sdcard是否存在
			if (!mars_file.exists()) {// 没有mars文件夹就创建
				mars_file.mkdirs();
			}
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera saves the full-size picture to file_1; request code 1 is what
			// onActivityResult checks for.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_1));// 指定图片存储位置
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this, "请先安装好sd卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 请求码即为startActivityForResult传递的第二个参数，因此onActivityResult可以根据该值来辨别数据的来源 结果码为返回码
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed capture from takePhoto is handled; a cancelled camera leaves the
		// earlier photo state unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A copy bounded near 400x400 is written to the upload path; if saving throws, the
			// exception is swallowed and flag keeps its previous value.
			Bitmap bitmap = compressBySize("" + file_1, 400, 400);
			try {
				saveFile(bitmap, mars_file + "/" + j + ".png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A second, smaller decode serves only as the preview; decodeFile returns null if the
			// file can't be decoded, hence the check.
			bitmap = compressBySize("" + file_1, 200, 200);
			if (bitmap != null) {
				iv_report_photo.setImageBitmap(bitmap);
				iv_report_cancel.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 将拍摄的照片保存到SD卡
	 */
	public void saveFile(Bitmap bm, String fileName) throws Exception {
		File dirFile = new File(fileName);
		// Any earlier file at this path is deleted before rewriting, so a retake replaces the
		// previous upload image.
		if (dirFile.exists()) {
			dirFile.delete();
		}
		File myCaptureFile = new File(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// PNG is lossless, so the quality value 70 has no effect on the written file.
		bm.compress(Bitmap.CompressFormat.PNG, 70, bos);
		bos.flush();
		bos.close();
		// 上传图片转成字符串
		bitmap = BitmapUtils.GetImageStr(fileName);
		flag = true;
		isPhoto = false;

	}

	/**
	 * 图片尺寸压缩
	 * 
	 * @param pathName
	 *            ：路径名称
	 * @param targetWidth
	 *            ：目标宽
	 * @param targetHeight
	 *            ：目标高
	 * @return 压缩后的Bitmap
	 */
	public Bitmap compressBySize(String pathName, int targetWidth,
			int targetHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
		// no pixels.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);

		float imgWidth = opts.outWidth;
		float imgHeight = opts.outHeight;

		int widthRatio = (int) Math.ceil(imgWidth / (float) targetWidth);
		int heightRatio = (int) Math.ceil(imgHeight / (float) targetHeight);

		// When neither ratio exceeds 1 the image is still halved: a 300x200 file at target 400x400
		// has ratios 1 and 1, stays at 2, and decodes to 150x100.
		opts.inSampleSize = 2;// 默认像素压缩比例，压缩为原图的1/2
		// The larger ratio wins. For a 3264x2448 image at 400x400, widthRatio is ceil(8.16)=9 and
		// heightRatio is ceil(6.12)=7, so inSampleSize is 9; BitmapFactory rounds this down to a
		// power of two, 8, giving about 408x306.
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				opts.inSampleSize = widthRatio;
			} else {
				opts.inSampleSize = heightRatio;
			}
		}
		opts.inJustDecodeBounds = false;

		bitmap = BitmapFactory.decodeFile(pathName, opts);
		return bitmap;
	}

	/**
	 * The parameter picks the source of the order-type rows: true uses list_add with
	 * FanctionAddReportAdapter.map, false uses list with
	 * FanctionRevenueAgainAddReportAdapter.againmap. Both maps are static and keyed by type code
	 * plus "_num" or "_moneynum".
	 */
	public void addReport1(boolean f) {
		busSummoney = et_total_amount.getText().toString();
		busDate = tv_Revenue_date.getText().toString();
		busOrdernum = et_total_singular.getText().toString();
		busOtherOrderMoney = et_take_out.getText().toString();
		busReadyMoney = et_report_cash.getText().toString();
		// busMoney is taken from the paid-in field and Paymoney from the should-pay field;
		// againReport sends them as busMoney and paymoney.
		busMoney = et_paid_in.getText().toString();
		Paymoney = et_should_pay.getText().toString();
		// 拼接集合 orderTypeBussList
		String contentjson = "";
		int i = 0;
		if (f) {
			for (HttpResultRevenueConfig ro : list_add) {
				i = i + 1;
				// A missing or null map entry is sent as "0". For code A with only A_num set to 3,
				// the element is {"otCode":"A","orderNum":"3","orderSum":"0"}.
				String orderNum = "0", orderSum = "0";
				if (FanctionAddReportAdapter.map.containsKey(ro
						.getCode() + "_num")
						&& FanctionAddReportAdapter.map.get(ro
								.getCode() + "_num") != null)
					orderNum = FanctionAddReportAdapter.map
							.get(ro.getCode()
									+ "_num");

				if (FanctionAddReportAdapter.map.containsKey(ro
						.getCode() + "_moneynum")
						&& FanctionAddReportAdapter.map
								.get(ro.getCode()
										+ "_moneynum") != null)
					orderSum = FanctionAddReportAdapter.map.get(ro
							.getCode() + "_moneynum");
				String str2 = "{" + "\"otCode\":" + "\"" + ro.getCode() + "\","
						+ "\"orderNum\":" + "\"" + orderNum + "\"," + "\"orderSum\":" + "\""
						+ orderSum + "\"" + "}";

				contentjson = contentjson + str2 + ",";

			}
	// Each element is followed by a comma, and the last one is cut here. With an empty list this
	// is skipped, so orderTypeBussList keeps whatever it held before, null on the first call.
	if(list_add.size()!=0){
		contentjson = contentjson.substring(0, contentjson.length() - 1);
		orderTypeBussList = "[" + contentjson + "]";
	}
		} else {
			for (OrderTypeBussRO ro : list) {
				i = i + 1;
				String orderNum = "0", orderSum = "0";
				if (FanctionRevenueAgainAddReportAdapter.againmap
						.containsKey(ro.getOtCode() + "_num")
						&& FanctionRevenueAgainAddReportAdapter.againmap
								.get(ro.getOtCode() + "_num") != null)
					orderNum = FanctionRevenueAgainAddReportAdapter.againmap
							.get(ro.getOtCode()
									+ "_num");

				if (FanctionRevenueAgainAddReportAdapter.againmap
						.containsKey(ro.getOtCode() + "_moneynum")
						&& FanctionRevenueAgainAddReportAdapter.againmap
								.get(ro.getOtCode()
										+ "_moneynum") != null)
					orderSum = FanctionRevenueAgainAddReportAdapter.againmap
							.get(ro.getOtCode() + "_moneynum");
				String str2 = "{" + "\"otCode\":" + "\"" + ro.getOtCode()
						+ "\"," + "\"orderNum\":" + "\"" + orderNum + "\","
						+ "\"orderSum\":" + "\"" + orderSum + "\"" + "}";

				contentjson = contentjson + str2 + ",";
			}
	if(list.size()!=0){
		contentjson = contentjson.substring(0, contentjson.length() - 1);
		orderTypeBussList = "[" + contentjson + "]";
	}	
		}
	}
	/*
	 * ******************** 请求网络，显示查看详情界面
	 */

	public void AgainAddReport() {
		// 时间戳
		String timestr = RequestParamterUtils.getTimestr();
		// 设备号
		String imei = RequestParamterUtils.getImei(this);
		// Each request signs account id, device id and timestamp together as an MD5 value sent as
		// md5text.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("busId", busId);

		HttpClient
				.post1(
						"/app/order/business/detail",
						params,
						new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultAgainReport>>(
								this) {

							@Override
							public void onSuccess(
									ReturnObjectInfo<HttpResultAgainReport> s) {

								if (handleError(
										FanctionRevenueAgainAddReportActivity.this,
										s)) {
									if (s.data != null) {
										if (s.data.getOtbList() != null
												&& !s.data.getOtbList().equals(
														"")) {
											// The server's rows replace the list only when
											// present; the adapter built below and the
											// non-configuration path of addReport1 both use this
											// list.
											list = s.data.getOtbList();
										}
										tv_Revenue_date
												.setText((s.data.getBusDate() == null) ? "0"
														: s.data.getBusDate());
										// Amounts arrive as numeric strings and are shown divided
										// by 100, so "12345" displays as 123.45; a missing value
										// shows "0", and a non-numeric one makes Float.valueOf
										// throw.
										et_total_amount
												.setText((s.data
														.getBusSummoney() == null) ? "0"
														: String.valueOf(Float
																.valueOf(s.data
																		.getBusSummoney())
																/ 100));
										et_total_singular
												.setText((s.data
														.getBusOrdernum() == null) ? "0"
														: s.data.getBusOrdernum());
										et_take_out
												.setText((s.data
														.getBusOtherordermoney() == null) ? "0"
														: String.valueOf(Float
																.valueOf(s.data
																		.getBusOtherordermoney())
																/ 100));
										et_report_cash
												.setText((s.data
														.getBusReadymoney() == null) ? "0"
														: String.valueOf(Float
																.valueOf(s.data
																		.getBusReadymoney())
																/ 100));
										et_paid_in
												.setText((s.data.getBusMoney() == null) ? "0"
														: String.valueOf(Float
																.valueOf(s.data
																		.getBusMoney())
																/ 100));
										et_should_pay
												.setText((s.data
														.getPayMoney() == null) ? "0"
														: String.valueOf(Float
																.valueOf(s.data
																		.getPayMoney())
																/ 100));// 应上交
										et_total_owed
												.setText((s.data
														.getTotalDebt() == null) ? "0"
														: String.valueOf(Float
																.valueOf(s.data
																		.getTotalDebt())
																/ 100));
										et_acceptNote.setText((s.data.getAcceptNote() ==null)?"":s.data.getAcceptNote().toString());
										pic = s.data.getShowImgUrl();
										ImageLoader.getInstance()
												.displayImage(
														pic,
														iv_report_photo,
														options);
										// A stored image counts as a photo already taken, so
										// submit is allowed without retaking.
										isPhoto = false;
										flag = true;
										// Downloads the image off the main thread, because Android
										// forbids network access on it. Saving it to file_2 makes
										// it the img1 upload. If the download fails, getHttpBitmap
										// returns null, saveFile throws, and the flags are reset
										// so the user must take a photo.
										new Thread() {
											public void run() {

												Bitmap bm = getHttpBitmap(pic);
												try {
													saveFile(bm, ""
															+ file_2);
												} catch (Exception e) {
													e.printStackTrace();
													flag = false;
													isPhoto = true;
												}
											}
										}.start();

										iv_report_cancel
												.setVisibility(View.VISIBLE);
										// The adapter edits againmap, which addReport1 reads while
										// setFlag is false.
										adapter = new FanctionRevenueAgainAddReportAdapter(
												FanctionRevenueAgainAddReportActivity.this,
												R.layout.item_addreport, list);
										lv_agin_add_report.setAdapter(adapter);

									}
								}
							}

							@Override
							public void onFailure() {
								Toast.makeText(
										FanctionRevenueAgainAddReportActivity.this,
										"服务器连接超时，请稍候再试！", Toast.LENGTH_LONG)
										.show();
							}
						});
	}

	/*
	 * ********** 重新上报
	 */
	public void againReport() {
		// 时间戳
		String timestr = RequestParamterUtils.getTimestr();
		// 设备号
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("emp_Id", Settings.getEmpid());
		params.put("useraccount", Settings.getAccountId());
		params.put("comp_id", Settings.getCompid());
		params.put("dept_id", Settings.getDeptid());
		params.put("busMoney", busMoney);
		params.put("busDate", busDate);
		params.put("busSummoney", busSummoney);
		params.put("busOtherOrderMoney", busOtherOrderMoney);
		params.put("busReadyMoney", busReadyMoney);
		params.put("busOrdernum", busOrdernum);
		// Holds the JSON array built by addReport1, which always runs just before this method in
		// onClick.
		params.put("orderTypeBussList", orderTypeBussList);
		params.put("paymoney", Paymoney);
		params.put("busId", busId);
		try {
			// If file_2 doesn't exist, put throws FileNotFoundException and the request is sent
			// without img1.
			params.put("img1", file_2);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		myDialog = ProgressDialog.show(this, "", "正在上报..", true);
		// The progress dialog closes after six seconds whatever the outcome; the success and
		// failure callbacks also close it when they arrive.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(6000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

		HttpClient.post1("/app/order/business/reReport", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {

					@Override
					public void onSuccess(BaseReturnInfo s) {

						if (handleError(
								FanctionRevenueAgainAddReportActivity.this, s)) {

							ToastUtil.showShort(
									FanctionRevenueAgainAddReportActivity.this,
									"上报成功！");
							myDialog.dismiss();
							// A successful resubmit closes the screen and returns to the caller.
							finish();
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(
								FanctionRevenueAgainAddReportActivity.this,
								"服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
						myDialog.dismiss();
					}
				});
	}

	// 从网络获取bitmap对象的代码段
	public Bitmap getHttpBitmap(String url) {
		// Returns null on a malformed URL, an I/O error, or data BitmapFactory can't decode. The
		// caller must run it off the main thread.
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*
	 * 获取部门默认的订单类型配置
	 */
	public void getOrderList() {
		// 时间戳
		String timestr = RequestParamterUtils.getTimestr();
		// 设备号
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("depId", Settings.getDeptid());
		// Asks only for the department's default order types, using the department id saved in
		// Settings.
		params.put("isDefault", "1");
		HttpClient
				.post1(
						"/app/order/type/depTypeList",
						params,
						new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultRevenueConfig>>(
								this) {

							@Override
							public void onSuccess(
									ReturnListInfo<HttpResultRevenueConfig> s) {
								if (handleError(
										FanctionRevenueAgainAddReportActivity.this,
										s)) {
									// myDialog here is the loading dialog opened by onResume just
									// before this request.
									myDialog.dismiss();
									if (s.data != null) {
										// Replaces list_add only when data is present; otherwise
										// the previous configuration list is shown again.
										list_add = s.data;
									}
									// Swapping in this adapter means the rows now edit
									// FanctionAddReportAdapter.map, which addReport1 reads while
									// setFlag is true.
									FanctionAddReportAdapter adapter = new FanctionAddReportAdapter(FanctionRevenueAgainAddReportActivity.this,
											 R.layout.item_addreport,
											 list_add);

									 lv_agin_add_report.setAdapter(adapter);

								}
							}

							@Override
							public void onFailure() {

								Toast.makeText(
										FanctionRevenueAgainAddReportActivity.this,
										"服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();

							}
						});

	}



	/*
	 * 日期选择器传过来的值
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message code 1 carries the chosen settlement date under the key QueryDate; it is
			// shown in black in the date field, which addReport1 later reads as busDate.
			case 1:
				QueryDate = msg.getData().getString("QueryDate");
				tv_Revenue_date.setText(QueryDate);
				tv_Revenue_date.setTextColor(Color.BLACK);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Skipped on the first resume; once the configuration screen has been opened, each resume
		// shows a loading dialog that closes itself after three seconds and reloads the default
		// type list.
		if (setFlag) {
			myDialog = ProgressDialog.show(this, "", "正在加载", true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(3000);
						myDialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}).start();
			// 调用ListView列表
			getOrderList();
		}
		super.onResume();
	}
}
