/*
 * Wallet settings screen whose two rows open the pay-password and login-password change screens,
 * while back simply finishes. initView sets the title and hides two header icons before any
 * listeners are attached.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class MyWalletInstallActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout activity_top;
	Button btn_back;
	TextView top_name;
	ImageView billing_details, install;
	RelativeLayout pay_pwd_rl, login_pwd_rl;
	
	@Override
	public void initContentView() {
		this.setContentView(R.layout.activity_mywallet_install);
	}

	@Override
	public void initView() {
		top_name = (TextView)findViewById(R.id.tv_top_text);
		btn_back=(Button) findViewById(R.id.btn_back);
		
		billing_details = (ImageView)findViewById(R.id.billing_details);
		install = (ImageView)findViewById(R.id.install);
		
		pay_pwd_rl = (RelativeLayout)findViewById(R.id.pay_pwd_rl);
		login_pwd_rl = (RelativeLayout)findViewById(R.id.login_pwd_rl);
		
		top_name.setText("设置");
		// Both icons are hidden on this screen, and no click listener is ever attached to either
		// of them.
		billing_details.setVisibility(View.GONE);
		install.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		pay_pwd_rl.setOnClickListener(this);
		login_pwd_rl.setOnClickListener(this);
	}

	/**
	 * Nothing is loaded here; all the content on this screen comes from the layout and initView.
	 */
	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			
			case R.id.pay_pwd_rl:
				// The screen is not finished after starting either change screen, so pressing back
				// there returns here.
				Intent pay_pwd_update = new Intent(MyWalletInstallActivity.this, MyWalletPayPwdUpdateActivity.class);
				startActivity(pay_pwd_update);
				break;
				
			case R.id.login_pwd_rl:
				Intent login_pwd_update = new Intent(MyWalletInstallActivity.this, MyWalletUpdateLoginPwdActivity.class);
				startActivity(login_pwd_update);
				
				break;
				
			default:
				break;
		}
	}

}
