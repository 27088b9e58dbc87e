/*
 * Logs a user into the wallet. The account name is prefilled from Settings and locked, and the
 * password comes from a PassGuardEdit as AES ciphertext together with a key taken from initData.
 * loginReq checks the input, builds an encrypted request and sends it through loginHandler. On a
 * response with a valid signature and ret code "0000", loginHandler stores the login data in the
 * Settings preferences and uses the returned state to pick the next screen. State "1" calls
 * initBindPayInfo, which posts bind step "1" and opens the wallet main screen when the server
 * returns ret 0.
 */
package com.zallarel.hualaishi.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.zallarel.hualaishi.bean.ResponseParams4UserLogin;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.Const;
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

@SuppressLint("NewApi")
public class MyWalletLoginActivity extends BaseActivity implements View.OnClickListener{

	// UI references.				
	private EditText usernameEdit;
	/**
	 * Secure password field assigned in initView; loginReq reads its ciphertext and its typed
	 * length.
	 */
	private PassGuardEdit passwordEdit = null;
	/**
	 * pwd holds the ciphertext of the latest attempt and is written to preferences on success;
	 * pwdKey comes from initData and goes both into the request and into preferences.
	 */
	private String pwd, pwdKey;

	private TextView tv_top_text;
	private Button btn_back, loginBtn;
	private TextView register_tv,forgot_pwd;
	private MyApplication baseApp;
	private EncryptManager encryptMgr;
	/**
	 * Request JSON is handed to getHttpsResponse together with this endpoint, which ends in the
	 * reqJson parameter.
	 */
	private final static String uri = "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=";
	private LinearLayout activity_top;
	
	@Override
	public void onClick(View v) {
		// Handles the four views registered in initListener.
		switch (v.getId()) {
		case R.id.btn_mywallet_load:
			loginReq();
			break;
		case R.id.register_tv:
			Intent intent1 = new Intent(MyWalletLoginActivity.this, MyWalletRegisterAuthenticationActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.forgot_pwd:
			Intent intent2 = new Intent(MyWalletLoginActivity.this, MyWalletForgotPwdActivity.class);
			startActivity(intent2);		
		default:
			break;
		}
	}

	// 私有变量
	private static final String TAG = "NLoginActivity";

	/***************************** Pay 登录***************************************/

	public void loginReq() {
		// Reset errors.
		usernameEdit.setError(null);
		passwordEdit.setError(null);

		// Store values at the time of the login attempt.
		String username = usernameEdit.getText().toString();
		// The checks below use the typed length from getLength, not the length of this ciphertext.
		pwd = passwordEdit.getAESCiphertext();
		// 密码长度
		int pwdlen = passwordEdit.getLength();

		// Check for a valid password.
		if (TextUtils.isEmpty(pwd)) {
			// Only the first failing check shows a toast, in this order: empty password, short
			// password, empty username. For example, four typed characters plus an empty username
			// shows only the "less than 6" message.
			Toast.makeText(this, "密码不能为空", 0).show();
		} else if (pwdlen < 6) {
			Toast.makeText(this, "密码不能少于6位", 0).show();
		} else if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, "用户名不能为空", 0).show();
		} else {
			try {
				// A failure here is only logged, and the request is still built and sent.
				encryptMgr.initEncrypt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The result of this call is sent as the request body; the reply arrives
			// asynchronously in loginHandler.
			String request = RequestParamesUtil.getUserLoginBean(baseApp, encryptMgr, username, pwd, pwdKey);
			loginHandler.getHttpsResponse(MyWalletLoginActivity.this, uri, request);
		}
	}
	

	
	/**
	 * Receives the async result of getHttpsResponse and shares pwd, pwdKey and encryptMgr with the
	 * enclosing activity.
	 */
	private HttpsHandler loginHandler = new HttpsHandler() {		
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			
			Gson gson = new Gson();
			ResponseParams4UserLogin response = gson.fromJson(
					msg.obj.toString(), ResponseParams4UserLogin.class);
			
			// If the signature check fails, nothing else runs: no toast, no stored state and no
			// broadcast.
			if (encryptMgr.verifyResSign(
					response.getParamNames(),
					response.getMap())) {
				// 验签成功，存储登录信息到Settings
				if (!response.getRetCode().equals("0000")) {
					// A non-"0000" code shows the server message and returns before anything is
					// stored.
					ToastUtil.showShort(getApplicationContext(), response.getRetMsg());
					return;
				}
				// The user and account ids are DES-decrypted before they are saved, while the
				// password is saved as ciphertext next to its key.
				Const.IS_LOGIN = true;
				SharedPreferences.Editor editor = Settings.getPrefs().edit();
				editor.putBoolean("logged_in", true);
				editor.putString("user_id", encryptMgr.getDecryptDES(response.getUserId()));
				editor.putString("user_pay_id", encryptMgr.getDecryptDES(response.getTaccountId()));
				editor.putString("password", pwd);
				editor.putString("password_key", pwdKey);
				editor.putInt("lock_method", 1);
				editor.commit();
				
				// Navigation happens only when Settings reports a non-empty pay id; otherwise only
				// the broadcast below goes out.
				if (response.getRetCode().equals("0000")&&Settings.getPay_id()!=null&&!Settings.getPay_id().equals("")) {
					
					if (response.getState()!=null) {
					
						// States "0" and "5" open real-name authentication without finishing this
						// screen. State "1" starts the binding request. States "10" and "7" open
						// the bank-card screen with add=show and finish. Any other non-null state
						// shows a failure toast and does the same as "10". A null state skips all
						// of these.
						if (response.getState().equals("0")) {
							Intent intent = new Intent(MyWalletLoginActivity.this,
								MyWalletRealNameAuthentication.class);
							startActivity(intent);	
						
						}else if(response.getState().equals("1")){
							MyWalletLoginActivity.this.initBindPayInfo();
						
						}else if (response.getState().equals("10")||response.getState().equals("7")) {
							Intent intent = new Intent(MyWalletLoginActivity.this,
									MyWalletBindBankCardInfoActivty.class);
							intent.putExtra("add", "show");
							startActivity(intent);	
							finish();
						}else if(response.getState().equals("5")){
							Intent intent = new Intent(MyWalletLoginActivity.this,
									MyWalletRealNameAuthentication.class);
								startActivity(intent);
								
						}else {
							ToastUtil.showShort(getApplication(), "认证失败");
							Intent intent = new Intent(MyWalletLoginActivity.this,
							MyWalletBindBankCardInfoActivty.class);
							intent.putExtra("add", "show");
							startActivity(intent);
							finish();
						}
					}
					// Checked independently of the state, so the agreement screen can start in
					// addition to the screen chosen above.
					if (response.getSignResult()!=null) {
						Intent intent = new Intent(MyWalletLoginActivity.this, MyWalletAgreeAcitivity.class);
						intent.putExtra("html", response.getSignResult());
						startActivity(intent);
					}				
				}
				
				// Sent after every signed login with ret code "0000", whether or not a screen was
				// opened.
				LocalBroadcastManager.getInstance(MyWalletLoginActivity.this)
					.sendBroadcast(new Intent("com.liangka.pay.logged_in"));				
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// The timeout toast appears only when the message carries no object.
			if (msg.obj == null) {
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}
		}
	};
	

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_mywallet_login);
	}

	@Override
	public void initView() {
		// Set up the login form.
		baseApp = (MyApplication) this.getApplication();
		// The same EncryptManager is used for request encryption, response signature checks and
		// DES decryption.
		encryptMgr = baseApp.getAdapter(EncryptManager.class);
		usernameEdit = (EditText) findViewById(R.id.phone_number_et);
		activity_top = (LinearLayout) findViewById(R.id.activity_top);
		activity_top.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
		// The username is fixed to the stored account id and cannot be edited.
		usernameEdit.setText(Settings.getAccountId());
		usernameEdit.setFocusable(false);	
		passwordEdit = (PassGuardEdit)findViewById(R.id.et_login);	
		loginBtn = (Button) findViewById(R.id.btn_mywallet_load);
		register_tv = (TextView) findViewById(R.id.register_tv);		
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		forgot_pwd = (TextView) findViewById(R.id.forgot_pwd);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text.setText("我的登录");
		tv_top_text.setTextColor(this.getResources().getColor(R.color.black));
		btn_back.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
		btn_back.setTextColor(this.getResources().getColor(R.color.gray));
		Drawable drawable= getResources().getDrawable(R.drawable.back);
		// Bounds must be set, because setCompoundDrawables draws using the drawable's own bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
        btn_back.setCompoundDrawables(drawable,null,null,null); 
		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		loginBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		register_tv.setOnClickListener(this);
		forgot_pwd.setOnClickListener(this);
	}
	
	/**
	 * 获取绑卡信息
	 */
	public void	initBindPayInfo(){
		String timestr=RequestParamterUtils.getTimestr();
		String imei=RequestParamterUtils.getImei(this);
		// The signature is the MD5 of account id, imei and timestr joined in that order, so the
		// server must join them in the same order.
		String md5text=MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);
		RequestParams params = new RequestParams();
		params.put("timestr",timestr);
		params.put("imei",imei);
		params.put("md5text",md5text);
		params.put("useraccount",Settings.getAccountId());
		params.put("user_id",Settings.getFUserId());
		params.put("user_pay_id", Settings.getPay_id());
		// The step is stored in Settings first and then read back into the request.
		Settings.setKeyStep("1");
		params.put("pay_bind_step", Settings.getKeyStep());
		HttpClient.post("/app/user/bindPayInfo", params,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(MyWalletLoginActivity.this) {
					@Override
					public void onSuccess(BaseReturnInfo result) {
						// Only when handleError passes and ret is 0 does the main wallet screen
						// open and this screen finish; other results do nothing here.
						if (handleError(MyWalletLoginActivity.this, result)) {
							if (result.ret == 0) {
								
								Intent  intent= new Intent(MyWalletLoginActivity.this,MyWalletMainActivity.class);
					        	startActivity(intent);
					        	finish();

							}
						}
					}
					@Override
					public void onFailure() {
						ToastUtil.showShort(MyWalletLoginActivity.this,"服务器连接超时，请稍候再试！");
					}

				});
	}

	@Override
	public void initData() {
		// Relies on passwordEdit having been assigned in initView; the returned key is the pwdKey
		// sent with each login.
		pwdKey = PassGuardEditUtils.initPwd(passwordEdit, null);
	}

}
