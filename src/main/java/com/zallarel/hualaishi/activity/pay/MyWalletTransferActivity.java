/*
 * Internal transfer entry screen. initData fetches the user's own account info by pay id and
 * disables the next button if the reply fails signature checking or the request fails. On next,
 * the typed target account must be non-empty and different from the stored user_id; then its user
 * info is requested. On success the merchant name is read and the confirm screen opens with the
 * target id and name, and this screen finishes.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.ResponseParams4TranInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.Map;

/** 
 * 
 * 内部转账预处理页面
 */
public class MyWalletTransferActivity extends BaseActivity implements
		View.OnClickListener {
	
	private static final String TAG = "MyWalletTransferActivity";
	Button btn_back;
	TextView top_text;
	private static final String title = "内部转账";
	ImageView billing_details;
	ImageView install;
	private static final String DEFAULT_EMPTY_AMT = "0.00";
	EditText other_account_et;
	private MyApplication app;
	Button btn_next;
	private EncryptManager encryptMgr;

	/**
	 * Set in nextStep and read later by tran2UserInfoHandler, so the confirm screen gets the value
	 * from the last next click.
	 */
	String account;
	String toName;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_go_to_the_wallet_account);
	}

	@Override
	public void initView() {
		billing_details = (ImageView) findViewById(R.id.billing_details);
		install = (ImageView) findViewById(R.id.install);
		btn_back = (Button) findViewById(R.id.btn_back);
		top_text = (TextView) findViewById(R.id.tv_top_text);
		other_account_et = (EditText) findViewById(R.id.other_account_et);
		btn_next = (Button) findViewById(R.id.btn_mywallet_next);

		billing_details.setVisibility(View.GONE);
		install.setVisibility(View.GONE);
		top_text.setText("转到我的账户");

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		other_account_et.setOnClickListener(this);
	}

	@Override
	public void initData() {
		app = (MyApplication) getApplication();
		encryptMgr = app.getAdapter(EncryptManager.class);
		getAccountInfo();
		
	}

	private void getAccountInfo() {
		// The account queried is the stored pay id, not the typed account.
		String acctId = Settings.getPay_id();
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String request = RequestParamesUtil.getTranTaccountInfo(app,
				encryptMgr, acctId);
		
		acctInfoHandler.getHttpsResponse(this,
				"https://203.0.113.1/mobileFront/mobFrontBusiness.do?reqJson=", request);
	}

	private HttpsHandler acctInfoHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4TranInfo response = new Gson().fromJson(
					msg.obj.toString(), ResponseParams4TranInfo.class);
			
			// Only the signature is checked. A valid reply changes nothing on screen and leaves
			// the next button enabled.
			if (!encryptMgr.verifyResSign(response.getParamNames(),
					response.getMap())) {
				Log.d(TAG, "返回结果验签失败");
				btn_next.setEnabled(false);
				return;
			}
		}
		
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			if (msg.obj == null) {
				ToastUtil.showShort(MyWalletTransferActivity.this.getApplicationContext(), "服务器返回超时");
			}
					
		}
		
		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			// Any HTTP failure on the account lookup also blocks the next step.
			btn_next.setEnabled(false);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_mywallet_next:
			nextStep();
			break;
		default:
			break;
		}

	}
	
	private void nextStep() {
		account = other_account_et.getText().toString();
		
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, "转入账号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The typed account is compared with the user_id stored in preferences, so a transfer
			// to oneself is stopped before any request.
			String userId = Settings.getPrefs()
					.getString("user_id", null);
			if (userId.equals(account)) {
				Toast.makeText(this, "转入用户不能是当前用户",
						Toast.LENGTH_SHORT).show();
			} else {
				checkTran2UserInfo();
			}

		}		
	}
	
	private void checkTran2UserInfo() {
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String request = RequestParamesUtil.getTran2UserInfo(app, encryptMgr,
				account);
		
		tran2UserInfoHandler.getHttpsResponse(this,
				"https://203.0.113.1/mobileFront/mobFrontBusiness.do?reqJson=", request);
	}
	
	private HttpsHandler tran2UserInfoHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			// The reply is read as a plain map. If "merName" is missing, toName is null and is
			// passed on as null.
			Map<String, String> map = new Gson().fromJson(msg.obj.toString(), Map.class);
			toName = map.get("merName");
			Intent intent = new Intent(MyWalletTransferActivity.this, MyWalletTransferConfirmActivity.class);
			intent.putExtra("toUserId", account);
			intent.putExtra("toName", toName);
			startActivity(intent);
			// Closing this screen means going back from confirm skips the entry page.
			finish();
		}
		
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// As on the register screen, the toast shows only when no payload came back.
			if (msg.obj == null) {
				ToastUtil.showShort(MyWalletTransferActivity.this.getApplicationContext(), "服务器返回超时");
			}
					
		}
	};
}
