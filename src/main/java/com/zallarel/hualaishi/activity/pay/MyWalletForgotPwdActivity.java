/*
 * Lets a user who forgot the wallet password confirm their identity with an SMS code and an ID
 * card number before moving to the password-change screen. The account id from Settings is shown
 * on screen and is sent, DES-encrypted, in both requests. Tapping the SMS link starts a 60-second
 * countdown and requests a code with sms type "5". Next sends the encrypted ID number together
 * with the typed code. verifyHandler opens MyWalletAlterPwdActivity with that code when retCode is
 * "0000"; otherwise it toasts the server's message.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.RequestParams4GetForgotMsgVerify;
import com.zallarel.hualaishi.bean.RequestParams4GetMsgVerify;
import com.zallarel.hualaishi.bean.ResponseParams4UserRegister;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

/*
 * 忘记密码
 */
public class MyWalletForgotPwdActivity extends BaseActivity implements
		View.OnClickListener {
	TextView phone_number_pwd, gain_sms_pwd, top_text;
	Button btn_back, btn_pwd_next;
	/**
	 * A new timer is created on each tap of the SMS link.
	 */
	private CountDownTimer mCountDownTimer;
	private MyApplication baseApp;
	private EncryptManager encryptMgr;
	/**
	 * Filled from the inputs when Next is tapped, then read both by checkMobileNoThenVerifyCodeReq
	 * and by verifyHandler.
	 */
	String id_card, gain_sms;
	EditText sms_pwd_et, id_card_pwd;
	
	private HttpsHandler verifyHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);

			ResponseParams4UserRegister res = new Gson().fromJson(msg.obj.toString(),
					ResponseParams4UserRegister.class);
			// On retCode "0000", the code the user typed here is forwarded to the next screen as
			// "gain_sms".
			if (res.getRetCode().equals("0000")){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MyWalletAlterPwdActivity.class);
				intent.putExtra("gain_sms", gain_sms);
				startActivity(intent);
				// Finishing removes this screen, so going back from the password-change screen
				// skips it.
				finish();
			} else {
				ToastUtil.showShort(getApplicationContext(), res.getRetMsg());
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);

			if (msg.obj == null) {
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}
		}
	};

	@Override
	public void initContentView() {
		this.setContentView(R.layout.activity_wallet_forgot_pwd);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_pwd_next = (Button) findViewById(R.id.btn_forgot_pwd_next);
		phone_number_pwd = (TextView) findViewById(R.id.phone_number_pwd);
		gain_sms_pwd = (TextView) findViewById(R.id.gain_sms_pwd_tv);
		top_text = (TextView) this.findViewById(R.id.tv_top_text);
		sms_pwd_et=(EditText) findViewById(R.id.sms_pwd_et);
		id_card_pwd=(EditText) findViewById(R.id.id_card_pwd);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		gain_sms_pwd.setOnClickListener(this);
		btn_pwd_next.setOnClickListener(this);

	}

	@Override
	public void initData() {
		top_text.setText("忘记密码");
		btn_back.setVisibility(View.VISIBLE);

		phone_number_pwd.setText(Settings.getAccountId());
		baseApp = (MyApplication) getApplication();
		encryptMgr = baseApp.getAdapter(EncryptManager.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.gain_sms_pwd_tv:
			// The countdown starts before the code request is sent and runs whatever the response
			// is.
			changeVerifyCodeBtnStatus();
			getVerifyCode();
			break;
		case R.id.btn_forgot_pwd_next:
			id_card=id_card_pwd.getText().toString();
			gain_sms=sms_pwd_et.getText().toString();
			// The request is sent only when both fields are non-empty. An empty ID number raises
			// the ID toast, and a filled ID number with an empty code raises the code toast.
			if(id_card.equals("")||id_card==null || gain_sms.equals("")||gain_sms==null){
				if(!id_card.equals("")&&id_card!=null){
					if(!gain_sms.equals("")&&gain_sms!=null){
						
					}else ToastUtil.showShort(getApplicationContext(), "请先输入验证码!");
				}else ToastUtil.showShort(getApplicationContext(), "请先输入身份证号码!");
			}else {
				getVerifyTure();
			}
			break;

		default:
			break;
		}
	}

	private void changeVerifyCodeBtnStatus() {

		// Counts down 60000 ms in 1000 ms ticks, keeping the link disabled and showing the whole
		// seconds left, so 59000 ms remaining shows 59. onFinish enables the link again.
		mCountDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				gain_sms_pwd.setEnabled(false);
				gain_sms_pwd.setText(millisUntilFinished / 1000 + "秒后，重发");
			}

			@Override
			public void onFinish() {
				gain_sms_pwd.setEnabled(true);
				gain_sms_pwd.setText("点击重发");
			}
		};
		mCountDownTimer.start();
	}
	/*
	 * 获取验证码
	 */
	public void getVerifyCode() {
		// The anonymous handler overrides nothing, so the response to the code request is handled
		// only by the HttpsHandler base class.
		checkMobileNoThenSendVerifyCodeReq(new HttpsHandler() {
		});
	}
	/*
	 * 验证
	 */
	public void getVerifyTure(){
		checkMobileNoThenVerifyCodeReq();
	}
	private void checkMobileNoThenSendVerifyCodeReq(HttpsHandler httpsHandler) {
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams4GetMsgVerify req = RequestParamesUtil
				.getDefaultRequestBean(baseApp,
						encryptMgr.getEncryptDES(Settings.getAccountId()));
		req.setMobKey(encryptMgr.getMobKey());
		// A fixed sms type is used for this screen's code request; it is set before signing so the
		// signature covers it.
		req.setSmsType("5");

		req.setSign(encryptMgr.getReqSign(req.getParamNames(), req.getMap()));

		String reqStr = new Gson().toJson(req);

		httpsHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr);
	}
	private void checkMobileNoThenVerifyCodeReq() {
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams4GetForgotMsgVerify req = RequestParamesUtil
				.getForgotDefaultRequestBean(baseApp,
						encryptMgr.getEncryptDES(Settings.getAccountId()),
						encryptMgr.getEncryptDES(id_card));
		// The SMS code goes into randNum as typed, while the account id and the ID number are
		// DES-encrypted.
		req.setRandNum(gain_sms);
		req.setMobKey(encryptMgr.getMobKey());

		// Signed last, after randNum and mobKey are set, so that the signature covers every field.
		req.setSign(encryptMgr.getReqSign(req.getParamNames(), req.getMap()));

		String reqStr = new Gson().toJson(req);

		verifyHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr);
	}
}
