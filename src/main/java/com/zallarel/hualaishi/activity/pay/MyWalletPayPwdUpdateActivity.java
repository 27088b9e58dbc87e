/*
 * Lets the user change the wallet trade password through three secure input fields: old, new and
 * confirm. initData fetches the shared EncryptManager, and initView sets up the fields, passing
 * the key returned for each field into the next. Clicking the update button runs Ok, which checks
 * the entered values; if they pass, attemptGetAccountList builds a signed request and posts it
 * through the HttpsHandler. The handler verifies the response signature before acting on it. When
 * the return code is "0000" it blanks the stored "password" preference and closes the screen;
 * otherwise it shows the server message.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.BaseResponseParams;
import com.zallarel.hualaishi.bean.ResponseParams4AccountList;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.PassGuardEditUtils;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.Map;

public class MyWalletPayPwdUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = MyWalletPayPwdUpdateActivity.class.getSimpleName();
	private MyApplication app;
	private EncryptManager encryptManager;
	private Button btn_back;
	private Button bt_update_pay_pwd;    //修改交易密码
	private TextView tv_top_text;
	private PassGuardEdit et_user_old_pwd;
	private PassGuardEdit et_user_new_pwd;
	private PassGuardEdit et_user_new_pwd1;
	
	/**
	 * Keys returned when setting up the old and new password fields; both are passed into the
	 * update request alongside the ciphertexts.
	 */
	private String oldPWDKey;
	private String newPWDKey;
	
	
	/**
	 * Callbacks for the request sent by attemptGetAccountList.
	 */
	private HttpsHandler handler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(msg.obj.toString(),
					ResponseParams4AccountList.class);
			String[] paramNames = response.getResParamNames();
			Map<String, String> map = response.getResMap();
			// A response whose signature fails verification is dropped without any message to the
			// user.
			if (encryptManager.verifyResSign(paramNames, map)) {
				if (response.getRetCode().equals("0000")) {
					// Cleared after success; the activity finishes right after, so it is not used
					// again here.
					encryptManager = null;
					SharedPreferences sp = Settings.getPrefs();
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("password", "");
					editor.commit();
					ToastUtil.showShort(MyWalletPayPwdUpdateActivity.this,
							"修改"+response.getRetMsg());
					MyWalletPayPwdUpdateActivity.this.finish();
					} else {
						ToastUtil.showShort(MyWalletPayPwdUpdateActivity.this,
								response.getRetMsg());
					}
				
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
            // A toast appears only when the timeout message carries no payload.
            if (msg.obj == null) {
                ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
            }
		}
	};
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_user_login_pwd_update);

	}

	@Override
	public void initView() {
		tv_top_text=(TextView) findViewById(R.id.tv_top_text);    //修改交易密码
		tv_top_text.setText("修改交易密码");
		
		btn_back = (Button) findViewById(R.id.btn_back);
		
		bt_update_pay_pwd=(Button) findViewById(R.id.bt_update_pay_pwd);
		et_user_old_pwd=(PassGuardEdit) findViewById(R.id.et_user_old_pwd);
        // The old field gets no prior key, and its key seeds the new field, whose key in turn
        // seeds the confirm field. The confirm field's key is not kept, because only oldPWDKey and
        // newPWDKey go into the request.
        oldPWDKey = PassGuardEditUtils.initPwd(et_user_old_pwd, null);
		et_user_new_pwd=(PassGuardEdit) findViewById(R.id.et_user_new_pwd);
		newPWDKey = PassGuardEditUtils.initPwd(et_user_new_pwd, oldPWDKey);
		et_user_new_pwd1=(PassGuardEdit) findViewById(R.id.et_user_new_pwd1);
		PassGuardEditUtils.initPwd(et_user_new_pwd1, newPWDKey);
		TextView tv_user_taccountId = (TextView) findViewById(R.id.tv_user_taccountId);
        String userId = Settings.getPrefs().getString("user_id", null);
		tv_user_taccountId.setText(userId);
		
		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		bt_update_pay_pwd.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		app = (MyApplication) getApplication();
		// Must run before attemptGetAccountList, which calls initEncrypt on this instance.
		encryptManager = app.getAdapter(EncryptManager.class);
	}
	
	private void attemptGetAccountList(String oldPwd ,String newPwd) {
		try {
			// If encryption setup throws, no request is sent and the user sees nothing.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
            return;
		}
		// The account id comes from Settings.getPay_id, not from the user_id shown in initView.
		String taccountId = Settings.getPay_id();
		//传入密码控件的密钥，用来解密
		String request = RequestParamesUtil.getUpdatePwdRequest(app,
				encryptManager,taccountId, "0", oldPwd,newPwd, "1",oldPWDKey,newPWDKey);
        handler.getHttpsResponse(MyWalletPayPwdUpdateActivity.this,
                "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:    //返回按钮
			finish();
			break;
		case R.id.bt_update_pay_pwd://修改交易密码
			Ok();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order: empty fields, old equal to new, length, confirmation match, then
	 * strength. The first failing check shows a toast and nothing is sent. Any exception thrown
	 * while reading the fields is printed and swallowed.
	 */
	public void Ok(){
		try {
			String oldPwd = et_user_old_pwd.getAESCiphertext();    //返回加密的密码
			int old_length = et_user_old_pwd.getLength();    //获取长度
			String newPwd = et_user_new_pwd.getAESCiphertext();
			
			int new_length= et_user_new_pwd.getLength();
			String newPwd1 = et_user_new_pwd1.getAESCiphertext();
			int new1_length = et_user_new_pwd1.getLength();
			if (StringUtil.isEmpty(oldPwd) ||StringUtil.isEmpty(newPwd) ||StringUtil.isEmpty(newPwd1)) {
				ToastUtil.showShort(MyWalletPayPwdUpdateActivity.this,
						"密码不能为空");
                return;
			}
			//增加修改密码时判断两次输入的密码是否一致
			 
			if(oldPwd.equals(newPwd)){    //判断新旧密码是否一致
				Toast.makeText(MyWalletPayPwdUpdateActivity.this,
						"新旧密码需不一致",Toast.LENGTH_SHORT).show();
				
			}else if (old_length <6 ||new_length <6 ||new1_length <6) {
				ToastUtil.showShort(MyWalletPayPwdUpdateActivity.this,
						"密码长度不能小于6位");
                return;
			}else if (!newPwd.equals(newPwd1)) {
				ToastUtil.showShort(MyWalletPayPwdUpdateActivity.this,
						"两次密码不一样，请重新输入");
                return;
			}else{
				// Only the new field's level is checked, and the request is refused when either of
				// its first two entries equals 1.
				int[] passLevel = et_user_new_pwd.getPassLevel();
				if (passLevel[0] == 1 || passLevel[1] == 1) { 
					ToastUtil.showShort(MyWalletPayPwdUpdateActivity.this,
							"密码必须是6-20位,字母,数字组合");
                    return;
				}
	            attemptGetAccountList(oldPwd, newPwd);    //传递旧密码和新密码到后台
				  		
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
