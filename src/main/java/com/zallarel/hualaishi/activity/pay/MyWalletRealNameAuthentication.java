/*
 * Runs the real-name authentication screen. It sets the layout and adds itself to the
 * application's activity registry. It titles the page and attaches a listener to the success
 * button, whose click calls the application-level closeActivity. It also holds a card query:
 * queryAuthCardList builds a signed request with function code 0505 and the DES-encrypted account
 * id. authCardHandler parses the reply, checks its signature and finishes the screen when no
 * authenticated bank card comes back.
 */
package com.zallarel.hualaishi.activity.pay;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.AuthBank;
import com.zallarel.hualaishi.bean.RequestParams4TaccountInfo;
import com.zallarel.hualaishi.bean.ResponseParams4AuthBank;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class MyWalletRealNameAuthentication extends BaseActivity implements
		View.OnClickListener {
	private MyApplication app;
	private EncryptManager encryptManager;

	TextView tv_top_text, tv_success;
	Button btn_success, btn_back;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_realname_authentication);
		// The same application instance receives the closeActivity call made from onClick.
		MyApplication.getInstance().addAcitivty(this);
	}

	@Override
	public void initView() {
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("实名认证");
		tv_success = (TextView) findViewById(R.id.tv_success);
		btn_success = (Button) findViewById(R.id.btn_success);
		btn_back = (Button) findViewById(R.id.btn_back);

	}

	@Override
	public void initListener() {
		btn_success.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * 查询认证银行卡
	 */
	private void queryAuthCardList() {
		String accountId = Settings.getPay_id();
		try {
			// An initialization failure is only printed, so the request is still built and sent
			// after it.
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		RequestParams4TaccountInfo requestParams4TaccountInfo = RequestParamesUtil
				.getRequestParams4TaccountInfo(app, encryptManager
						.getEncryptDES(accountId));
		// The function code and mobile key are set before the parameter names and map are read,
		// and the signature is set afterwards, so the signature is computed over the request as it
		// stands at that point.
		requestParams4TaccountInfo.setFunCode("0505");
		requestParams4TaccountInfo.setMobKey(encryptManager.getMobKey());
		String[] paramNames = requestParams4TaccountInfo.getParamNames();
		Map<String, String> map = requestParams4TaccountInfo.getMap();
		String reqSign = encryptManager.getReqSign(paramNames, map);

		requestParams4TaccountInfo.setSign(reqSign);

		// The signed request is serialized with Gson and sent over HTTPS, and the reply is handled
		// by authCardHandler.
		String info = new Gson().toJson(requestParams4TaccountInfo);
		authCardHandler
				.getHttpsResponse(this,
						"https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", info);

	}

	private HttpsHandler authCardHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4AuthBank responseParams4AuthBank = new Gson()
					.fromJson(msg.obj.toString(),
							ResponseParams4AuthBank.class);

			String[] paramNames = responseParams4AuthBank.getParamNames();
			Map<String, String> map = responseParams4AuthBank.getMap();

			// A reply whose signature fails verification gets no further handling here; on a valid
			// reply, a null or empty bank list finishes the screen and a non-empty list leaves it
			// open.
			if (encryptManager.verifyResSign(paramNames, map)) {
				List<AuthBank> bankList = responseParams4AuthBank
						.getBankList();
				if (bankList==null||bankList.size()==0) {
					finish();
				}

			}

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// The timeout toast appears only when the message carries no payload.
			if (msg.obj == null) {
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_success:
			MyApplication.getInstance().closeActivity();
			break;
		}
	}
}
