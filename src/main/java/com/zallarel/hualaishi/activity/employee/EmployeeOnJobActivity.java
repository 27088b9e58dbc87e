/*
 * Shows one employee, chosen by the "empId" extra, on the add-employee layout with every personal
 * field disabled, and lets the user change only the department, post and on-job state. initData
 * fetches the employee together with the departments they can move to; the response fills the form
 * and sets depId and postId, which the department and post pickers can then change. Saving posts
 * those two ids with the state through update, and both requests get their signature from
 * signedParams. Photo slots open a full-screen viewer for their stored URL instead of the camera.
 */
package com.zallarel.hualaishi.activity.employee;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.FanctionRevenueReportDetailPhotoActivity;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultDepartment;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeInfos;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeJobInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 在职员工信息（extra "empId"）：资料只读，可调门店、岗位或办理离职
 */
public class EmployeeOnJobActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] IMG_IDS = { R.id.iv_emp_zheng, R.id.iv_emp_fan,
			R.id.iv_emp_diploma, R.id.iv_emp_data, R.id.iv_emp_pact,
			R.id.iv_emp_pactlast };
	/**
	 * The order of these ids fixes what each edits index means; getEmpInfo fills indexes 0 to 5 in
	 * this order.
	 */
	private static final int[] EDIT_IDS = { R.id.et_emp_name, R.id.et_emp_cid,
			R.id.et_emp_tel, R.id.et_emp_address, R.id.et_emp_linked,
			R.id.et_emp_linkedTel, R.id.et_emp_hs, R.id.et_emp_ms };
	private static final int REQUEST_STATION = 1;
	private static final int REQUEST_DEPT = 2;

	Button btn_back, btn_emp_add;
	TextView tv_top_text, tv_el_stores, tv_emp_station, tv_emp_entryDate;
	EditText[] edits = new EditText[EDIT_IDS.length];// 姓名、身份证、手机号码、家庭住址、紧急联系人、紧急联系人电话、时薪、月薪
	RadioButton rb_man, rb_woman, rb_h, rb_m, rb_onjob, rb_downjob;
	RelativeLayout rl_state;
	ImageView[] images = new ImageView[6];
	/**
	 * Remote URLs of the six photos from the employee record, in the same slot order as IMG_IDS.
	 */
	String[] imageUrls = new String[6];

	/**
	 * depId and postId start from the loaded record and are then replaced by the pickers; update
	 * sends whatever they hold at that moment.
	 */
	String empId, depId, postId;
	ArrayList<HttpResultDepartment> depList = new ArrayList<HttpResultDepartment>();
	ProgressDialog myDialog = null;
	private DisplayImageOptions options;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_employee_add);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text.setText("员工信息");
		rl_state = (RelativeLayout) findViewById(R.id.rl_state);
		// Made visible here because this screen edits the on-job state.
		rl_state.setVisibility(View.VISIBLE);
		tv_el_stores = (TextView) findViewById(R.id.tv_el_stores);
		rb_onjob = (RadioButton) findViewById(R.id.rb_onjob);
		rb_downjob = (RadioButton) findViewById(R.id.rb_downjob);
		tv_emp_station = (TextView) findViewById(R.id.tv_emp_station);

		// 个人资料只读
		for (int i = 0; i < EDIT_IDS.length; i++) {
			edits[i] = (EditText) findViewById(EDIT_IDS[i]);
			edits[i].setEnabled(false);
		}
		tv_emp_entryDate = (TextView) findViewById(R.id.tv_emp_entryDate);
		tv_emp_entryDate.setEnabled(false);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_man.setEnabled(false);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		rb_woman.setEnabled(false);
		rb_h = (RadioButton) findViewById(R.id.rb_h);
		rb_h.setEnabled(false);
		rb_m = (RadioButton) findViewById(R.id.rb_m);
		rb_m.setEnabled(false);
		for (int i = 0; i < 6; i++) {
			images[i] = (ImageView) findViewById(IMG_IDS[i]);
		}
		btn_emp_add = (Button) findViewById(R.id.btn_emp_add);
		btn_emp_add.setText("保存");
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_emp_add.setOnClickListener(this);
		tv_el_stores.setOnClickListener(this);
		tv_emp_station.setOnClickListener(this);
		for (int i = 0; i < 6; i++) {
			images[i].setOnClickListener(this);
		}
	}

	@Override
	public void initData() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_loading_outside)
				.showImageForEmptyUri(R.drawable.photograph)
				.showImageOnFail(R.drawable.photograph)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		empId = getIntent().getStringExtra("empId");
		getEmpInfo();
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front, and whichever branch uses it sets its target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			return;
		case R.id.tv_el_stores: // 调门店
			intent.setClass(this, EmployeeDepartActivity.class);
			// The picker receives the departments returned with the employee; until the load
			// finishes, this list is empty.
			intent.putExtra("deptList", depList);
			startActivityForResult(intent, REQUEST_DEPT);
			return;
		case R.id.tv_emp_station: // 该门店的岗位
			intent.setClass(this, EmployeeStationActivity.class);
			// The post picker is scoped to the currently selected department, so it reflects any
			// department change made on this screen.
			intent.putExtra("depId", depId);
			startActivityForResult(intent, REQUEST_STATION);
			return;
		case R.id.btn_emp_add:
			// An empty edit-permission string blocks saving; it is checked before the post, so a
			// user without permission never reaches update.
			if (Settings.getEmpEdit().equals("")) {
				ToastUtil.showShort(getApplicationContext(), "无修改权限！");
			} else if (StringUtil.isEmpty(postId)) {
				ToastUtil.showShort(getApplicationContext(), "请选择岗位");
			} else {
				update();
			}
			return;
		default:
			break;
		}
		for (int i = 0; i < 6; i++) {
			// A slot opens the viewer only when it has a non-empty URL; slots with no photo ignore
			// taps.
			if (v.getId() == IMG_IDS[i] && !StringUtil.isEmpty(imageUrls[i])) {
				intent.setClass(this, FanctionRevenueReportDetailPhotoActivity.class);
				intent.putExtra("picShow", imageUrls[i]);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The department picker reports result code 2 with the deptId and deptName extras.
		if (requestCode == REQUEST_DEPT && resultCode == 2) {
			String newDepId = data.getStringExtra("deptId");
			// For example, moving from department A to B clears the post, so saving is refused
			// with a prompt until a post of B is picked; picking the same department keeps the
			// post.
			if (newDepId != null && !newDepId.equals(depId)) {
				// 换了门店，岗位需重选
				postId = null;
				tv_emp_station.setText("");
			}
			depId = newDepId;
			tv_el_stores.setText(data.getStringExtra("deptName"));
		} else if (requestCode == REQUEST_STATION && resultCode == 1) {
			postId = data.getStringExtra("postId");
			tv_emp_station.setText(data.getStringExtra("postName"));
		}
	}

	/**
	 * Each call builds a new timestamp, so the MD5 over account id, IMEI and timestamp is fresh
	 * for every request; empId identifies the employee being read or changed.
	 */
	private RequestParams signedParams() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("applyEmpId", Settings.getEmpid());
		params.put("empId", empId);
		return params;
	}

	/** 读取员工信息和可调的门店 **/
	private void getEmpInfo() {
		myDialog = ProgressDialog.show(this, "", "正在加载..", true);
		HttpClient.post1("/app/org/employees/getEmployees", signedParams(), new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultEmployeeJobInfo>>(this) {
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultEmployeeJobInfo> result) {
				myDialog.dismiss();
				// The form is filled only when handleError accepts the result and the result
				// carries an employees object; otherwise the fields stay empty.
				if (handleError(EmployeeOnJobActivity.this, result) && result.data != null
						&& result.data.getEmployees() != null) {
					if (result.data.getDepList() != null) {
						// The department list is copied into a new ArrayList, which is the type
						// passed to the picker as an extra.
						depList = new ArrayList<HttpResultDepartment>(result.data.getDepList());
					}
					HttpResultEmployeeInfos info = result.data.getEmployees();
					depId = info.getDepId();
					postId = info.getPostId();
					tv_el_stores.setText(info.getDepName());
					tv_emp_station.setText(info.getPostName());
					edits[0].setText(info.getEmpName());
					edits[1].setText(info.getIdCard());
					edits[2].setText(info.getEmpPhone());
					edits[3].setText(info.getHomeAddress());
					edits[4].setText(info.getUrgentLinkName());
					edits[5].setText(info.getUrgentLinkPhone());
					tv_emp_entryDate.setText(info.getEmpWorktime());
					// Sex and state are decided from their description text: only "女" selects
					// female and only "离职" selects resigned, while anything else, including null,
					// falls back to male and on job.
					if (info.getEmpSex() != null && "女".equals(info.getEmpSex().getDesc())) {
						rb_woman.setChecked(true);
					} else {
						rb_man.setChecked(true);
					}
					if (info.getEmpState() != null && "离职".equals(info.getEmpState().getDesc())) {
						rb_downjob.setChecked(true);
					} else {
						rb_onjob.setChecked(true);
					}
					imageUrls[0] = info.getIdCardFaImg();
					imageUrls[1] = info.getIdCardOppImg();
					imageUrls[2] = info.getEduImg();
					imageUrls[3] = info.getEntryInfoImg();
					imageUrls[4] = info.getContractFirstImg();
					imageUrls[5] = info.getContractLastImg();
					for (int i = 0; i < 6; i++) {
						// Under the options built in initData, an empty or failed URL shows the
						// photograph placeholder, and loaded images are cached in memory and on
						// disk.
						ImageLoader.getInstance().displayImage(imageUrls[i], images[i], options);
					}
				}
			}

			@Override
			public void onFailure() {
				myDialog.dismiss();
				ToastUtil.showShort(getApplicationContext(), "服务器连接超时");
			}
		});
	}

	/** 保存门店、岗位、在职状态 **/
	private void update() {
		RequestParams params = signedParams();
		params.put("depId", depId);
		params.put("postId", postId);
		// The state radio maps to "0" for resigned and "1" otherwise, so the state loaded in
		// getEmpInfo is sent back unchanged unless the user changes it.
		params.put("empState", rb_downjob.isChecked() ? "0" : "1");// 1在职 0离职
		myDialog = ProgressDialog.show(this, "", "正在提交..", true);
		HttpClient.post1("/app/org/employees/updateEmployees", params, new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {
			@Override
			public void onSuccess(BaseReturnInfo result) {
				myDialog.dismiss();
				if (handleError(EmployeeOnJobActivity.this, result)) {
					ToastUtil.showShort(getApplicationContext(), "保存成功");
					// The screen closes only after handleError accepts the result; a failed
					// request leaves the user's changes on screen.
					finish();
				}
			}

			@Override
			public void onFailure() {
				myDialog.dismiss();
				ToastUtil.showShort(getApplicationContext(), "服务器连接超时");
			}
		});
	}
}
