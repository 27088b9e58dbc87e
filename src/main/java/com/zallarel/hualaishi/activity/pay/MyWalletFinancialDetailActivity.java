/*
 * Shows a wallet's financial details as a line chart plus a set of profit figures. initData reads
 * walletMoney from the launching intent and calls getGraphicViewDetails. The chart handler draws
 * the chart and only then calls getFinancialDetails, so the two requests run one after the other.
 * The second handler fills the text views, and the balance it shows comes from the extra, not from
 * the server. Both requests are built the same way: encryptManager is reinitialised, the pay id is
 * DES-encrypted into an Etf bean with its own business code, then mob key and signature are added
 * and the bean is sent as Gson JSON.
 */
package com.zallarel.hualaishi.activity.pay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.RequestParams4SolutionCard;
import com.zallarel.hualaishi.bean.ResponseParams4EtfInfo;
import com.zallarel.hualaishi.bean.ResponseParams4GraphicInfo;
import com.zallarel.hualaishi.bean.result.HttpResultDtGtf;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.ChartView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class MyWalletFinancialDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout activity_top;
	Button btn_back;
	TextView tv_top_text;
	LinearLayout chartContainer;
	/**
	 * Holds the list from the latest chart response; it is only assigned when that list is
	 * non-empty.
	 */
	List<HttpResultDtGtf> dtGtf;
	
	TextView tv_today_earning, tv_wallet_balance, 
	tv_accumulated_earning, tv_qiri_annualized, tv_thousands_of_income, 
	tv_expect_day, tv_tobank_made, tv_yuqian_makemoney;
	
	/**
	 * Taken from the "walletMoney" extra and displayed unchanged once the detail response arrives.
	 */
	String walletMoney;
	
	private MyApplication app;
	private EncryptManager encryptManager;
	
	/**
	 * Handles the second request, which is triggered only after the chart has been added.
	 */
	private HttpsHandler solutionCardHandler = new HttpsHandler() {
		
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			
			// Every figure is shown exactly as the server's string; only the seven-day value is
			// trimmed of surrounding whitespace.
			ResponseParams4EtfInfo res = new Gson().fromJson(msg.obj.toString(), ResponseParams4EtfInfo.class);
			
			tv_wallet_balance.setText(walletMoney);
			
			tv_today_earning.setText(res.getYestProfit());
			tv_accumulated_earning.setText(res.getSumProfit());
			tv_qiri_annualized.setText(res.getSevenIncome().trim());
			
			tv_thousands_of_income.setText(res.getMillionOfIncome());
			tv_expect_day.setText(res.getPreProfit());
			
			tv_tobank_made.setText(res.getBankProfit());
			tv_yuqian_makemoney.setText(res.getTotalProfit());
			
		}
		
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			
			// A toast is raised only when the timeout message carries no object; anything else is
			// left to the base handler.
			if (msg.obj == null) {
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}
		}
	};
	
	private HttpsHandler graphicViewHandler = new HttpsHandler() {
		
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			
			ResponseParams4GraphicInfo res = new Gson().fromJson(msg.obj.toString(), ResponseParams4GraphicInfo.class);
			double[] yList;
			ArrayList<String> xRawDatas = new ArrayList<String>();
			
			// A non-empty list gives one point per entry, with y parsed from sevenIncome and the x
			// label taken from createDt, so 3 entries make 3 points. An empty list falls back to 7
			// zero points labelled "0", so the chart always has data to draw.
			if (res.getList().size() > 0) {
				dtGtf = res.getList();
				
				yList = new double[dtGtf.size()];
				
				for (int i = 0; i < res.getList().size(); i++) {
					yList[i] = Double.parseDouble(dtGtf.get(i).getSevenIncome());
					xRawDatas.add(dtGtf.get(i).getCreateDt());
				}
			} else {
				yList = new double[7];
				for (int i = 0; i < 7; i++) {
						yList[i] = Double.parseDouble("0.0");
						xRawDatas.add("0");
				}
			}
			
			// addView appends, so each successful chart response adds one more chart view to the
			// container.
			ChartView cv = new ChartView();
			GraphicalView lineView1 = cv.CreateView(MyWalletFinancialDetailActivity.this, yList, xRawDatas);
			
			chartContainer.addView(lineView1);
			
			// Chaining here makes the detail request start only after the chart request has
			// succeeded.
			getFinancialDetails();
			
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			
			if (msg.obj == null) {
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}
		}
	};

	@Override
	public void initContentView() {
		this.setContentView(R.layout.activity_financial_detail);
	}

	@Override
	public void initView() {

		activity_top = (LinearLayout) findViewById(R.id.activity_top);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("理财详情");
		
		tv_today_earning = (TextView) findViewById(R.id.tv_today_earning);
		tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
		tv_accumulated_earning = (TextView) findViewById(R.id.tv_accumulated_earning);
		tv_qiri_annualized = (TextView) findViewById(R.id.tv_qiri_annualized);
		tv_thousands_of_income = (TextView) findViewById(R.id.tv_thousands_of_income);
		tv_expect_day = (TextView) findViewById(R.id.tv_expect_day);
		tv_tobank_made = (TextView) findViewById(R.id.tv_tobank_made);
		tv_yuqian_makemoney = (TextView) findViewById(R.id.tv_yuqian_makemoney);
		
		activity_top = (LinearLayout) findViewById(R.id.activity_top);
		activity_top.setBackgroundColor(getResources().getColor(R.color.mywellat_top));
		tv_top_text.setTextColor(getResources().getColor(R.color.white));
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first; without them the back icon would not appear.
		Drawable drawable=getResources().getDrawable(R.drawable.btn_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btn_back.setCompoundDrawables(drawable, null, null, null);
		btn_back.setBackgroundColor(getResources().getColor(R.color.mywellat_top));
		btn_back.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);

	}

	@Override
	public void initData() {
		app = (MyApplication) getApplication();
		encryptManager = app.getAdapter(EncryptManager.class);
		
		// The chart container is looked up here rather than in initView, but still before the
		// chart request is sent, so it is set by the time the handler uses it.
		chartContainer = (LinearLayout) findViewById(R.id.lineGraphicView);
		
		Bundle bundle1 = getIntent().getExtras();
		
		// The launching intent is expected to carry the "walletMoney" extra in its bundle.
		walletMoney = bundle1.getString("walletMoney");
		
		getGraphicViewDetails();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds and sends the detail request with business code "0016". This call passes an extra
	 * false argument to getHttpsResponse that the chart request omits.
	 */
	public void getFinancialDetails() {
		String taccountId = Settings.getPay_id();
		
		// If initEncrypt fails, the exception is only printed, and the request is still built and
		// sent.
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestParams4SolutionCard req = RequestParamesUtil.getEtf(app, encryptManager.getEncryptDES(taccountId), "0016");
		req.setFunCodeType("01");
		
		req.setMobKey(encryptManager.getMobKey());
		// The signature is computed from the bean's parameter names and map after funCodeType and
		// mobKey are set, so signing has to stay the last change before serialising.
		req.setSign(encryptManager.getReqSign(req.getParamNames(), req.getMap()));
		String reqStr = new Gson().toJson(req);
		
		solutionCardHandler.getHttpsResponse(MyWalletFinancialDetailActivity.this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr, false);
	}

	/**
	 * Builds the chart request with business code "0018" in the same way as getFinancialDetails;
	 * it is called once, from initData.
	 */
	public void getGraphicViewDetails() {
		String taccountId = Settings.getPay_id();
		
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestParams4SolutionCard req = RequestParamesUtil.getEtf(app, encryptManager.getEncryptDES(taccountId), "0018");
		req.setFunCodeType("01");
		
		req.setMobKey(encryptManager.getMobKey());
		req.setSign(encryptManager.getReqSign(req.getParamNames(), req.getMap()));
		String reqStr = new Gson().toJson(req);
		
		graphicViewHandler.getHttpsResponse(MyWalletFinancialDetailActivity.this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr);
	}
}
