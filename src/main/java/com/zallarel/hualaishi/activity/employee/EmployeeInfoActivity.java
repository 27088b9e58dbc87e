/*
 * Shows one employee's details read-only, using the employee-add layout with every input disabled.
 * initData builds the image display options and reads "eaId" from the Intent, then getEmpInfo
 * posts a signed request. On a successful reply the callback stores the record in employeeInfo,
 * fills the text fields and radio buttons, and loads six document images. Tapping an image opens a
 * full photo view of that image's URL. Until employeeInfo is set, only the back button responds.
 */
package com.zallarel.hualaishi.activity.employee;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.FanctionRevenueReportDetailPhotoActivity;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

@SuppressLint("NewApi")
public class EmployeeInfoActivity extends BaseActivity implements View.OnClickListener {

	Button btn_back, btn_emp_add;// 返回按钮 详情 添加修改
	TextView tv_top_text, tv_el_stores, tv_el_date, tv_emp_station,
			tv_emp_entryDate, tv_el_state;// 标题 门店名称 加入时间 岗位

	RadioGroup rg_emp_salary, rg_emp_sex;// 薪资种类

	ImageView iv_emp_zheng, iv_emp_fan, iv_emp_diploma, iv_emp_data,
			iv_emp_pact, iv_emp_pactlast;// 上传 圖片
	EditText et_emp_name, et_emp_cid, et_emp_tel, et_emp_address,
			et_emp_linked, et_emp_linkedTel, et_emp_hs, et_emp_ms;// 姓名、身份证、手机号码
																	// 家庭住址、紧急联系人、紧急联系人电话、时薪、月薪

	RelativeLayout rl_state, rl_emp_go;// 离职原因显示
	LinearLayout ll_bottom;
	RadioButton rb_man, rb_woman, rb_onjob, rb_downjob, rb_h, rb_m;

	ProgressDialog myDialog = null;

	String picShow, postId, postName;
	/**
	 * Stays null until a reply with ret 0 arrives. onClick checks it before reading any image URL.
	 */
	HttpResultEmployeeInfo employeeInfo;
	ImageView iv_emp_cancel, iv_emp_cancel1, iv_emp_cancel2, iv_emp_cancel3,
			iv_emp_cancel4, iv_emp_cancel5;// 删除

	/**
	 * Built in initData and passed to every displayImage call in getEmpInfo.
	 */
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_employee_add);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_el_stores = (TextView) findViewById(R.id.tv_el_stores);
		tv_el_date = (TextView) findViewById(R.id.tv_el_date);
		tv_el_state = (TextView) findViewById(R.id.tv_el_state);
		rl_state = (RelativeLayout) findViewById(R.id.rl_state);
		rl_state.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("员工详情");
		btn_back.setVisibility(View.VISIBLE);

		et_emp_name = (EditText) findViewById(R.id.et_emp_name);
		et_emp_name.setEnabled(false);
		et_emp_cid = (EditText) findViewById(R.id.et_emp_cid);
		et_emp_cid.setEnabled(false);
		et_emp_tel = (EditText) findViewById(R.id.et_emp_tel);
		et_emp_tel.setEnabled(false);
		et_emp_address = (EditText) findViewById(R.id.et_emp_address);
		et_emp_address.setEnabled(false);
		et_emp_linked = (EditText) findViewById(R.id.et_emp_linked);
		et_emp_linked.setEnabled(false);
		et_emp_linkedTel = (EditText) findViewById(R.id.et_emp_linkedTel);
		et_emp_linkedTel.setEnabled(false);
		tv_emp_entryDate = (TextView) findViewById(R.id.tv_emp_entryDate);
		tv_emp_entryDate.setEnabled(false);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);

		et_emp_hs = (EditText) findViewById(R.id.et_emp_hs);
		et_emp_hs.setEnabled(false);
		et_emp_ms = (EditText) findViewById(R.id.et_emp_ms);
		et_emp_ms.setEnabled(false);

		rl_emp_go = (RelativeLayout) findViewById(R.id.rl_emp_go);
		tv_emp_station = (TextView) findViewById(R.id.tv_emp_station);
		tv_emp_station.setEnabled(false);

		rg_emp_sex = (RadioGroup) findViewById(R.id.rg_emp_sex);

		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_man.setEnabled(false);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);

		// 时薪 月薪
		rg_emp_salary = (RadioGroup) findViewById(R.id.rg_emp_salary);

		rb_woman.setEnabled(false);
		rb_downjob = (RadioButton) findViewById(R.id.rb_downjob);
		rb_downjob.setEnabled(false);
		rb_onjob = (RadioButton) findViewById(R.id.rb_onjob);
		rb_onjob.setEnabled(false);

		btn_emp_add = (Button) findViewById(R.id.btn_emp_add);
		btn_emp_add.setVisibility(View.GONE);

		rb_h = (RadioButton) findViewById(R.id.rb_h);
		rb_h.setEnabled(false);
		rb_m = (RadioButton) findViewById(R.id.rb_m);
		rb_m.setEnabled(false);
		// 图片显示
		iv_emp_zheng = (ImageView) findViewById(R.id.iv_emp_zheng);
		iv_emp_fan = (ImageView) findViewById(R.id.iv_emp_fan);
		iv_emp_diploma = (ImageView) findViewById(R.id.iv_emp_diploma);
		iv_emp_data = (ImageView) findViewById(R.id.iv_emp_data);
		iv_emp_pact = (ImageView) findViewById(R.id.iv_emp_pact);
		iv_emp_pactlast = (ImageView) findViewById(R.id.iv_emp_pactlast);

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_emp_add.setOnClickListener(this);
		iv_emp_zheng.setOnClickListener(this);
		iv_emp_fan.setOnClickListener(this);
		iv_emp_diploma.setOnClickListener(this);
		iv_emp_data.setOnClickListener(this);
		iv_emp_pact.setOnClickListener(this);
		iv_emp_pactlast.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Rounded corners with radius 20. The "photograph" drawable replaces any image whose URL
		// is empty or fails to load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_loading_outside) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.photograph) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.photograph) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				.build();
		
		// A missing "eaId" skips the request entirely, which leaves the fields empty and
		// employeeInfo null, so only the back button works.
		String eaId = getIntent().getExtras().getString("eaId");
		if (eaId != null) {
			getEmpInfo(eaId);
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by every image case. Each case points it at the same photo activity
		// and sets "picShow" to a different URL from employeeInfo.
		Intent intent = new Intent();
		if (employeeInfo == null && v.getId() != R.id.btn_back) {
			return;
		}

		switch (v.getId()) {
		case R.id.iv_emp_zheng:

			intent.setClass(EmployeeInfoActivity.this,
					FanctionRevenueReportDetailPhotoActivity.class);
			// employeeInfo is set only after a successful reply, so image taps before the data
			// arrives, or after a failed load, are ignored.
			intent.putExtra("picShow",
					employeeInfo.getIdCardFaImg());
			startActivity(intent);
			break;
		case R.id.iv_emp_fan:

			intent.setClass(EmployeeInfoActivity.this,
					FanctionRevenueReportDetailPhotoActivity.class);
			intent.putExtra("picShow",
					employeeInfo.getIdCardOppImg());
			startActivity(intent);

			break;

		case R.id.iv_emp_diploma:

			intent.setClass(EmployeeInfoActivity.this,
					FanctionRevenueReportDetailPhotoActivity.class);
			intent.putExtra("picShow",
					employeeInfo.getEduImg());
			startActivity(intent);

			break;
		case R.id.iv_emp_data:

			intent.setClass(EmployeeInfoActivity.this,
					FanctionRevenueReportDetailPhotoActivity.class);
			intent.putExtra("picShow",
					employeeInfo.getEntryInfoImg());
			startActivity(intent);

			break;
		case R.id.iv_emp_pact:

			intent.setClass(EmployeeInfoActivity.this,
					FanctionRevenueReportDetailPhotoActivity.class);
			intent.putExtra("picShow",
					employeeInfo.getContractFirstImg());
			startActivity(intent);

			break;
		case R.id.iv_emp_pactlast:

			intent.setClass(EmployeeInfoActivity.this,
					FanctionRevenueReportDetailPhotoActivity.class);
			intent.putExtra("picShow",
					employeeInfo.getContractLastImg());
			startActivity(intent);
			break;

		case R.id.btn_back: // 返回
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Posts eaId plus the signed account and employee ids to the employee-apply endpoint and fills
	 * the screen from the reply.
	 */
	public void getEmpInfo(String eaId) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature hashes the account id, IMEI and timestamp concatenated in that order. The
		// same imei and timestr are posted alongside, so the posted values match the hashed ones.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("eaId", eaId);
		params.put("empId", Settings.getEmpid());

		// Cancelable, indeterminate dialog that blocks the form while the request runs.
		myDialog = ProgressDialog.show(this, "", "正在加载..", true);
		// 超时自动消失
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		HttpClient.post1("/app/org/employees/getEmployeesApply", params, new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultEmployeeInfo>>(EmployeeInfoActivity.this) {
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultEmployeeInfo> result) {
				// The dialog is dismissed before any check, so it closes even when handleError or
				// a non-zero ret stops the fill.
				myDialog.dismiss();
				// ret is examined only when handleError returns true. ret 0 fills the screen, and
				// any other value shows "获取数据失败".
				if (this.handleError(getApplicationContext(), result)) {
					if (result.ret == 0) {
						employeeInfo = result.data;
						et_emp_name.setText(employeeInfo.getEmpName());
						et_emp_cid.setText(employeeInfo
								.getIdCard());
						et_emp_tel.setText(employeeInfo
								.getEmpPhone());
						et_emp_address.setText(employeeInfo
								.getHomeAddress());
						et_emp_linked.setText(employeeInfo
								.getUrgentLinkName());
						et_emp_linkedTel.setText(employeeInfo
								.getUrgentLinkPhone());
						tv_emp_entryDate.setText(employeeInfo
								.getEmpWorktime());
						// The position name comes from the nested post object rather than a
						// top-level field.
						tv_emp_station.setText(employeeInfo
								.getPost().getPostName());

						// 如果性别在
						if (employeeInfo.getEmpSex()
								.getDesc().equals("男")) {
							rb_man.setChecked(true);
						} else {
							rb_woman.setChecked(true);
						}
						// 如果时薪或月薪
						if (employeeInfo.getSalaryType()
								.getDesc().equals("时薪")) {
							rb_h.setChecked(true);
							et_emp_hs.setText(employeeInfo
									.getSalary());
						} else {
							rb_m.setChecked(true);
							et_emp_ms.setText(employeeInfo
									.getSalary());
						}
						// 加载网络图片
						ImageLoader.getInstance().displayImage(
								employeeInfo
										.getIdCardFaImg(),
								iv_emp_zheng, options);
						ImageLoader.getInstance().displayImage(
								employeeInfo
										.getIdCardOppImg(),
								iv_emp_fan, options);
						ImageLoader.getInstance().displayImage(
								employeeInfo.getEduImg(),
								iv_emp_diploma, options);
						ImageLoader.getInstance().displayImage(
								employeeInfo
										.getEntryInfoImg(),
								iv_emp_data, options);
						ImageLoader.getInstance().displayImage(
								employeeInfo
										.getContractFirstImg(),
								iv_emp_pact, options);
						ImageLoader.getInstance().displayImage(
								employeeInfo.getContractLastImg(),
								iv_emp_pactlast, options);
					} else {
						ToastUtil.showShort(getApplicationContext(), "获取数据失败");
					}
				}
			}

			@Override
			public void onFailure() {
				// Only a toast is shown here. The fields stay empty and employeeInfo stays null,
				// so image taps keep being ignored.
				ToastUtil.showShort(getApplicationContext(), "服务器连接超时");
			}
		});

	}

}
