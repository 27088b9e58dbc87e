/*
 * Recharges the wallet account from a bound bank card. initData fetches the encrypt manager and
 * queries the user's cards. The reply fills listItem with an "add card" placeholder at index 0 and
 * the real cards after it, and preselects the first real card. Confirm checks the amount and opens
 * the password screen for a result. A result with a pin key and password then leads attemptCharge
 * to send the recharge request. chargeHandler opens the result screen for a success or pending
 * code, or for a timeout without payload, and finishes this screen.
 */
package com.zallarel.hualaishi.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.PayCardInfo;
import com.zallarel.hualaishi.bean.ResponseParams4CardBindInfoCheck;
import com.zallarel.hualaishi.bean.ResponseParams4UserRecharge;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.BankLogoUtils;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户充值
 */
public class MyWalletRechargeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "BanlanceCofirmActivity";

	public final String FUN_CODE_RECODE = "0003";
	public final String FUN_CODE_RECHARGE = "0002";
	public final String FUN_CODE_CODE = "0001";

	private Button btn_back, btn_balance_ok;
	private TextView tv_top_text, tv_balance_num, balance_name, bank_num;
	private ImageView bank_img;
	private TextView tv_search;

	/**
	 * Index 0 always holds the placeholder with id "0" and real cards start at index 1, so a size
	 * of 1 means no card is bound.
	 */
	private List<PayCardInfo> listItem = new ArrayList<PayCardInfo>();
	/**
	 * Read from the amount field when confirm is pressed, then sent unchanged by attemptCharge.
	 */
	String chargeAmt;
	private int checkedItem;

	private EncryptManager encryptManager;
	private MyApplication baseApp;
	private String bankNo;
	String pinKey;
	String pwd;
	/**
	 * Id of the preselected card, or "0" for the placeholder; it is sent as the draw id of the
	 * recharge.
	 */
	String tmerDrawId;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_balancer_comfire);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("账户充值");
		tv_balance_num = (TextView) findViewById(R.id.tv_balance_num);

		btn_balance_ok = (Button) findViewById(R.id.btn_balance_ok);
		btn_back.setVisibility(View.VISIBLE);
		balance_name = (TextView) findViewById(R.id.balance_name);
		bank_num = (TextView) findViewById(R.id.bank_num);
		bank_img = (ImageView) findViewById(R.id.bank_img);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setText("银行限额");
		tv_search.setVisibility(View.VISIBLE);

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_balance_ok.setOnClickListener(this);
		tv_search.setOnClickListener(this);

	}

	@Override
	public void initData() {
		baseApp = (MyApplication) getApplication();
		// The encrypt manager must be set before queryPayCardList, which initializes it and builds
		// the card query with it.
		encryptManager = baseApp.getAdapter(EncryptManager.class);
		queryPayCardList();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_balance_ok:
			// The text must parse as a double within 1 to 100000. For example, "0.5" is rejected
			// as below 1, "100000" passes and "100000.01" is rejected. Only a valid amount opens
			// the password screen, with request code 1.
			chargeAmt = tv_balance_num.getText().toString();
			if (TextUtils.isEmpty(chargeAmt)) {

				Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
			} else {
				double amount;
				try {
					amount = Double.valueOf(chargeAmt);
				} catch (NumberFormatException e) {
					Toast.makeText(this, "金额格式不正确", Toast.LENGTH_SHORT).show();
					// Leaves the switch at once, so the range checks are skipped for text that is
					// not a number.
					break;
				}
				if (amount < 1) {
					Toast.makeText(this, "金额不能小于1", Toast.LENGTH_SHORT).show();

				} else if (amount > 100000) {
					Toast.makeText(this, "金额不能大于100000", Toast.LENGTH_SHORT)
							.show();

				} else {

					Intent intent = new Intent(this,
							MyWalletCommonPwdActivity.class);
					startActivityForResult(intent, 1);

				}
			}
			break;

		case R.id.tv_search:
			Intent intent = new Intent(this, MyWalletBanklimitAcitivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result whose extras hold both pinKey and pwd stores them and starts the
		// charge.
		if (resultCode == Activity.RESULT_OK) {
			if (data == null || data == null) {
				return;
			}
			if (data.getExtras().getString("pinKey") != null
					&& data.getExtras().getString("pwd") != null) {
				pinKey = data.getExtras().getString("pinKey");
				pwd = data.getExtras().getString("pwd");
				attemptCharge(pwd);
			}
		}
	}

	/**
	 * 查询银行卡列表
	 */
	private void queryPayCardList() {

		// If initialization fails, a toast is shown and no card query is sent, so the card fields
		// keep their layout defaults.
		try {
			encryptManager.initEncrypt();

		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The user id comes from preferences and is null if it was never stored.
		String userId = Settings.getPrefs().getString("user_id", null);
		String request = RequestParamesUtil.getPayCardQueryRequest(baseApp,
				encryptManager, userId);
		queryPayCardHandler.getHttpsResponse(this,
				"https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request);

	}

	private HttpsHandler queryPayCardHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4CardBindInfoCheck responseParams4CardBindInfoCheck = new Gson()
					.fromJson(msg.obj.toString(),
							ResponseParams4CardBindInfoCheck.class);
			List<PayCardInfo> cardList = responseParams4CardBindInfoCheck
					.getCardList();
			// The placeholder goes in before the server's cards, which keeps real cards at index 1
			// onward.
			PayCardInfo payinfo = new PayCardInfo();
			payinfo.setCardNo("添加银行卡");
			payinfo.setId("0");
			listItem.add(payinfo);

			listItem.addAll(cardList);

			// With only the placeholder, charging is disabled and the placeholder text is shown as
			// the card name.
			if (listItem.size() == 1) {
				Toast.makeText(MyWalletRechargeActivity.this, "当前无法充值，请先绑定银行卡",
						Toast.LENGTH_SHORT).show();
				btn_balance_ok.setEnabled(false);
				balance_name.setText(listItem.get(0).getCardNo());
				tmerDrawId = listItem.get(0).getId();
			} else {
				// The first real card is preselected. A card number ending in 1234 is shown as
				// "尾号1234", because substring takes the last four characters.
				bankNo = listItem.get(1).getCardNo();
				bank_num.setText("尾号"
						+ bankNo.substring(bankNo.length() - 4, bankNo.length()));
				tmerDrawId = listItem.get(1).getId();
				balance_name.setText(listItem.get(1).getBank());
				// The card's logo key is mapped to a drawable resource id by BankLogoUtils.
				int rid = BankLogoUtils.getRid(listItem.get(1).getLogoImage());
				bank_img.setImageResource(rid);
			}

		}

	};
	private HttpsHandler chargeHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4UserRecharge responseParams4UserRecharge = new Gson()
					.fromJson(msg.obj.toString(),
							ResponseParams4UserRecharge.class);

			Intent intent = new Intent(MyWalletRechargeActivity.this,
					MyWalletBanlanceOfWithdrawalActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("chargeAmt", tv_balance_num.getText().toString());
			bundle.putString("title", "余额充值");
			bundle.putString("content", " ");

			// Code 0000 opens the result screen with msg 充值 and YSH002 with msg 处理中. Both pass the
			// amount text, title and content in a bundle under "bundle" and finish this screen,
			// and this handler does nothing more for other codes.
			if (responseParams4UserRecharge.getRetCode().equals("0000")) {
				bundle.putString("msg", "充值");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();

			}
			if (responseParams4UserRecharge.getRetCode().equals("YSH002")) {
				bundle.putString("msg", "处理中");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();

			}

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// A timeout without payload is reported like YSH002, with the pending message 处理中.
			if (msg.obj == null) {
				Intent intent = new Intent(MyWalletRechargeActivity.this,
						MyWalletBanlanceOfWithdrawalActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("chargeAmt", tv_balance_num.getText()
						.toString());
				bundle.putString("title", "余额充值");
				bundle.putString("content", " ");
				bundle.putString("msg", "处理中");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();
			}
		}

	};

	/**
	 * Builds the recharge from state gathered earlier: chargeAmt from the confirm click, pinKey
	 * and the password from the password screen, and tmerDrawId and bankNo from the card query. If
	 * initialization fails, a toast is shown and nothing is sent.
	 */
	private void attemptCharge(String pwd) {
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(MyWalletRechargeActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// These literals go out unchanged on every charge; only the amount, password, pin key,
		// draw id and card number vary.
		String type = "2";
		String tourse = "156";
		String transPwd = pwd;
		String trPinKey = pinKey;
		String cardKey = "";
		String pinGetType = "1";
		String utmerDrawId = tmerDrawId;
		String bankNo = this.bankNo;

		String request = RequestParamesUtil.requestUserRecharge(baseApp,
				encryptManager, type, chargeAmt, tourse, transPwd, trPinKey,
				cardKey, pinGetType, utmerDrawId, bankNo);
		chargeHandler.getHttpsResponse(this,
				"https://203.0.113.10/mobilePayFront/mobaoPayFrontBusiness.do?reqJson=",
				request);

	}

	/**
	 * Lists card numbers in the platform's single-line item layout, reuses convertView when one is
	 * supplied and uses each position as the item id.
	 */
	class MyListAdapter extends BaseAdapter {
		private Activity activity;
		private List<PayCardInfo> list;

		public MyListAdapter(Activity activity, List<PayCardInfo> list) {
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = activity.getLayoutInflater().inflate(
						android.R.layout.simple_list_item_1, parent, false);

			}
			TextView textView = (TextView) convertView
					.findViewById(android.R.id.text1);

			textView.setText(list.get(position).getCardNo());
			return convertView;
		}

	}
}
