/*
 * Shows the details of one collection record. initData reads busId from the launching intent, and
 * getDetail posts it to the detail endpoint, signed like the other requests. A reply with ret 0
 * fills the twelve text views set up in initView.
 */
package com.zallarel.hualaishi.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultRevenueInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.StringUtil;
import com.zallarel.hualaishi.utils.ToastUtil;

/**
 * 归集信息页面
 */

public class FanctionRevenueManagerInfoActivity extends BaseActivity {

	Button btn_back;
	TextView tv_top_text;	
	private TextView tv_sname,tv_sid,tv_sdate,tv_smade,tv_stel,tv_smadetime,
	tv_srevenuename,tv_srevenuetel,tv_srevenuetime,tv_srevenuemoney,tv_srevenueuse,tv_srevenuestate;
	String busId;
	ProgressDialog myDialog = null;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_revenue_info);
	}	

	@Override
	public void initView() {
		tv_sname = (TextView) findViewById(R.id.tv_sname);
		tv_sid = (TextView) findViewById(R.id.tv_sid);
		tv_sdate = (TextView) findViewById(R.id.tv_sdate);
		tv_smade = (TextView) findViewById(R.id.tv_smade);
		tv_stel = (TextView) findViewById(R.id.tv_stel);
		tv_smadetime = (TextView) findViewById(R.id.tv_smadetime);
		tv_srevenuename = (TextView) findViewById(R.id.tv_srevenuename);
		tv_srevenuetel = (TextView) findViewById(R.id.tv_srevenuetel);
		tv_srevenuetime = (TextView) findViewById(R.id.tv_srevenuetime);
		tv_srevenuemoney = (TextView) findViewById(R.id.tv_srevenuemoney);
		tv_srevenueuse = (TextView) findViewById(R.id.tv_srevenueuse);
		tv_srevenuestate = (TextView) findViewById(R.id.tv_srevenuestate);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("归集详情");
	}
	@Override
	public void initListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}

	@Override
	public void initData() {
		// The launching screen must put a busId string extra; FanctionRevenueManagerActivity sends
		// "0" when the record has none.
		busId = this.getIntent().getExtras().getString("busId").toString();
		getDetail();
	}

	public void getDetail(){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The signature is the MD5 of account id, IMEI and timestamp, joined in that order with no
		// separator.
		String md5text = MD5.GetMD5Code(new StringBuilder().append(Settings.getAccountId()).append(imei).append(timestr).toString());
		RequestParams params=new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("busId", busId);
		// The reply callbacks dismiss this dialog, and the thread below also dismisses it after 4
		// seconds so it does not stay longer without a reply.
		myDialog = ProgressDialog.show(this, "", "正在加载..", true);
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(4000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		HttpClient.post1("/app/order/business/detail", params, new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultRevenueInfo>>(this) {
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultRevenueInfo> result) {
				// Dismissed first so the dialog closes whatever the reply holds.
				myDialog.dismiss();
				if(handleError(FanctionRevenueManagerInfoActivity.this, result)) {
					// ret must be 0 before data is read; a non-zero ret that passes handleError
					// leaves every field blank.
					if(result.ret == 0){
						tv_sname.setText(result.data.getDepName());
						tv_sid.setText(result.data.getDepCode());
						tv_sdate.setText(result.data.getBusDate());
						tv_smade.setText(result.data.getBusReportName());
						tv_stel.setText(result.data.getBusReportPhone());
						tv_smadetime.setText(result.data.getAddDate());
						tv_srevenuename.setText(result.data.getSubmitterName());
						tv_srevenuetel.setText(result.data.getSubmitterPhone());
						tv_srevenuetime.setText(result.data.getSubmitTime());
						// busMoney arrives as a string holding a whole number, is parsed to long
						// and then formatted by StringUtil; a value that is not a decimal integer
						// makes Long.parseLong throw NumberFormatException.
						tv_srevenuemoney.setText(StringUtil.parseAmountLong2Str(Long.parseLong(result.data.getBusMoney())));
						tv_srevenueuse.setText(result.data.getBusType());
						tv_srevenuestate.setText(result.data.getCollState());
					}
				}else{
					// Reached only when handleError rejects the reply.
					ToastUtil.showShort(FanctionRevenueManagerInfoActivity.this, result.msg);
				}
			}

			@Override
			public void onFailure() {
				// A failed request also closes the dialog before the toast.
				myDialog.dismiss();
				ToastUtil.showShort(FanctionRevenueManagerInfoActivity.this,"请求失败");
			}
		});
	}
}
