/*
 * Drives a balance-withdrawal screen. On startup it sends two signed, encrypted HTTPS requests:
 * one loads the user's bound bank cards and the other loads account balance figures, and each
 * response handler fills the views and fields that later steps read. The confirm button checks the
 * typed amount against the decrypted cash balance, then opens a password screen for a result.
 * onActivityResult takes the returned pinKey and pwd and sends the withdrawal request, whose
 * success handler opens a result screen and finishes this one. The shared encryptManager is
 * initialised again before each request.
 */
package com.zallarel.hualaishi.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.BaseResponseParams;
import com.zallarel.hualaishi.bean.PayCardInfo;
import com.zallarel.hualaishi.bean.RequestParams4TaccountInfo;
import com.zallarel.hualaishi.bean.RequestParams4WithdrawApply;
import com.zallarel.hualaishi.bean.ResponseParams4CardBindInfoCheck;
import com.zallarel.hualaishi.bean.ResponseParams4TaccountInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.BankLogoUtils;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyWalletWithrawOutActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_back;
	private TextView tv_top_text;
	private TextView balance_name, bank_num;
	private ImageView bank_img;
	private EditText withdrawal_et;
	private Button btn_ok;
	/**
	 * Card number of the selected card; it stays null until the card query returns at least one
	 * real card, and onClick stops while it is empty.
	 */
	private String bankNo; // 银行卡

	private MyApplication app;
	private TextView tv_withdrawal_num;
	/**
	 * Decrypted strings from the account-info response; balanceCash is the upper bound for a
	 * withdrawal and stays null until that response arrives.
	 */
	private String balanceCash, limitNum, freezeAmt, balance;
	/**
	 * Id of the card to withdraw to; it is set to "0", the placeholder's id, when no card is
	 * bound.
	 */
	String tmerDrawId;
	private EncryptManager encryptManager;
	private RelativeLayout rl_withdrawal_balance;
	private int checkedItem;
	TableRow tr_addCard;
	TableRow tr_setCard;
	String pinKey;
	String pwd;
	/**
	 * Amount parsed in onClick, kept so onActivityResult can send it once the password screen
	 * returns.
	 */
	Double balance1;


	/**
	 * Index 0 is always the add-card placeholder inserted by queryPayCardHandler, so real cards
	 * start at index 1.
	 */
	private List<PayCardInfo> listItem = new ArrayList<PayCardInfo>(); //银行卡集合

	private HttpsHandler handler = new HttpsHandler(){

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			BaseResponseParams response = new Gson().fromJson(msg.obj.toString(),
					BaseResponseParams.class);
			String[] paramNames = response.getResParamNames();
			Map<String, String> map = response.getResMap();
			// The response is acted on only if its signature verifies over the returned parameter
			// names and values; otherwise the handler does nothing.
			if (encryptManager.verifyResSign(paramNames, map)) {
				encryptManager = null;
				// Only a return code of "0000" opens the result screen; any other code leaves this
				// screen open with no message from this handler.
				if(response.getRetCode().equals("0000")){
					Intent intent = new Intent(MyWalletWithrawOutActivity.this, MyWalletBanlanceOfWithdrawalActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "余额提现");
					bundle.putString("msg", "提现");
					// The amount is read from the field when the response arrives, not from the
					// value that was sent.
					bundle.putString("chargeAmt", withdrawal_et.getText().toString());
					bundle.putString("content", "  ");
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					finish();
				}
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// The timeout toast is shown only when the message carries no payload.
			if(msg.obj == null){
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}

		}
	};

	private HttpsHandler queryPayCardHandler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4CardBindInfoCheck response = new Gson().fromJson(
					msg.obj.toString(), ResponseParams4CardBindInfoCheck.class);

			// The placeholder goes in before the server cards, so a list of size 1 means the
			// server returned none. For example, two bound cards give size 3, and the card at
			// index 1 is shown.
			List<PayCardInfo> cardList = response.getCardList();
			PayCardInfo payinfo = new PayCardInfo();
			payinfo.setCardNo("添加银行卡");
			payinfo.setId("0");
			listItem.add(payinfo);
			listItem.addAll(cardList);
			if (listItem != null && listItem.size() != 1){

				//显示绑定的第一张银行卡信息
				bankNo = listItem.get(1).getCardNo();
				// Shows only the last four characters, so "6222001234565678" displays as "尾号5678".
				bank_num.setText("尾号" + bankNo.substring(bankNo.length() - 4, bankNo.length()));
				tmerDrawId = listItem.get(1).getId();
				balance_name.setText(listItem.get(1).getBank());
				int rid = BankLogoUtils.getRid(listItem.get(1).getLogoImage());
				bank_img.setImageResource(rid);
			}else {
				Toast.makeText(MyWalletWithrawOutActivity.this,"当前无法提现，请先绑定银行卡",Toast.LENGTH_SHORT).show();
				btn_ok.setEnabled(false);
				balance_name.setText(listItem.get(0).getCardNo());
				tmerDrawId = listItem.get(0).getId();
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			if(msg.obj == null){
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}
		}
	};

	private HttpsHandler taccountHandler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);

			ResponseParams4TaccountInfo info = new Gson().fromJson(
					msg.obj.toString(), ResponseParams4TaccountInfo.class);
			// All four amounts arrive DES-encrypted and are decrypted with the shared
			// encryptManager.
			balance = encryptManager.getDecryptDES(info.getBalance());
			balanceCash = encryptManager.getDecryptDES(info.getBalanceCash());
			freezeAmt = encryptManager.getDecryptDES(info.getFreezeAmt());
			limitNum = encryptManager.getDecryptDES(info.getLimitNum());

			// Cash balance is checked first: zero or less shows one message; otherwise a limitNum
			// of exactly "0" shows another. The amount is displayed only when both checks pass,
			// but balanceCash stays stored either way for onClick to compare against.
			if (Double.parseDouble(balanceCash) <= 0){
				Toast.makeText(MyWalletWithrawOutActivity.this,"您的可提现金额为 0",Toast.LENGTH_SHORT).show();
			}else if ("0".equals(limitNum)){
				Toast.makeText(MyWalletWithrawOutActivity.this,"您的可提现次数为 0",Toast.LENGTH_SHORT).show();
			}else {
				tv_withdrawal_num.setText(balanceCash);
			}
		}

	};


	@Override
	public void initContentView() {
		setContentView(R.layout.activity_recharge_balance);
	}


	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		balance_name = (TextView) findViewById(R.id.balance_name);
		bank_num = (TextView) findViewById(R.id.bank_num);
		bank_img = (ImageView) findViewById(R.id.bank_img);
		withdrawal_et = (EditText) findViewById(R.id.withdrawal_et);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		tv_top_text.setText("余额转出");
		tv_withdrawal_num = (TextView) findViewById(R.id.tv_withdrawal_num);
		rl_withdrawal_balance = (RelativeLayout) findViewById(R.id.rl_withdrawal_balance);
		btn_back.setVisibility(View.VISIBLE);

	}


	@Override
	public void initListener() {
		btn_ok.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}


	@Override
	public void initData() {
		// The card query and the account query share the encryptManager fetched here, and each
		// calls initEncrypt before building its request.
		app = (MyApplication) getApplication();
		encryptManager = app.getAdapter(EncryptManager.class);
		// Both requests go out without waiting on each other; nothing here fixes the order in
		// which their responses arrive.
		queryPayCardList();// 查询绑定卡列表
		queryTaccountInfo();  //请求是否可提现
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// Checks run in order: empty amount, no card, unparseable number, amount below 1,
				// and amount above the cash balance. The first failing check shows its message and
				// leaves the switch. With balanceCash "50.00", typing "60" passes the first four
				// checks and stops at the last.
				String balance = withdrawal_et.getText().toString().trim();
				if (StringUtil.isEmpty(balance)) {
					Toast.makeText(this, getString(R.string.input_withdraw_money), 0).show();
					break;
				}
				if (StringUtil.isEmpty(bankNo)) {
					Toast.makeText(this, getString(R.string.select_account), 0).show();
					break;
				}
				double amount;
				try {
					amount = Double.valueOf(balance);
				} catch (NumberFormatException e) {
					Toast.makeText(this, getString(R.string.input_withdraw_money), 0).show();
					break;
				}
				if (amount < 1) {
					Toast.makeText(this, getString(R.string.withdraw_0), 0).show();
					break;
				}

				Intent intent =  new Intent(this, MyWalletCommonPwdActivity.class);
				balance1 = Double.valueOf(balance);

				// A null balanceCash, meaning the account response has not arrived, also blocks
				// the withdrawal.
				if (balanceCash == null || Double.valueOf(balance) > Double.valueOf(balanceCash)){
					ToastUtil.showShort(MyWalletWithrawOutActivity.this,"提现金额不能大于可提金额");
					break;
				}

				// Request code 1; onActivityResult does not check the code, only RESULT_OK and the
				// two extras.
				startActivityForResult(intent,1);
				break;
			case R.id.btn_back:

				finish();

				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK) {
			if (data != null){
				// Both pinKey and pwd must be present before the withdrawal is sent. balance1 is
				// turned back into a string, so a typed "5" is sent as "5.0".
				if (data != null && data.getExtras().getString("pinKey") != null && data.getExtras().getString("pwd") != null){
					pinKey = data.getExtras().getString("pinKey");
					pwd = data.getExtras().getString("pwd");
					requestWithdrawApply(balance1 + "", tmerDrawId,pwd);
				}
			}
		}
	}
	/**
	 * 提现申请
	 */
	private void requestWithdrawApply(String balance, String tmerDrawId, String payPwd) {
		String taccountId = Settings.getPay_id();

		try {
			// The manager is fetched again from the application before init, so this works even
			// after the withdrawal handler has set the field to null.
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
			// If initialising encryption throws, the stack trace is printed and no request is
			// sent.
			return;
		}
		// Each argument is DES-encrypted separately, and tmerDrawId is passed twice, in the third
		// and last positions.
		RequestParams4WithdrawApply request = RequestParamesUtil
				.getWithdrawApply(app, encryptManager.getEncryptDES(taccountId),
						encryptManager.getEncryptDES(balance),
						encryptManager.getEncryptDES(tmerDrawId),
						encryptManager.getEncryptDES(payPwd),
						encryptManager.getEncryptDES(pinKey),
						encryptManager.getEncryptDES("1"),
						encryptManager.getEncryptDES(tmerDrawId));
		request.setMobKey(encryptManager.getMobKey());
		request.setMerchantId("YOUR_MERCHANT_ID");
		String[] paramNames = request.getParamNames();
		Map<String, String> map = request.getMap();
		// The signature is computed after mobKey and merchantId are set, over the names and values
		// the request reports at that point.
		request.setSign(encryptManager.getReqSign(paramNames, map));

		Gson gson = new Gson();
		String strRequest = gson.toJson(request);
		handler.getHttpsResponse(MyWalletWithrawOutActivity.this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", strRequest);

	}



	/**
	 * 查询绑定卡列表
	 *
	 */
	private void queryPayCardList() {
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			// On init failure a toast is shown and the card query is skipped, so the card views
			// keep their layout defaults.
			Toast.makeText(this, getString(R.string.encrypt_manager_error), 0).show();
			return;
		}

		// Falls back to null when no user id is stored.
		String userId = Settings.getPrefs().getString("user_id", null);
		String request = RequestParamesUtil.getPayCardQueryRequest(app,
				encryptManager,
				userId);
		queryPayCardHandler.getHttpsResponse(MyWalletWithrawOutActivity.this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=",
				request);
	}

	public void setBankLogo(String bankName) {
	}

	/**
	 * 提现请求 此接口主要是用来判断可提现吗，以及可提现的次数等
	 */
	private void queryTaccountInfo() {
		String taccountId = Settings.getPay_id();
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			// Unlike the card query, an init failure here is only logged, and the request is still
			// built and sent.
			e.printStackTrace();
		}

		RequestParams4TaccountInfo request = RequestParamesUtil
				.getRequestParams4TaccountInfo(app, encryptManager.getEncryptDES(taccountId));
		request.setMobKey(encryptManager.getMobKey());
		String[] paramNames = request.getParamNames();
		Map<String, String> map = request.getMap();
		request.setSign(encryptManager.getReqSign(paramNames, map));

		String reqStr = new Gson().toJson(request);
		taccountHandler.getHttpsResponse(MyWalletWithrawOutActivity.this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=",
				reqStr, false);
	}

	/**
	 * Adapter that shows each PayCardInfo's card number in a one-line platform list row.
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
			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given and inflates a new row only when it is null.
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
