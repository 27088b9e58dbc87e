/*
 * Lets the user set a new payment password after forgetting the old one. Two PassGuardEdit fields
 * collect the password twice. The button validates the input, then changePassword DES-encrypts the
 * values, signs the request and sends it as JSON through registerHandler. State flows through
 * fields: pwdKey links the two inputs and is sent with the request, and gain_sms from the
 * launching intent is passed through unchanged. On retCode "0000" the stored password preference
 * is blanked and the screen closes.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.RequestParams4GetForgotPwd;
import com.zallarel.hualaishi.bean.ResponseParams4UserRegister;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.PassGuardEditUtils;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

public class MyWalletAlterPwdActivity extends BaseActivity implements View.OnClickListener{

	Button btn_back,updatepwd_btn;
	TextView top_text;
	String password,password_again;
	PassGuardEdit wallet_pwd_et,wallet_pwd_again_et;
	private MyApplication baseApp;
	String gain_sms;
	private EncryptManager encryptMgr;
	String pwdKey;

	@Override public void initContentView() {
		setContentView(R.layout.activity_wallet_new_pwd);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		updatepwd_btn = (Button) findViewById(R.id.updatepwd_btn);
		top_text = (TextView) findViewById(R.id.tv_top_text);
		wallet_pwd_et = (PassGuardEdit) findViewById(R.id.wallet_pwd_et);
		wallet_pwd_again_et = (PassGuardEdit) findViewById(R.id.wallet_pwd_again_et);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		updatepwd_btn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		 // The key returned for the first field is handed to the second field's setup, and onClick
		 // later compares the two fields' ciphertexts directly; the same key is also sent,
		 // encrypted, in the request.
		 pwdKey = PassGuardEditUtils.initPwd(wallet_pwd_et, null);
		 PassGuardEditUtils.initPwd(wallet_pwd_again_et, pwdKey);
		top_text.setText("忘记密码");
		btn_back.setVisibility(View.VISIBLE);
		baseApp = (MyApplication) getApplication();
		
		encryptMgr = baseApp.getAdapter(EncryptManager.class);
		// The value comes from the intent extra "gain_sms" and goes into the request unchanged; it
		// is null if the launcher did not supply it.
		gain_sms = getIntent().getStringExtra("gain_sms");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.updatepwd_btn:
			password = wallet_pwd_et.getAESCiphertext();
			// The length check uses the field's own getLength() rather than the ciphertext string,
			// which is what gets stored in password.
			int len = wallet_pwd_et.getLength();

			password_again = wallet_pwd_again_et.getAESCiphertext();
			
			// Checks run in order: empty, shorter than 6, not letters-and-digits, then mismatch.
			// Only the first failing check shows a toast, and changePassword runs only when all
			// pass; for example, a 5-character entry shows the minimum-length toast even if the
			// second field differs.
			if(TextUtils.isEmpty(password)){
				Toast.makeText(MyWalletAlterPwdActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				
			}else if (len < 6){
				Toast.makeText(MyWalletAlterPwdActivity.this, "密码最小长度为6位", Toast.LENGTH_SHORT).show();
			}else if (!PassGuardEditUtils.isDigitAndLetter(wallet_pwd_et)){
				Toast.makeText(this, "密码必须是6-20位,字母,数字组合", Toast.LENGTH_SHORT).show();
			}
			else{
				if (!password.equals(password_again)){
					Toast.makeText(MyWalletAlterPwdActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				}else{
					changePassword();
				}
			}
			
			break;

		}
	}
	
	
	
	
	

	/**
	 * Receives the reply to changePassword. The JSON body is parsed into
	 * ResponseParams4UserRegister, and retCode "0000" is treated as success; any other code just
	 * shows the server's message and keeps the screen open.
	 */
	private HttpsHandler registerHandler = new HttpsHandler() {
			@Override
			public void onHttpSuccess(Message msg) {
				super.onHttpSuccess(msg);
				ResponseParams4UserRegister res=new Gson().fromJson(msg.obj.toString(), ResponseParams4UserRegister.class);
				if(res.getRetCode().equals("0000")){
					
					SharedPreferences sp = Settings.getPrefs();
				    SharedPreferences.Editor editor = sp.edit();
				    // The saved "password" preference is overwritten with an empty string, and
				    // commit() writes it synchronously before finish() closes the activity.
				    editor.putString("password","");
				    editor.commit();
					ToastUtil.showShort(getApplicationContext(), res.getRetMsg());
					finish();
				}else{
					ToastUtil.showShort(getApplicationContext(),res.getRetMsg());
				}
			}

			@Override
			public void onHttpSessionTimeOut(Message msg) {
				super.onHttpSessionTimeOut(msg);
				// A timeout toast appears only when the message carries no payload.
				if(msg.obj == null){
					ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
				}
			}
		};
		
		//修改提现密码
		public void changePassword(){

			try {
				// An exception from initEncrypt is only printed, and the request below is still
				// built with encryptMgr.
				encryptMgr.initEncrypt();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The pay id, the new-password ciphertext and pwdKey are each DES-encrypted. The
			// ciphertext and pwdKey are each passed twice as separate arguments, and gain_sms is
			// passed in plain.
			RequestParams4GetForgotPwd rfp = RequestParamesUtil.getFindPwdRequestBean(baseApp,encryptMgr.getEncryptDES(Settings.getPay_id()), encryptMgr.getEncryptDES(password), encryptMgr.getEncryptDES(pwdKey),encryptMgr.getEncryptDES(password),encryptMgr.getEncryptDES(pwdKey),gain_sms);

			rfp.setMobKey(encryptMgr.getMobKey());
			rfp.setPasswdType("1");
			// The signature is computed last, so the parameter names and map it reads are taken
			// after mobKey and passwdType "1" have been set.
			rfp.setSign(encryptMgr.getReqSign(rfp.getParamNames(), rfp.getMap()));
			String request=new Gson().toJson(rfp);

			// The JSON string and the base address ending in reqJson= are handed to
			// registerHandler, whose callbacks above handle the reply.
			registerHandler.getHttpsResponse(MyWalletAlterPwdActivity.this,"https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request);
		}
}
