/*
 * Wallet registration screen: the user requests an SMS verification code, types a password twice
 * into secure password fields, and submits. initData fetches the shared EncryptManager and ties
 * both password fields to one key, so onClick can compare their ciphertexts directly. A register
 * click runs local checks, then register() sends an encrypted request whose reply goes to
 * registerHandler. On return code "0000" the handler stores the pay id and calls initBindPayInfo,
 * which reports the binding to the backend and, on ret 0, opens the bank card screen and closes
 * this one.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.RequestParams4GetMsgVerify;
import com.zallarel.hualaishi.bean.ResponseParams4UserRegister;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.PassGuardEditUtils;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

/**
 * 注册
 */
public class MyWalletRegisterAuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "RegisterAuthenticationActivity";
	private Button btn_back;
	private TextView tv_top_text;
	private TextView tv_mobile_no;
	private PassGuardEdit passwordEdit;
	private PassGuardEdit rePasswordEdit;
	private EditText verifyCodeEdit;
	private TextView verifyCodeBtn;
	private Button registerBtn;
	private MyApplication baseApp;
	private EncryptManager encryptMgr;
	/**
	 * Replaced with a new timer on each verify-code click.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Key returned when the first password field is set up; it is passed to the second field and
	 * to register().
	 */
	private String pwdKey;
	private TextView tel_number_tv;
	private LinearLayout ll_number_tel;
	private LinearLayout activity_top;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_register_authentication);

	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("我的注册");
		tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);
		tv_mobile_no.setText(Settings.getAccountId());
		passwordEdit = (PassGuardEdit) findViewById(R.id.et_password);
		rePasswordEdit = (PassGuardEdit) findViewById(R.id.et_re_password);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		verifyCodeBtn = (TextView) findViewById(R.id.tv_verifyCodeBtn);
		passwordEdit = (PassGuardEdit) findViewById(R.id.et_password);
		rePasswordEdit = (PassGuardEdit) findViewById(R.id.et_re_password);
		registerBtn = (Button) findViewById(R.id.btn_register);
		tel_number_tv = (TextView) findViewById(R.id.tel_number_tv);
		btn_back.setVisibility(View.VISIBLE);
		ll_number_tel=(LinearLayout) findViewById(R.id.ll_number_tel);

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		baseApp = (MyApplication) getApplication();
		// One EncryptManager from the application serves both the SMS request and the register
		// request; each of them calls initEncrypt before building its payload.
		encryptMgr = baseApp.getAdapter(EncryptManager.class);
		// The null key lets the first field produce a key, and the second field reuses it, so
		// equal passwords give equal ciphertexts for the match check below.
		pwdKey = PassGuardEditUtils.initPwd(passwordEdit,
				null);
		PassGuardEditUtils.initPwd(rePasswordEdit, pwdKey);
		tel_number_tv.setText(Settings.getAccountId());
		ll_number_tel.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onClick(View v) {
		String verifyCode;
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_verifyCodeBtn:
			// The countdown starts before the request is sent, so the button is locked for 60
			// seconds even if the request fails.
			changeVerifyCodeBtnStatus();
			getVerifyCode();
			tel_number_tv.setText(Settings.getAccountId());
			ll_number_tel.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_register:
			// Checks run in this order and stop at the first failure with a toast: empty password,
			// empty code, fewer than 6 characters, not a letter-and-digit mix, mismatch. For
			// example, a 5-character password with a code entered shows only the length message.
			verifyCode = verifyCodeEdit.getText().toString();
			String pwd = passwordEdit.getAESCiphertext();
			// Length comes from the field itself, because the text read above is ciphertext and
			// says nothing about the typed length.
			int len = passwordEdit.getLength();
			String rePwd = rePasswordEdit.getAESCiphertext();
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(verifyCode)) {
				Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (len < 6) {
				Toast.makeText(this, "密码最小长度为6位", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!PassGuardEditUtils.isDigitAndLetter(passwordEdit)) {
				Toast.makeText(this, "密码必须是6-20位,字母,数字组合", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Compares the two ciphertexts; this only works because both fields share pwdKey.
			if (!pwd.equals(rePwd)) {
				Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			register(verifyCode, pwd, pwdKey);
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void changeVerifyCodeBtnStatus() {
		// 倒计请求验证码时间
		mCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				verifyCodeBtn.setEnabled(false);
				verifyCodeBtn.setText(millisUntilFinished / 1000 + "秒后，重发");
			}

			@Override
			public void onFinish() {
				verifyCodeBtn.setEnabled(true);
				verifyCodeBtn.setText("点击发送");
			}
		};
		mCountDownTimer.start();
	}

	// ====向平台请求获取验证码 begin===============
	/*
	 * 发送请求获取短信验证码
	 */
	public void getVerifyCode() {
		// The handler has no overrides, so the SMS reply gets only the base HttpsHandler handling
		// and nothing on this screen reacts to it.
		checkMobileNoThenSendVerifyCodeReq(new HttpsHandler() {});
	}

	// =========向平台请求获取验证码 end===============

	public void register(String verifyCode, String pwd, String pwdKey) {
		try {
			// A failure here is only printed; the request is still built with whatever state the
			// manager has.
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The account id, password ciphertext and pwdKey are each passed twice, and the helper
		// builds the encrypted register payload.
		String request = RequestParamesUtil.getUserRegisterRequest(baseApp,
				encryptMgr, Settings.getAccountId(), pwd, pwd, verifyCode,
				Settings.getAccountId(), pwdKey, pwdKey);
		
		registerHandler.getHttpsResponse(this,
				"https://203.0.113.1/mobileFront/mobFrontBusiness.do?reqJson=", request);
	}

	/**
	 * Receives the register reply and continues to the binding step only on success.
	 */
	private HttpsHandler registerHandler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4UserRegister res = new Gson().fromJson(
					msg.obj.toString(), ResponseParams4UserRegister.class);
			// Only "0000" proceeds to save the pay id and bind. Any other code is ignored here,
			// and the user stays on the screen.
			if (res.getRetCode().equals("0000")) {
				//保存Pay_Id
				Settings.setPayId(res.getTaccountId());
				//在这里调用绑定账号接口
				initBindPayInfo();
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// The timeout toast shows only when the message has no payload.
			if (msg.obj == null) {
				ToastUtil.showShort(
						MyWalletRegisterAuthenticationActivity.this.getApplicationContext(),
						"服务器返回超时");
			}

		}
	};

	// ==== 检验手机号 begin=======
	/**
	 * 发送短信的方法
	 * 
	 * @param httpsHandler
	 */

	private void checkMobileNoThenSendVerifyCodeReq(HttpsHandler httpsHandler) {
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The account id is DES-encrypted before it goes into the bean. The mob key is set before
		// signing, so the signature covers the bean's names and values including that key.
		RequestParams4GetMsgVerify req = RequestParamesUtil
				.getDefaultRequestBean(baseApp,
						encryptMgr.getEncryptDES(Settings.getAccountId()));
		req.setMobKey(encryptMgr.getMobKey());
		req.setSign(encryptMgr.getReqSign(req.getParamNames(),
				req.getMap()));
				
		String reqStr = new Gson().toJson(req);
		
		httpsHandler.getHttpsResponse(this,
				"https://203.0.113.1/mobileFront/mobFrontBusiness.do?reqJson=", reqStr);

	}

	// ==== 检验手机号 end=======
	/**
	 * 告诉后台用户是否已经绑定钱包账户
	 * 
	 * 成功则跳转到绑定银行卡页面
	 */
	public void initBindPayInfo() {
		// 设置参数
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The check value is the MD5 of account id, IMEI and time string joined with no separator,
		// using the same time string sent as timestr.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("user_id", Settings.getFUserId());
		params.put("user_pay_id", Settings.getPay_id());
		// Step 0 marks the first stage of wallet binding for this user.
		params.put("pay_bind_step", 0);
		HttpClient.post("/app/user/bindPayInfo",
				params, new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						// A false result means handleError rejected the reply, so nothing further
						// happens.
						if (!handleError(MyWalletRegisterAuthenticationActivity.this, result)) {
							return;
						}
						// Only ret 0 opens the bank card screen, with the extra "add" = "show",
						// and finishes this activity. Other values are ignored.
						switch (result.ret) {
						case 0:
							Intent intent = new Intent(
									MyWalletRegisterAuthenticationActivity.this,
									MyWalletBindBankCardInfoActivty.class);
							intent.putExtra("add", "show");
							startActivity(intent);
							MyWalletRegisterAuthenticationActivity.this.finish();
							break;

						default:
							break;
						}
					}

					@Override
					public void onFailure() {
						ToastUtil.showShort(
								MyWalletRegisterAuthenticationActivity.this,
								"服务器连接超时，请稍候再试！");
					}

				});

	}

}
