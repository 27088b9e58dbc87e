/*
 * Collects a payment password through a PassGuardEdit field and returns it to the calling screen
 * as an activity result. initData uses tv_3_card_pwd, so it depends on initView having bound the
 * views first. It then gets pinKey from PassGuardEditUtils.initPwd for that same field. Confirm
 * sends the field's AES ciphertext and that pinKey back with RESULT_OK. Cancel just finishes, and
 * forgot-password swaps this screen for the reset screen.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.PassGuardEditUtils;

public class MyWalletCommonPwdActivity extends BaseActivity implements View.OnClickListener {

	private EncryptManager encryptManager;
	private MyApplication baseApp;
	
	Intent intent;
	private PassGuardEdit tv_3_card_pwd;
	private Button btn_cancel_pwd;
	private Button btn_revenue_ok;
	private TextView forgot_pwd;
	private String pinKey;
	String chargeAmt;
	
	private int flag=0;
	
	@Override
	public void initContentView() {
		this.setContentView(R.layout.activity_common_pwd);
	}

	@Override
	public void initView() {
		tv_3_card_pwd = (PassGuardEdit) findViewById(R.id.wallet_input_pwd_et);
		forgot_pwd = (TextView) findViewById(R.id.forgot_pwd);
		btn_cancel_pwd = (Button) findViewById(R.id.btn_cancel);
		btn_revenue_ok= (Button) findViewById(R.id.btn_revenue_ok);
	}

	@Override
	public void initListener() {
		forgot_pwd.setOnClickListener(this);
		btn_cancel_pwd.setOnClickListener(this);
		btn_revenue_ok.setOnClickListener(this);
	}

	@Override
	public void initData() {
		baseApp = (MyApplication) getApplication();
		encryptManager = baseApp.getAdapter(EncryptManager.class);
		// Keeps the launching intent for now; the forgot-password branch of onClick later
		// overwrites this field with its own navigation intent.
		intent = getIntent();
		
		//初始化控件
		pinKey = PassGuardEditUtils.initPwd(tv_3_card_pwd, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.forgot_pwd:
			intent = new Intent(MyWalletCommonPwdActivity.this,MyWalletForgotPwdActivity.class);
			startActivity(intent);
			// Finishing here takes this screen off the back stack, and because setResult was never
			// called, the caller receives RESULT_CANCELED.
			finish();
			break;
		case R.id.btn_revenue_ok:
			String pwd = tv_3_card_pwd.getAESCiphertext();  //密码加密后的密文
			int length = tv_3_card_pwd.getLength();         //获取密码长度
			// Accepts only a non-empty ciphertext with a reported length of at least 6, so a
			// 5-digit entry shows the toast and the screen stays open for another try.
			if(!TextUtils.isEmpty(pwd)&&length>=6){
				// This local intent shadows the field and carries the extras "pinKey" and "pwd",
				// which the caller reads from its result.
				Intent intent = new Intent();
				intent.putExtra("pinKey", pinKey);
				intent.putExtra("pwd", pwd);
				setResult(RESULT_OK, intent);
				finish();
			}else {
				Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}

}
