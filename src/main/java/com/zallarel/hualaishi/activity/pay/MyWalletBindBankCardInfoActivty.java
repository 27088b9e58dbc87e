/*
 * Collects the real name, ID number, chosen bank, card number, reserved phone and SMS code, then
 * submits them as one encrypted authentication request. initData prefills the name and phone
 * fields from Settings and locks the name field. Tapping the bank text opens
 * MyWalletChooseBankCardActivity for a result, and onActivityResult stores bankCode, bankName and
 * LogoUrl for attemptAuthentication to send later. The verify-code button starts a 60-second
 * countdown and posts an SMS request. The submit button runs a chain of field checks and posts
 * through authHandler only when every check passes; a "0000" reply closes the screen.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.BaseResponseParams;
import com.zallarel.hualaishi.bean.RequestParams4GetMsgVerify;
import com.zallarel.hualaishi.bean.ResponseParams4AccountList;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

/** 
 * 实名认证和更换银行卡界面
 */
public class MyWalletBindBankCardInfoActivty extends BaseActivity implements View.OnClickListener{

	ImageView bank_logo;
	Button btn_ok,btn_back;
	EditText card_number,id_card,real_name;
	private TextView tv_xieyi;
	/**
	 * Set only in attemptAuthentication, from the reserved-phone field, just before validation.
	 */
	String phone_number ;
	private MyApplication app;
	private EncryptManager encryptManager;
	/**
	 * Null until the bank picker returns. attemptAuthentication refuses to submit while bankName
	 * is empty, and it sends both bankCode and bankName in the request.
	 */
	private String bankName , bankCode , LogoUrl;
	EditText choose_bank,reserve_number, verify_code;
	CheckBox sure_checked;
	/**
	 * Holds the countdown most recently created by changeVerifyCodeBtnStatus; each verify-code tap
	 * assigns a new one.
	 */
	private CountDownTimer mCountDownTimer;
	private TextView verifyCodeBtn;
	TextView top_name,bankText;
	/**
	 * Built in initData and used by onActivityResult to draw the chosen bank's logo.
	 */
	private DisplayImageOptions options;
	 
	/**
	 * Parses the reply as ResponseParams4AccountList and reads it through BaseResponseParams. Only
	 * retCode "0000" finishes this activity; any other code shows retMsg as a short toast.
	 * Failures go only to the base handler.
	 */
	private HttpsHandler authHandler = new HttpsHandler(){
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			BaseResponseParams responseBean = gson.fromJson(msg.obj.toString(), ResponseParams4AccountList.class);
			if (responseBean.getRetCode().equals("0000")) {
				finish();
			} else {
				ToastUtil.showShort(getApplicationContext(), responseBean.getRetMsg());
			}
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
		}
	};
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_real_name);
		// Registers this screen in MyApplication's activity list.
		MyApplication.getInstance().addAcitivty(this);
	}

	@Override
	public void initView() {
		real_name = (EditText) findViewById(R.id.real_name_et);
		id_card = (EditText) findViewById(R.id.id_card_et);
		card_number = (EditText) findViewById(R.id.card_number_et);
		verifyCodeBtn = (TextView) findViewById(R.id.tv_verifyCodeBtn);
		reserve_number = (EditText) findViewById(R.id.reserve_number_et) ;
		verify_code = (EditText) findViewById(R.id.et_verify_code) ;
		bank_logo = (ImageView) findViewById(R.id.logo_img) ;
		btn_ok = (Button) findViewById(R.id.real_name_btn) ;
		btn_back = (Button) findViewById(R.id.btn_back) ;
		btn_back.setVisibility(View.VISIBLE);
		top_name = (TextView) findViewById(R.id.tv_top_text);
		// The "add" extra picks the title: the value "add" gives the replace-card title and any
		// other non-null value gives the real-name title. With no such extra, the layout's default
		// title stays.
		if(getIntent().getExtras().get("add") != null){
			if(getIntent().getExtras().get("add").toString().equals("add")){
				top_name.setText("替换银行卡");
			}else{
				top_name.setText("实名认证");
			}
		}
		bankText = (TextView) findViewById(R.id.tv_bank);
		sure_checked = (CheckBox) findViewById(R.id.sure_checked);
		tv_xieyi = (TextView)findViewById(R.id.tv_xieyi);
		
	}

	@Override
	public void initListener() {
		btn_ok.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		bankText.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		sure_checked.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		app = (MyApplication)getApplication();
		encryptManager = app.getAdapter(EncryptManager.class);
		// The same loading drawable covers loading, an empty URI and a failed load; images are
		// cached in memory and on disk and drawn with a corner radius of 20.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ll_loading_outside)
		.showImageForEmptyUri(R.drawable.ll_loading_outside)
		.showImageOnFail(R.drawable.ll_loading_outside)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		// The name comes from Settings and the field is disabled so the user cannot edit it.
		// attemptAuthentication still checks it for emptiness.
		real_name.setText(Settings.getUserName());
		real_name.setTextColor(getResources().getColor(R.color.black));
		real_name.setEnabled(false);
		// The reserved phone is prefilled with Settings.getAccountId(), the same value that
		// checkMobileNoThenSendVerifyCodeReq encrypts for the SMS request.
		reserve_number.setText(Settings.getAccountId());
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click but only the bank and agreement cases use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_bank:
			intent.setClass(this, MyWalletChooseBankCardActivity.class);
			// Request code 1. onActivityResult does not compare the request code; it acts whenever
			// the returned data is non-null.
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_verifyCodeBtn:
			// The countdown starts before the request is posted, so the button is disabled for 60
			// seconds whatever the request's outcome.
			changeVerifyCodeBtnStatus();
			getVerifyCode();
			break;
		case R.id.tv_xieyi:
			intent.setClass(this, MyWalletAgreeAcitivity.class);
			startActivity(intent);
			break;
		case R.id.real_name_btn:
			attemptAuthentication();
			break;
		default:
				
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	
	/**
	 * 修改获取验证码按钮状态(倒数计时)
	 */
	private void changeVerifyCodeBtnStatus(){
		// Runs 60,000 ms in total with a tick every 1,000 ms; for example, at 45,000 ms left the
		// label reads "45秒后，重发". onFinish re-enables the button and restores the send label.
		mCountDownTimer = new CountDownTimer(1000 * 60 , 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				verifyCodeBtn.setEnabled(false);
				verifyCodeBtn.setText(millisUntilFinished/1000+"秒后，重发");
			}
			@Override
			public void onFinish() {
				verifyCodeBtn.setEnabled(true);
				verifyCodeBtn.setText("点击发送");
			}
		};
		mCountDownTimer.start();
	}
	
	/**
	 * 获取短信验证码
	 */
	public void getVerifyCode(){
		
		// The anonymous HttpsHandler overrides nothing, so the reply reaches only HttpsHandler's
		// own callbacks and this screen never reads it.
		checkMobileNoThenSendVerifyCodeReq(new HttpsHandler() {});	
	}
	
	/**
	 * 发送短信验证码请求
	 */
	private void checkMobileNoThenSendVerifyCodeReq(HttpsHandler httpsHandler){
			try {
				// A failure here is only printed, and request building continues anyway.
				encryptManager.initEncrypt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String reqStr = "";
			// The account id is DES-encrypted and used as the base request. mobKey and smsType are
			// set before the sign because getReqSign covers the request's param names and map, so
			// the sign must be computed last.
			RequestParams4GetMsgVerify req = RequestParamesUtil.getDefaultRequestBean(app, encryptManager.getEncryptDES(Settings.getAccountId()));
			req.setMobKey(encryptManager.getMobKey());
			req.setSmsType("5");
			req.setSign(encryptManager.getReqSign(req.getParamNames(), req.getMap()));
			reqStr = new Gson().toJson(req);
			httpsHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr);
	}
	//回调数据
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // data is null when the picker closes through its back button, which finishes without
		 // setResult. In that case the previous bank choice stays.
		 if(data != null){
			bankCode = data.getStringExtra("bankCode");
			bankName = data.getStringExtra("bankName");
			LogoUrl = data.getStringExtra("LogoUrl");
			ImageLoader.getInstance().displayImage(LogoUrl, bank_logo, options);//银行卡图标
			bank_logo.setVisibility(View.VISIBLE);
			bankText.setText(bankName);//银行卡名称
			bankText.setTextColor(getResources().getColor(R.color.black));
		 }
	  }
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure with a single toast: name,
	 * ID empty, ID format, bank chosen, card empty, card format, phone empty, phone format, code
	 * empty. For example, if both the ID and the card number are blank, only the ID message
	 * appears.
	 */
	private void attemptAuthentication() {
		 
		String bankAccount =  card_number.getText().toString().trim();//银行卡号
		String drawName = real_name.getText().toString().trim();//真实姓名
		String certCode =  id_card.getText().toString().trim();//身份证号
		
		String randNum = verify_code.getText().toString().trim(); //验证码
		phone_number = reserve_number.getText().toString();//预留手机号
		if (StringUtil.isEmpty(drawName)) {
			Toast.makeText(this, R.string.user_name_must_not_null, Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(certCode)) {
			Toast.makeText(this, R.string.card_number_must_not_null, Toast.LENGTH_SHORT).show();
		} else 	if (!StringUtil.vId(certCode)) {
			Toast.makeText(this, R.string.id_formate_error, Toast.LENGTH_SHORT).show();
		}else if (StringUtil.isEmpty(bankName)) {
			Toast.makeText(this, R.string.add_auth_bank_card_not_null, Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(bankAccount)) {
			Toast.makeText(this, R.string.card_number_must_not_be_null, Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.verifyBankCard(bankAccount)) {
			Toast.makeText(this, R.string.card_number_error, Toast.LENGTH_SHORT).show();
		}else if(StringUtil.isEmpty(phone_number)){
			ToastUtil.showShort(getApplicationContext(), "预留手机号不能为空");
		}else if(!StringUtil.isMobleNumber(phone_number)){
			ToastUtil.showShort(getApplicationContext(), "手机号格式错误");
		}else if(StringUtil.isEmpty(randNum)){
			ToastUtil.showShort(getApplicationContext(), "验证码不能为空");
		}else {
			
			try {
				// Reinitialised before each submit. An exception is only printed and the request
				// is still built.
				encryptManager.initEncrypt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Passes all nine values to RequestParamesUtil, which returns the encrypted request
			// string that authHandler posts.
			String request = RequestParamesUtil.getRequestAuthentifizierung(app, encryptManager, drawName, bankAccount, bankCode, bankName, randNum, phone_number,certCode);
			authHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request);
		}
	}
}
