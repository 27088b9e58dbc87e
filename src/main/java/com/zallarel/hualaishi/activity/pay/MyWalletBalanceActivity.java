/*
 * Shows the wallet balance and opens the recharge and withdrawal screens. Each onResume calls
 * getUserInfo, which DES-encrypts the stored user id, sets function code "01" and mobKey, signs
 * the request, and sends it as JSON through userInfoHandler. The success callback decrypts the
 * returned balance and shows it. getUserInfo uses baseApp and encryptMgr, which are set in
 * initData, so those must be assigned before the first onResume.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.RequestParams4GetUserInfo;
import com.zallarel.hualaishi.bean.ResponseParams4GetUserInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

public class MyWalletBalanceActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_back, recharge, withdraw_crash;
	private TextView tv_top_text, tv_balance;
	private LinearLayout activity_top;
	private EncryptManager encryptMgr;
	private MyApplication baseApp;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_my_wallet);

	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		recharge = (Button) findViewById(R.id.my_wallet_recharge);
		withdraw_crash = (Button) findViewById(R.id.withdraw_crash);
		tv_top_text.setText("余额");
		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		recharge.setOnClickListener(this);
		withdraw_crash.setOnClickListener(this);

	}

	@Override
	public void initData() {
		baseApp = (MyApplication) getApplication();
		encryptMgr = baseApp.getAdapter(EncryptManager.class);

	}

	@Override
	public void onClick(View v) {
		// This empty Intent is replaced in each branch that starts a screen; the back branch never
		// uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.my_wallet_recharge:// 充值
			intent = new Intent(MyWalletBalanceActivity.this,
					MyWalletRechargeActivity.class);
			startActivity(intent);
			break;

		case R.id.withdraw_crash:// 提现
			intent = new Intent(MyWalletBalanceActivity.this,
					MyWalletWithrawOutActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The balance is refetched on every resume, including the return from the recharge or
	 * withdrawal screen, so the shown amount picks up changes made there.
	 */
	@Override
	protected void onResume() {
		getUserInfo();
		super.onResume();
	}

	private HttpsHandler userInfoHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			// userId and balance arrive DES-encrypted and are decrypted with the same encryptMgr
			// that encrypted the request.
			ResponseParams4GetUserInfo res = new Gson().fromJson(msg.obj
					.toString(), ResponseParams4GetUserInfo.class);
			String userId = encryptMgr.getDecryptDES(res.getUserId());
			String balance = encryptMgr.getDecryptDES(res.getBalance());
			String lastLoginTime = res.getLastLoginTime();
			String ksn = res.getKsn();
			// The decrypted string is shown as-is after a yuan sign; for example "12.50" displays
			// as "￥12.50", with no number formatting applied.
			tv_balance.setText("￥" + balance);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// A timeout toast appears only when the message carries no payload.
			if (msg.obj == null) {
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}
		}
	};

	private void getUserInfo() {
		String userId = Settings.getUserId();	
		
		try {
			// An exception from initEncrypt is only printed, and the request is still built.
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestParams4GetUserInfo req = RequestParamesUtil.getUserInfo(baseApp, encryptMgr.getEncryptDES(userId));
		
		req.setFunCodeType("01");
		req.setMobKey(encryptMgr.getMobKey());
		
		// The signature comes after setFunCodeType and setMobKey, so the names and map it reads
		// are taken once those fields are set.
		req.setSign(encryptMgr.getReqSign(req.getParamNames(), req.getMap()));

		String reqStr = new Gson().toJson(req);

		userInfoHandler.getHttpsResponse(MyWalletBalanceActivity.this,
				"https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr);
	}
}
