/*
 * Reuses the add-employee form to edit an existing application. initData builds the image options,
 * reads the application id from the intent and calls getEmpInfo, which loads that application and
 * fills the form fields and the six image slots. getSubmitPath and putExtraParams override hooks
 * of EmployeeAddActivity so that its submit goes to the update endpoint with the same eaId.
 * Because of this order, eaId and options must both be set before the load or any image display
 * runs.
 */
package com.zallarel.hualaishi.activity.employee;

import android.app.ProgressDialog;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

/**
 * 修改员工：审批被拒的入职申请（extra "eaId"），改后重新提交
 */
public class EmployeeUpdateActivity extends EmployeeAddActivity {

	/**
	 * Application id taken from the "eaId" intent extra. Both the load request and putExtraParams
	 * send it, so both the fetch and the resubmit name the same application.
	 */
	String eaId;
	/**
	 * Index i is shown in images[i]: 0 ID front, 1 ID back, 2 education, 3 entry info, 4 first
	 * contract page, 5 last contract page. Entries stay null until a load succeeds.
	 */
	String[] oldImages = new String[6];// 原来的图片地址
	private DisplayImageOptions options;

	@Override
	public void initView() {
		super.initView();
		tv_top_text.setText("修改员工");
	}

	@Override
	public void initData() {
		// Images get corners rounded by 20 px. The photograph drawable is shown for an empty URL
		// and for a failed one, so every slot still shows an image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_loading_outside)
				.showImageForEmptyUri(R.drawable.photograph)
				.showImageOnFail(R.drawable.photograph)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		// Read before getEmpInfo, because that request sends eaId.
		eaId = getIntent().getStringExtra("eaId");
		getEmpInfo();
	}

	@Override
	protected String getSubmitPath() {
		// Replaces the parent's create path, so the same form resubmits the existing application.
		return "/app/org/employees/updateEmployeesApply";
	}

	@Override
	protected void putExtraParams(RequestParams params) {
		// Adds the application id to the submit parameters, so the update request names the
		// application it edits.
		params.put("eaId", eaId);
	}

	@Override
	protected void showOldImage(int i) {
		// Shows the stored URL for slot i in images[i]. A null URL shows the empty-URI drawable.
		// This must run after initData has built options.
		ImageLoader.getInstance().displayImage(oldImages[i], images[i], options);
	}

	/** 读取原申请填入表单 **/
	private void getEmpInfo() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature is MD5.GetMD5Code over account id, IMEI and timestamp joined in that
		// order. The same raw timestr and imei are sent next to it.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("eaId", eaId);
		params.put("empId", Settings.getEmpid());

		// This progress dialog is dismissed in both onSuccess and onFailure.
		myDialog = ProgressDialog.show(this, "", "正在加载..", true);
		HttpClient.post1("/app/org/employees/getEmployeesApply", params, new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultEmployeeInfo>>(this) {
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultEmployeeInfo> result) {
				myDialog.dismiss();
				// The form is filled only when handleError accepts the result and data is
				// non-null. Otherwise the fields stay as they were.
				if (handleError(EmployeeUpdateActivity.this, result) && result.data != null) {
					HttpResultEmployeeInfo info = result.data;
					et_emp_name.setText(info.getEmpName());
					et_emp_cid.setText(info.getIdCard());
					et_emp_tel.setText(info.getEmpPhone());
					et_emp_address.setText(info.getHomeAddress());
					et_emp_linked.setText(info.getUrgentLinkName());
					et_emp_linkedTel.setText(info.getUrgentLinkPhone());
					tv_emp_entryDate.setText(info.getEmpWorktime());
					// Stores the original station id in the inherited postId field. The station
					// name is set separately below because getPost may be null.
					postId = info.getPostId();
					if (info.getPost() != null) {
						tv_emp_station.setText(info.getPost().getPostName());
					}
					// Only a sex description equal to 女 checks the woman button. Anything else,
					// including a null sex, checks the man button.
					if (info.getEmpSex() != null && "女".equals(info.getEmpSex().getDesc())) {
						rb_woman.setChecked(true);
					} else {
						rb_man.setChecked(true);
					}
					// The salary goes to the hourly field only when the type description is 时薪.
					// Any other type, including null, checks the monthly button and fills the
					// monthly field.
					if (info.getSalaryType() != null && "时薪".equals(info.getSalaryType().getDesc())) {
						rb_h.setChecked(true);
						et_emp_hs.setText(info.getSalary());
					} else {
						rb_m.setChecked(true);
						et_emp_ms.setText(info.getSalary());
					}
					oldImages[0] = info.getIdCardFaImg();
					oldImages[1] = info.getIdCardOppImg();
					oldImages[2] = info.getEduImg();
					oldImages[3] = info.getEntryInfoImg();
					oldImages[4] = info.getContractFirstImg();
					oldImages[5] = info.getContractLastImg();
					// Shows all six slots, including those with a null URL, which then show the
					// placeholder.
					for (int i = 0; i < 6; i++) {
						showOldImage(i);
					}
				}
			}

			@Override
			public void onFailure() {
				// Every failure is reported with the same connection-timeout message.
				myDialog.dismiss();
				ToastUtil.showShort(getApplicationContext(), "服务器连接超时");
			}
		});
	}
}
