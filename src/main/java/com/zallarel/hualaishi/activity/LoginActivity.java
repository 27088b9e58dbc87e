/*
 * Signs a user in. The login button checks the account and password and clears local messages when
 * the account differs from the saved one, then dologin posts a signed request to the login
 * endpoint. On success the callback copies each recognised permission string and the user's
 * profile fields into Settings, saves the entered credentials, marks the user logged in and opens
 * MainActivity. The saved account and password prefill the form. Editing the account clears the
 * password unless the text matches the saved account again.
 */
package com.zallarel.hualaishi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultLogin;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	Map<String, String> data = new HashMap<String, String>();
	SharedPreferences sp;
	/**
	 * Copied from the form in onClick before dologin runs. The success callback saves these
	 * values, not the field text at response time, so they must be set before dologin is called.
	 */
	String cellphoneStr;
	String passwordStr;
	/**
	 * Created in dologin and dismissed by the response callbacks, or after a delay by a background
	 * thread when a cid is stored.
	 */
	ProgressDialog myDialog = null;
	/**
	 * 输入手机号
	 */
	EditText cellphone;
	/**
	 * 密码
	 */
	EditText password;
	/**
	 * 登录按钮
	 */
	Button login_btn;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_login);

	}

	@Override
	public void initView() {
		cellphone = (EditText) this.findViewById(R.id.login_account);
		password = (EditText) this.findViewById(R.id.login_password);
		login_btn = (Button) this.findViewById(R.id.login_btn);

	}

	@Override
	public void initListener() {
		login_btn.setOnClickListener(this);
		// 监听账号编辑框，如果当前用户账号和记住账号一致，则自动填充记住密码
		cellphone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit to the account clears the password, and afterTextChanged then runs
				// and may refill it.
				password.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refills the saved password only when the whole account text equals the saved
				// account. For example, with saved account abc, typing ab leaves the password
				// empty and typing the final c restores it.
				if (cellphone.getText().toString().equals(Settings.getAccountId()))
					password.setText(Settings.getLoginPwd());
			}
		});

	}

	@Override
	public void initData() {
		// Setting the account text fires the watcher if it is already registered, which clears and
		// refills the password; the next line sets the password again either way.
		cellphone.setText(Settings.getAccountId());
		password.setText(Settings.getLoginPwd());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 登录
	 */
	public void dologin() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature hashes account, IMEI and timestamp joined in that order, e.g. account
		// 1380, IMEI X and time T hash the string 1380XT.
		String md5text = MD5.GetMD5Code(cellphone.getText().toString() + imei
				+ timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", cellphone.getText().toString());
		params.put("password", password.getText().toString());
		// Holds the terminal id under the key cid. A missing key reads as empty, and the cid
		// parameter is then not sent.
		SharedPreferences preferences = getSharedPreferences("initcid",
				Activity.MODE_PRIVATE);
		params.put("mobile_type", 2);
		// Indeterminate dialog shown before the request is sent; it stays up until a callback or
		// the timer below dismisses it.
		myDialog = ProgressDialog.show(LoginActivity.this, "", "正在加载..", true);
		if (!preferences.getString("cid", "").equals(""))// 判断是否存在cid
		{
			params.put("cid", preferences.getString("cid", ""));// 随请求上传用户的终端id
			// With a cid, the dialog is also dismissed 4 seconds after the request starts, whether
			// or not a response has arrived.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(4000);
						myDialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		HttpClient.post("/app/login", params,
				new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultLogin>>(
						this) {

					@Override
					public void onSuccess(
							ReturnObjectInfo<HttpResultLogin> result) {

						// When handleError returns false, the dialog is closed and the user stays
						// on the form. A true result with a nonzero ret changes nothing and leaves
						// the dialog as it is.
						if (handleError(LoginActivity.this, result)) {
							if (result.ret == 0) {
								// 权限标识，
								if (result.data.getRights().length != 0) {
									for (int i = 0; i < result.data.getRights().length; i++) {
										if ((result.data.getRights()[i])
												.equals("order:report:view")) {
											// 日报曲线权限
											Settings.setReportview(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:business:view")) {
											// 分公司经理权限
											Settings.setOrederbisview(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:view")) {
											// 合伙人经理权限
											Settings.setOredertview(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:staff:view")) {
											Settings.setDeptatteview(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:report:add")) {
											// 编辑日报权限
											Settings.setReportadd(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:rule:view")) {
											Settings.setAtteruleview(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:binding:sup:view")) {
											Settings.setSupbindingview(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:binding:sup:add")) {
											Settings.setSupbindingadd(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:binding:sup:del")) {
											Settings.setSupbindingdel(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:business:edit")) {
											// 编辑权限
											Settings.setQuanxianid(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:binding:shop:view")) {
											// 关联门店
											Settings.setShopbindingview(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:binding:shop:add")) {
											// 关联门店
											Settings.setShopbindingadd(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:business:viewDetail")) {
											// 门店详情
											Settings.setStoreDetail(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:business:add")) {
											Settings.setBusinessAdd(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("shop:ecshop:view")) {
											Settings.setMallGoodsView(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:ecshop:view")) {
											Settings.setMallOrdView(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:addressApply:view")) {
											Settings.setAddressApply(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:atteWorkLog:self")) {
											Settings.setWorkLog(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:atteWorkLog:add")) {
											Settings.setWorkLogAdd(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("atte:worktime:edit")) {
											//补交考勤
											Settings.setUpdateWorkTime(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("org:empApply:view")) {
											//人事管理列表
											Settings.setEmpManager(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("org:empApply:add")) {
											//新增员工
											Settings.setEmpAdd(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("org:empApply:edit")) {
											//员工详情
											Settings.setEmpEdit(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("system:video:view")) {
											Settings.setVIDEO(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("howang:total:view")) {
											Settings.setTotal(result.data.getRights()[i]);
										}
										if ((result.data.getRights()[i])
												.equals("order:business:app:view")) {
											Settings.setRevenueManager(result.data.getRights()[i]);
										}
									}
								}
								// The shop code is only replaced by a non-empty dep_num, so an
								// empty or null value keeps whatever was stored before.
								if (result.data.getDep_num() != null&&!result.data.getDep_num().equals("")) {
									Settings.setShopCode(result.data.getDep_num());
								}
								Settings.setKeyStep(result.data.getPay_bind_step()); // 接口返回的绑定的步骤
								Settings.setPayId(result.data.getUser_pay_id());
								Settings.setMerchanid("MERCHANT_ID_PLACEHOLDER");
								Settings.setIsleader(result.data.getIsleader()); // 是否是管理员
								Settings.setDistance(result.data.getDistance());
								Settings.setCompid(result.data.getComp_id()); // 分公司id
								Settings.setDeptid(result.data.getDept_id()); // 合伙人id
								Settings.setFUserId(result.data.getUser_id()); // id
								Settings.setEmpid(result.data.getEmp_id());
								Settings.setUserName(result.data.getUsername());//员工名称
								
								myDialog.dismiss();
								// Stores the values captured in onClick, so the next launch
								// prefills the form with them and the account watcher can restore
								// the password.
								Settings.setAccountId(cellphoneStr); // 记录用户登录账号
								Settings.setLoginPwd(passwordStr); // 记录用户登录密码
								Settings.setIsLogined(true); // 设置登录状态
								Settings.setFlag("1");
								Intent intent = new Intent();
								intent.setClass(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								// Finishing removes the login screen, so leaving MainActivity does
								// not return to it.
								finish();
							}
						} else {
							myDialog.dismiss();
						}

					}

					@Override
					public void onFailure() {
						// Any request failure shows this timeout message and closes the dialog; no
						// settings are changed.
						Toast.makeText(LoginActivity.this, "服务器连接超时，请稍候再试！",
								Toast.LENGTH_LONG).show();
						myDialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn: // 登录按钮
			cellphoneStr = cellphone.getText().toString();
			passwordStr = password.getText().toString();
			// Empty account is checked before empty password, so only one prompt appears per click
			// and no request is sent.
			if (StringUtil.isEmpty(cellphoneStr)) {
				ToastUtil.showShort(getApplicationContext(), "请输入账号");
			} else if (StringUtil.isEmpty(passwordStr)) {
				ToastUtil.showShort(getApplicationContext(), "请输入密码");
			} else {
				// Switching to a different account deletes the locally stored messages before the
				// request is sent; logging in again with the same account keeps them.
				if (!Settings.getAccountId().equals(
						cellphoneStr)) {
					LaucherDataBase dataBase = new LaucherDataBase(
							LoginActivity.this);
					dataBase.open();
					dataBase.deleteMesseage();
					dataBase.close();
				}
				dologin();// 执行登录操作
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Android back key. A first press ends the whole process instead of
		// finishing only this screen.
		if ((keyCode == 4) && (event.getRepeatCount() == 0))
			System.exit(0);
		return super.onKeyDown(keyCode, event);
	}
}
