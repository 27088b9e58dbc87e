/*
 * Shows a paged, month-by-month list of business orders for the signed-in account and runs a
 * fund-collection payment for a chosen order. Month arrows, pull-to-refresh and a successful
 * submit all clear the shared list and request page 1 through orderreport; load-more appends the
 * next page. A message with what 2 on handler supplies amt and busId. If both pay account ids from
 * the last list response are present, the code queries bound cards, charges the first bound card,
 * and opens the payment plugin. A plugin status of "02" calls Submit, which reloads the list.
 */
package com.zallarel.hualaishi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.payeco.android.plugin.PayecoPluginPayCallBack;
import com.payeco.android.plugin.PayecoPluginPayIn;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FanctionRevenueReportAdapter;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.PayCardInfo;
import com.zallarel.hualaishi.bean.RequestParams4GetIsSummarize;
import com.zallarel.hualaishi.bean.RequestParams4GetState;
import com.zallarel.hualaishi.bean.RequestParams4PayBean;
import com.zallarel.hualaishi.bean.ResponsParams4PayResult;
import com.zallarel.hualaishi.bean.ResponseParams4CardBindInfoCheck;
import com.zallarel.hualaishi.bean.ResponseParams4RechargeBean;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultAddReport;
import com.zallarel.hualaishi.bean.result.Orders;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.utils.VersionCheck;
import com.zallarel.hualaishi.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initData reaches my_time through chooseDate, so it relies on initView having bound the views
 * first.
 */
public class FanctionRevenueReportActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	public static long time = 0L;
	XListView lv;
	TextView tv_search;
	FanctionRevenueReportAdapter adapter;
	String url;
	Button btn_back;
	/**
	 * Page number sent as pageNumber. It is reset to 1 by month changes, refresh and a successful
	 * submit, and load-more increases it.
	 */
	int count = 1;
	private Handler mHandler;
	/**
	 * onLoadMore sets this to 1, and only a successful Submit sets it back to 0. While it is 1,
	 * responses only notify the existing adapter instead of building a new one.
	 */
	public int loadFlag = 0;
	public int flag = 0;
	String startDate = "";
	String endDate = "";
	String store;
	TextView tv_top_text;
	/**
	 * Backing list shared with every adapter built here. Each response appends to it, so callers
	 * clear it before loading page 1.
	 */
	List<Orders> list = new ArrayList<Orders>();
	HttpResultAddReport httpResultAddReport = new HttpResultAddReport();
	List<Orders> listload = null;
	/**
	 * Month key: four-digit year, a dash and a two-digit month. It is sent as busDate and compared
	 * against the current month.
	 */
	SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM");
	TextView my_time;
	ImageView my_left_img;
	ImageView my_right_img;
	/**
	 * Cursor for the displayed month, moved one month at a time by the arrow buttons.
	 */
	Calendar c = Calendar.getInstance();
	String dateStr;
	String pinKey;
	String pwd;
	TextView tv_allmoney;
	TextView tv_info;
	/**
	 * taccountId and taccountIdAcc come from the latest list response, amt and busId from the
	 * handler message, and tmerDrawId from the card query.
	 */
	String taccountId,amt,busId,tmerDrawId,taccountIdAcc;
	TextView bank_num;
    private String bankNo;
	TextView balance_name;
	Button btn_balance_ok;
	long acceptStatus;
	/**
	 * Index 0 always holds an "add card" placeholder, followed by the bound cards from the server.
	 */
	private List<PayCardInfo> listItem = new ArrayList<PayCardInfo>();
	 String bus_id;
	private MyApplication baseApp;
	private EncryptManager encryptMgr;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_order_report);
	}

	@Override
	public void initView() {
		my_time = (TextView) findViewById(R.id.my_time);
		my_left_img = (ImageView) findViewById(R.id.my_left_img);
		my_right_img = (ImageView) findViewById(R.id.my_right_img);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("资金归集");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		lv = (XListView) findViewById(R.id.lv_order_report);
		// Load-more stays off until a response returns a full page of orders.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		mHandler = new Handler();
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		my_left_img.setOnClickListener(this);
		my_right_img.setOnClickListener(this);
		lv.setXListViewListener(this);
	}

	@Override
	public void initData() {
		dateStr = sdformat.format(c.getTime());
		// 获取全局的加密工具类
		baseApp = (MyApplication) getApplication();
		// encryptMgr is shared by the card query, the charge request and the summarize request,
		// and each of those calls initEncrypt before use.
		encryptMgr = baseApp.getAdapter(EncryptManager.class);
		chooseDate();
		// The adapter must exist before onRefresh, Submit or onActivityResult call
		// notifyDataSetChanged on it. While loadFlag is 0, the first response still replaces it
		// with a new adapter bound to lv.
		adapter = new FanctionRevenueReportAdapter(this, R.layout.item_order_report, list);
	}

	/**
	 * Ends both pull indicators, whichever one triggered the reload.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search:
			Intent intent = new Intent(this,
					FanctionRevenueAddReportAcitivity.class);
			startActivity(intent);
			break;
		case R.id.my_left_img:
			// Going back has no lower limit; each tap reloads the earlier month from page 1.
			c.add(Calendar.MONTH, -1);

			chooseDate();
			break;
		case R.id.my_right_img:
			// The forward arrow is blocked once the displayed month equals the current month's
			// formatted string. Because of this, the cursor cannot move past the current month.
			if (dateStr.equals(sdformat.format(new Date()))) {
				Toast.makeText(this, "已经是最新月份", Toast.LENGTH_LONG).show();

			} else {
				c.add(Calendar.MONTH, 1);
				chooseDate();
			}
			break;
		}
	}

	/**
	 * loadFlag is not reset here. After any load-more, the page-1 response for a new month only
	 * notifies the adapter that is already set.
	 */
	private void chooseDate() {
		list.clear();
		count = 1;
		dateStr = sdformat.format(c.getTime());
		my_time.setText(""+dateStr);
		orderreport(dateStr, count);
	}

	/**
	 * The count parameter shadows the field; callers pass the field. The request is signed with an
	 * MD5 of account id, IMEI and timestamp, all of which are also sent in plain form.
	 */
	public void orderreport(String dateStr, int count) {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("compId", Settings.getCompid());
		params.put("depId", Settings.getDeptid());
		params.put("empId", Settings.getEmpid());
		params.put("busDate", dateStr);
		params.put("pageNumber", count);
		url = "/app/ylorder/business/list";
		HttpClient.post1(url, params,
				new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultAddReport>>(
						this) {
					@Override
					public void onSuccess(
							ReturnObjectInfo<HttpResultAddReport> result) {
						if (handleError(FanctionRevenueReportActivity.this,
								result)) {
							if (result.data != null && !result.data.equals("")) {
								// The pay ids are overwritten by every response. A null id later
								// stops the collection in handler with a toast.
								taccountId = result.data.getUserPayId();
								
								taccountIdAcc = result.data.getDepPayUserId();
								if (result.data.getOrders() != null) {

									lv.setPullLoadEnable(true);
									// Fewer than 10 orders is treated as the last page. For
									// example, 7 orders turns load-more off, while exactly 10
									// leaves it on, so the next page may come back empty.
									if (result.data.getOrders().size() < 10) {
										lv.setPullLoadEnable(false);
									}

									for (int i = 0; i < result.data.getOrders()
											.size(); i++) {
										list.add(result.data.getOrders().get(i));
									}
								}

								// A load-more response only refreshes the adapter that is showing.
								// Otherwise a fresh adapter over the same list is set on lv.
								if (loadFlag == 1) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new FanctionRevenueReportAdapter(
											FanctionRevenueReportActivity.this,
											R.layout.item_order_report, list);
									lv.setAdapter(adapter);

								}
							}

						}
					}

					public void onFailure() {
						Toast.makeText(FanctionRevenueReportActivity.this,
								"服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
					};
				});
	}

	/**
	 * Posts the busId stored by the last handler message. On ret 0 it resets list, count and
	 * loadFlag, then reloads page 1 of the shown month.
	 */
	public void Submit() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("empId", Settings.getEmpid());
		params.put("busId", busId);
		params.put("pwdKey", "1111");
		params.put("pwd", "123");
		params.put("merchantId",  Settings.getMerchanid());
		
		HttpClient.post1("/app/order/business/submit", params ,
				new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {

					@Override
					public void onSuccess(BaseReturnInfo result) {
						if (handleError(FanctionRevenueReportActivity.this, result)) {
							if (result.ret == 0) {
								ToastUtil.showShort(FanctionRevenueReportActivity.this, "归集成功！");
								list.clear();
								adapter.notifyDataSetChanged();
								count = 1;
								loadFlag = 0;
								orderreport(dateStr, count);
							}
						} 
					}
					
					public void onFailure() {
						Toast.makeText(FanctionRevenueReportActivity.this,
								"服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
					};
				});
	}

	@Override
	public void onRefresh() {
		// count is reset at once, but clearing and reloading wait 2000 ms inside the runnable.
		count = 1;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				list.clear();
				adapter.notifyDataSetChanged();
				orderreport(dateStr, count);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// count is increased inside the delayed runnable, so each load-more asks for the page
		// after the last one requested.
		loadFlag = 1;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				count++;
				orderreport(dateStr, count);
			}
		}, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// For request code 2, the list is cleared and page count of dateStr is requested
			// without resetting count.
			switch (requestCode) {
			case 2:
				startDate = data.getStringExtra("startDate");
				endDate = data.getStringExtra("endDate");
				list.clear();
				adapter.notifyDataSetChanged();
				orderreport(dateStr, count);
				break;
			}
		}
	}
	
	/**
	 * Expects what 2 with "amt" and "busId" in the message data bundle. Both values are stored
	 * before the account checks, so Submit later uses this busId.
	 */
	public Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				  amt = msg.getData().getString("amt");
				  busId = msg.getData().getString("busId");
				// The user pay id is checked before the department pay id, and only when both are
				// non-null does the card query run.
				if (taccountId == null) {
					ToastUtil.showShort(FanctionRevenueReportActivity.this, "归集失败，该帐号未开通！");
				}
				else if(taccountIdAcc == null){
					ToastUtil.showShort(FanctionRevenueReportActivity.this, "“归集失败，门店未绑定分公司归集信息！");
				}
				else if (taccountId != null && taccountIdAcc != null) {
					queryPayCardList();
				}
					
				break;
				
			default:
				break;
			}
			
		}
		
	};
	
	/**
	 * Handles the reply to FanctionIsSummarize, and only when retCode is "0000". State "1"
	 * continues to the card query, states "0" and "10" show toasts, and any other state does
	 * nothing.
	 */
	private HttpsHandler isHandler = new HttpsHandler(){
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			RequestParams4GetState res = gson.fromJson(msg.obj.toString(), RequestParams4GetState.class);
			if(res.getRetCode().equals("0000")){
				if(res.getState().equals("0")){
					ToastUtil.showShort(FanctionRevenueReportActivity.this, "实名认证处理中，请稍后再试！");
				}
				else if(res.getState().equals("1")){
					queryPayCardList();
				}else if (res.getState().equals("10")) {
					ToastUtil.showShort(FanctionRevenueReportActivity.this, "未注册,请联系后台开通绑定！");
				}
			}
		}
		
		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			Gson gson = new Gson();
			RequestParams4GetState res = gson.fromJson(msg.obj.toString(), RequestParams4GetState.class);
		}
	};
	
	/**
	 * Rebuilds listItem as placeholder plus bound cards. A size of 1 means the account has no
	 * bound card, so no charge is attempted.
	 */
	private HttpsHandler queryPayCardHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			ResponseParams4CardBindInfoCheck response;
			response = gson.fromJson(msg.obj.toString(),
					ResponseParams4CardBindInfoCheck.class);
			List<PayCardInfo> cardList = response.getCardList();
			PayCardInfo payinfo = new PayCardInfo();
			payinfo.setCardNo("添加银行卡");
			payinfo.setId("0");
			listItem.clear();
			listItem.add(payinfo);
			listItem.addAll(cardList);
			if (listItem.size() == 1) {
				Toast.makeText(FanctionRevenueReportActivity.this, "当前无法充值，请先绑定银行卡", Toast.LENGTH_SHORT).show();
			} else {
				// 第0项是“添加银行卡”占位，默认使用第一张已绑定的银行卡
				bankNo = listItem.get(1).getCardNo();
				tmerDrawId = listItem.get(1).getId();
				// Charges the amount from the handler message to the first bound card.
				attemptCharge(amt, tmerDrawId, bankNo);
			}
		}
	};
	/**
	 * 从服务器上获取绑到商户上的银行卡信息
	 */
	private void queryPayCardList() {
		// If the encryptor cannot be initialised, a toast is shown and no request is sent.
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = Settings.getAccountId();
		String request = RequestParamesUtil.getPayCardQueryRequest(baseApp, encryptMgr, userId);
		// The reply arrives in queryPayCardHandler.onHttpSuccess.
		queryPayCardHandler.getHttpsResponse(FanctionRevenueReportActivity.this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request, false);
	}
	
	private HttpsHandler chargeHandler = new HttpsHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			ResponseParams4RechargeBean response = gson.fromJson(msg.obj.toString(),
					ResponseParams4RechargeBean.class);
			// Copies the recharge response fields into the payment request bean. getPay receives
			// its JSON form.
			RequestParams4PayBean paybean = new RequestParams4PayBean(response.getRetSign(), response.getAmount(), 
					response.getMerchOrderId(), response.getMerchantId(), response.getOrderId(), response.getTradeTime(), response.getVersion());
			// Only retCode "0000" opens the payment plugin; any other code ends the flow silently.
			if (response.getRetCode().equals("0000")) {
				getPay(gson.toJson(paybean));
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
		}
	};
	
	/**
	 * The fixed "2", "156" and "" arguments go to requestUserRecharge unchanged, and the reply
	 * arrives in chargeHandler.
	 */
	private void attemptCharge(String chargeAmt, String tmerDrawId, String bankNo) {
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		String request = RequestParamesUtil.requestUserRecharge(baseApp, encryptMgr, "2", chargeAmt, "156", "", tmerDrawId, bankNo);
		chargeHandler.getHttpsResponse(FanctionRevenueReportActivity.this, "https://203.0.113.10/mobilePayFront/mobaoPayFrontBusiness.do?reqJson=", request);
	}
	
	/**
	 * Unlike the other requests, an initEncrypt failure here is only printed, and the request is
	 * still built and sent.
	 */
	private void FanctionIsSummarize() {
		try {
			encryptMgr.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both pay ids and the amount are DES-encrypted before they go into the request.
		RequestParams4GetIsSummarize req = RequestParamesUtil.getIsSummarize(baseApp, encryptMgr.getEncryptDES(taccountId), encryptMgr.getEncryptDES(taccountIdAcc), encryptMgr.getEncryptDES(amt), encryptMgr.getMobKey());
		// The sign is computed over the request's parameter names and map, and it must be set
		// before serialisation so it is included in reqStr.
		String sign = encryptMgr.getReqSign(req.getParamNames(), req.getMap());
		req.setSign(sign);
	    Gson gson = new Gson();
	    String reqStr = gson.toJson(req);
	    isHandler.getHttpsResponse(FanctionRevenueReportActivity.this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr, false);
	}
	/**
	 * 调起支付插件
	 * @param requpay 支付请求报文
	 */
	public void getPay(String requpay) {
		// Key/value map handed to PayecoPluginPayIn.doPay.
		Map<String, Object> params = new HashMap<String, Object>();
		
		/**
		 * 环境参数
		 */
		params.put("Environment", "01");
		/**
		 * 支付请求报文
		 */
		params.put("upPay.Req", requpay);
		/**
		 * 应用包名
		 */
		params.put("thePackageName", VersionCheck.getPackageName(getApplicationContext()));
		// 支付完成且状态为"02"时提交归集
		PayecoPluginPayIn.doPay(FanctionRevenueReportActivity.this, 
				params, 
				new PayecoPluginPayCallBack() {
					
					// A non-null errCode shows the error and stops. Otherwise resultStr is parsed:
					// status "02" submits the collection, and any other non-null status shows
					// respDesc.
					public void callBack(String resultStr, String errCode,
							String errMsg) {
						
						if(errCode != null) {
			        		ToastUtil.showShort(getApplicationContext(), String.format("发生异常，错误码：%s，错误描述：%s", errCode, errMsg));		
							
							
						} else {
			        
							// Showing the cancel toast does not stop the parsing of resultStr
							// below.
							if(errMsg != null) {
								
								ToastUtil.showShort(getApplicationContext(), "取消支付");										
								
							}
							Gson gson = new Gson(); 
			        		ResponsParams4PayResult result = gson.fromJson(resultStr, ResponsParams4PayResult.class);
			        		if (result.getStatus() != null) {
			                	if (result.getStatus().equals("02")) {
			                		Submit();
								} else {
									ToastUtil.showShort(getApplicationContext(), result.getRespDesc());		
			                	}
			                }
							
						}
					}
					
	        });
	}
	
	/**
	 * Shows each PayCardInfo's card number in a simple_list_item_1 row, reusing convertView when
	 * one is passed in.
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
			textView.setText(list.get(position).getCardNo());
			return convertView;
		}
		
	}
}
