/*
 * Lists the banks the server offers and returns the tapped one to the caller. initData fetches
 * EncryptManager and immediately posts an encrypted bank-list request. payCardListHandler replaces
 * list with the parsed bank list and builds the adapter only when that list is non-null. A row tap
 * puts bankName, bankCode and LogoUrl into a result intent with result code 1 and finishes, and
 * MyWalletBindBankCardInfoActivty reads them in onActivityResult.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.MyWalletChooseBankCardAdapter;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.HttpResultBankCardList;
import com.zallarel.hualaishi.bean.ResponseParams4ChooseBankCard;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类描述：选择银行
 */

public class MyWalletChooseBankCardActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_top_text;
	Button btn_back;
	XListView lv_choosebankcard;
	MyWalletChooseBankCardAdapter adapter;
	/**
	 * Empty until the reply arrives, then replaced wholesale by the parsed bank list.
	 */
	List<HttpResultBankCardList> list = new ArrayList<HttpResultBankCardList>();
	ResponseParams4ChooseBankCard cardList ;
	private MyApplication app;
	private EncryptManager encryptManager;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_choosebankcard);
	}

	@Override
	public void initView() {
		lv_choosebankcard = (XListView) findViewById(R.id.lv_choosebankcard);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("选择银行卡");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		lv_choosebankcard.setPullLoadEnable(false);
		// Pull-to-load and pull-to-refresh are both off, so the list is loaded once per screen.
		lv_choosebankcard.setPullRefreshEnable(false);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		lv_choosebankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// Indexes list by the row id cast to int; bankCode is filled from getBankId.
				intent.putExtra("bankName", list.get((int) id).getBankName());
				intent.putExtra("bankCode", list.get((int) id).getBankId());
				intent.putExtra("LogoUrl", list.get((int) id).getLogoUrl());
				// Result code 1. The caller only checks that the returned data is non-null.
				setResult(1, intent);
				finish();
				
			}
		});
	}

	@Override
	public void initData() {
		app = (MyApplication)getApplication();
		encryptManager = app.getAdapter(EncryptManager.class);
		getBankCardList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Finishes without setResult, so the caller receives null data and keeps its previous
			// choice.
			finish();
			break;

		default:
			break;
		}
	}
	
	private HttpsHandler payCardListHandler = new HttpsHandler(){
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4ChooseBankCard cbc;
			Gson gson = new Gson();
			cbc = gson.fromJson(msg.obj.toString(), ResponseParams4ChooseBankCard.class);
			// A null bank list leaves the list view without an adapter.
			list = cbc.getBankList();
			if (list != null) {
				adapter = new MyWalletChooseBankCardAdapter(getApplicationContext(), R.layout.item_choosebankcard, list);
				lv_choosebankcard.setAdapter(adapter);
			}
		}

	};
	
 // 获取银行卡类型
	private void getBankCardList(){
		//加密错误
		try {
			// A failure is only printed, and the request is still built and posted.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request is built from app and encryptManager alone and carries no user input.
		String request = RequestParamesUtil.getAllBankInfo(app, encryptManager);
		payCardListHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request);
	}
}
