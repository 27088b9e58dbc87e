/*
 * Collects a new employee application for the current department and posts it as a signed request
 * to getSubmitPath. The six photo slots are handled by index: IMG_IDS, CANCEL_IDS, IMG_NAMES,
 * images, cancels and photoPaths all use the same position for the same photo. Tapping a slot
 * launches the camera with request code REQUEST_PHOTO plus the slot index; onActivityResult then
 * compresses the file and fills the slot, and submit uploads only the slots that have a new file.
 * getSubmitPath, putExtraParams and showOldImage are protected hooks that a subclass can override
 * to reuse this form.
 */
package com.zallarel.hualaishi.activity.employee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.BitmapUtils;
import com.zallarel.hualaishi.utils.FileUtils;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * 添加员工：填写入职申请（本门店），可拍六张资料照片，提交后等待审批
 */
public class EmployeeAddActivity extends BaseActivity implements View.OnClickListener {

	/** 照片的参数名，与员工详情返回的图片字段同名 **/
	protected static final String[] IMG_NAMES = { "idCardFaImg", "idCardOppImg",
			"eduImg", "entryInfoImg", "contractFirstImg", "contractLastImg" };
	private static final int[] IMG_IDS = { R.id.iv_emp_zheng, R.id.iv_emp_fan,
			R.id.iv_emp_diploma, R.id.iv_emp_data, R.id.iv_emp_pact,
			R.id.iv_emp_pactlast };
	private static final int[] CANCEL_IDS = { R.id.iv_emp_cancel,
			R.id.iv_emp_cancel1, R.id.iv_emp_cancel2, R.id.iv_emp_cancel3,
			R.id.iv_emp_cancel4, R.id.iv_emp_cancel5 };
	private static final int REQUEST_STATION = 1;
	/**
	 * Photo request codes run from 10 to 15, so slot 2 uses 12, and onActivityResult recovers the
	 * slot as 12 - 10.
	 */
	private static final int REQUEST_PHOTO = 10;// 10~15 对应六张照片

	Button btn_back, btn_emp_add;
	TextView tv_top_text, tv_emp_entryDate, tv_emp_station;
	EditText et_emp_name, et_emp_cid, et_emp_tel, et_emp_address,
			et_emp_linked, et_emp_linkedTel, et_emp_hs, et_emp_ms;
	RadioButton rb_man, rb_woman, rb_h, rb_m;
	protected ImageView[] images = new ImageView[6];
	ImageView[] cancels = new ImageView[6];

	protected String postId;// 岗位id
	/**
	 * A null entry means the slot has no new photo; a path points to a compressed file on external
	 * storage that is waiting to be uploaded.
	 */
	String[] photoPaths = new String[6];// 新拍的照片
	/**
	 * The camera writes to this path, and the path is saved in the instance state so it survives
	 * if the activity is recreated while the camera is open.
	 */
	String cameraPath;// 正在拍的照片
	ProgressDialog myDialog = null;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_employee_add);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text.setText("添加员工");

		et_emp_name = (EditText) findViewById(R.id.et_emp_name);
		et_emp_cid = (EditText) findViewById(R.id.et_emp_cid);
		et_emp_tel = (EditText) findViewById(R.id.et_emp_tel);
		et_emp_address = (EditText) findViewById(R.id.et_emp_address);
		et_emp_linked = (EditText) findViewById(R.id.et_emp_linked);
		et_emp_linkedTel = (EditText) findViewById(R.id.et_emp_linkedTel);
		et_emp_hs = (EditText) findViewById(R.id.et_emp_hs);
		et_emp_ms = (EditText) findViewById(R.id.et_emp_ms);
		tv_emp_entryDate = (TextView) findViewById(R.id.tv_emp_entryDate);
		tv_emp_station = (TextView) findViewById(R.id.tv_emp_station);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		rb_h = (RadioButton) findViewById(R.id.rb_h);
		rb_m = (RadioButton) findViewById(R.id.rb_m);
		btn_emp_add = (Button) findViewById(R.id.btn_emp_add);
		btn_emp_add.setText("提交");
		for (int i = 0; i < 6; i++) {
			images[i] = (ImageView) findViewById(IMG_IDS[i]);
			cancels[i] = (ImageView) findViewById(CANCEL_IDS[i]);
			// Cancel icons stay hidden until a photo has been taken for their slot.
			cancels[i].setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_emp_add.setOnClickListener(this);
		tv_emp_entryDate.setOnClickListener(this);
		tv_emp_station.setOnClickListener(this);
		for (int i = 0; i < 6; i++) {
			images[i].setOnClickListener(this);
			cancels[i].setOnClickListener(this);
		}
	}

	@Override
	public void initData() {
		// The defaults are male and the rb_m salary option, so salaryType is sent as "0" unless
		// rb_h is picked.
		rb_man.setChecked(true);
		rb_m.setChecked(true);
	}

	/** 提交地址 **/
	protected String getSubmitPath() {
		return "/app/org/employees/saveEmployeesApply";
	}

	/** 修改时补充的参数 **/
	protected void putExtraParams(RequestParams params) {
	}

	/** 没有新拍照片时显示的图片 **/
	protected void showOldImage(int i) {
		images[i].setImageResource(R.drawable.photograph);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			return;
		case R.id.btn_emp_add:
			submit();
			return;
		case R.id.tv_emp_entryDate:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					tv_emp_entryDate.setText(String.format("%d-%02d-%02d", year,
							monthOfYear + 1, dayOfMonth));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();
			return;
		case R.id.tv_emp_station: // 本门店的岗位
			Intent intent = new Intent(this, EmployeeStationActivity.class);
			intent.putExtra("depId", Settings.getDeptid());
			startActivityForResult(intent, REQUEST_STATION);
			return;
		default:
			break;
		}
		// Ids not handled above are matched against each slot: an image id opens the camera for
		// that slot, while a cancel id deletes the new file, clears the slot and lets showOldImage
		// restore its picture.
		for (int i = 0; i < 6; i++) {
			if (v.getId() == IMG_IDS[i]) {
				takePhoto(i);
			} else if (v.getId() == CANCEL_IDS[i]) {
				new File(photoPaths[i]).delete();
				photoPaths[i] = null;
				cancels[i].setVisibility(View.GONE);
				showOldImage(i);
			}
		}
	}

	private void takePhoto(int i) {
		// Without mounted external storage there is nowhere to write the camera file, so the user
		// only gets a toast.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.showShort(this, "没有储存卡");
			return;
		}
		File dir = new File(FileUtils.SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Naming the file by the current time in milliseconds gives each shot its own file.
		File file = new File(dir, System.currentTimeMillis() + ".png");
		cameraPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// The camera is told to write the full image to the chosen file, so onActivityResult reads
		// it from cameraPath rather than from the returned intent.
		startActivityForResult(intent, REQUEST_PHOTO + i);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cameraPath = savedInstanceState.getString("cameraPath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The station picker reports a choice with result code 1 and the postId and postName
		// extras.
		if (requestCode == REQUEST_STATION && resultCode == 1) {
			postId = data.getStringExtra("postId");
			tv_emp_station.setText(data.getStringExtra("postName"));
		} else if (requestCode >= REQUEST_PHOTO && requestCode < REQUEST_PHOTO + 6
				&& resultCode == Activity.RESULT_OK) {
			int i = requestCode - REQUEST_PHOTO;
			// 压缩后再上传
			try {
				// The photo file is overwritten with the compressBySize(500, 500) result, so the
				// smaller version is what gets uploaded; if this fails, the error is only logged
				// and the uncompressed file stays.
				BitmapUtils.saveFile(BitmapUtils.compressBySize(cameraPath, 500, 500), cameraPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The slot shows a separate 200 by 200 compressBySize thumbnail, and only then is the
			// path recorded and the cancel icon shown.
			images[i].setImageBitmap(BitmapUtils.compressBySize(cameraPath, 200, 200));
			photoPaths[i] = cameraPath;
			cancels[i].setVisibility(View.VISIBLE);
		}
	}

	private void submit() {
		String name = et_emp_name.getText().toString().trim();
		String idCard = et_emp_cid.getText().toString().trim();
		String phone = et_emp_tel.getText().toString().trim();
		String workTime = tv_emp_entryDate.getText().toString().trim();
		// Salary is read from the hourly field when rb_h is checked, and otherwise from the other
		// field.
		String salary = (rb_h.isChecked() ? et_emp_hs : et_emp_ms).getText().toString().trim();
		// Checks run in order and stop at the first failure, which shows one toast and sends
		// nothing.
		if (StringUtil.isEmpty(name)) {
			ToastUtil.showShort(this, "姓名不能为空");
		} else if (!StringUtil.vId(idCard)) {
			ToastUtil.showShort(this, "身份证号格式错误");
		} else if (!StringUtil.isMobleNumber(phone)) {
			ToastUtil.showShort(this, "手机号格式错误");
		} else if (StringUtil.isEmpty(workTime)) {
			ToastUtil.showShort(this, "请选择入职时间");
		} else if (StringUtil.isEmpty(postId)) {
			ToastUtil.showShort(this, "请选择岗位");
		} else if (StringUtil.isEmpty(salary)) {
			ToastUtil.showShort(this, "请填写薪资");
		} else {
			String timestr = RequestParamterUtils.getTimestr();
			String imei = RequestParamterUtils.getImei(this);
			// The request signature is the MD5 of the account id, the IMEI and a fresh timestamp,
			// and all three values are sent alongside it.
			String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
			RequestParams params = new RequestParams();
			params.put("timestr", timestr);
			params.put("imei", imei);
			params.put("md5text", md5text);
			params.put("useraccount", Settings.getAccountId());
			params.put("applyEmpId", Settings.getEmpid());
			params.put("depId", Settings.getDeptid());
			params.put("empName", name);
			params.put("idCard", idCard);
			params.put("empPhone", phone);
			params.put("homeAddress", et_emp_address.getText().toString().trim());
			params.put("urgentLinkName", et_emp_linked.getText().toString().trim());
			params.put("urgentLinkPhone", et_emp_linkedTel.getText().toString().trim());
			params.put("empWorktime", workTime);
			params.put("postId", postId);
			params.put("empSex", rb_man.isChecked() ? "1" : "2");// 1男 2女
			params.put("salaryType", rb_h.isChecked() ? "1" : "0");// 1时薪 0月薪
			params.put("salary", salary);
			// The subclass hook runs after the shared fields are set, so it can add or replace
			// parameters before the photos are attached.
			putExtraParams(params);
			try {
				// Only slots with a new file are attached, each under its IMG_NAMES key; a
				// FileNotFoundException stops the remaining photos from being attached, but the
				// request is still sent.
				for (int i = 0; i < 6; i++) {
					if (photoPaths[i] != null) {
						params.put(IMG_NAMES[i], new File(photoPaths[i]));
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			myDialog = ProgressDialog.show(this, "", "正在提交..", true);
			HttpClient.post1(getSubmitPath(), params, new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {
				@Override
				public void onSuccess(BaseReturnInfo result) {
					myDialog.dismiss();
					// Only when handleError returns true are the uploaded local files deleted and
					// the screen closed; otherwise the form and its photos stay as they are.
					if (handleError(EmployeeAddActivity.this, result)) {
						ToastUtil.showShort(getApplicationContext(), "提交成功");
						for (int i = 0; i < 6; i++) {
							if (photoPaths[i] != null) {
								new File(photoPaths[i]).delete();
							}
						}
						finish();
					}
				}

				@Override
				public void onFailure() {
					// A failed request only dismisses the dialog and shows a timeout toast; the
					// form keeps its input.
					myDialog.dismiss();
					ToastUtil.showShort(getApplicationContext(), "服务器连接超时");
				}
			});
		}
	}
}
