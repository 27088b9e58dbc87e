/*
 * Shows one notice in a WebView. initView reads the notice id from the "extra" intent value and
 * builds a signed detail URL from the employee id, notice id, account, timestamp, IMEI and MD5
 * signature. initData then loads that URL, so initView must run before initData.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener{
	WebView webview;
	TextView back;
	TextView top_name; 
	protected String url;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.notice_html_layout);
	}

	@Override
	public void initView() {
		webview=(WebView) findViewById(R.id.webView_notice);
		top_name=(TextView) findViewById(R.id.tv_top_text);
		back=(TextView) findViewById(R.id.btn_back);
		top_name.setText("公告详情");
		back.setVisibility(View.VISIBLE);
		//接受从上一个页面传送过来的数据
		 Intent intent = getIntent();  
		 // Requires the "extra" value that NoticeActivity puts on the intent.
		 String id =intent.getExtras().get("extra").toString();
		 //获取md5加密并请求以下地址 
		 String timestr =RequestParamterUtils.getTimestr();
			String imei =RequestParamterUtils.getImei(this);
			// The signature is the MD5 of account id, IMEI and timestamp, the same scheme the
			// notice list request uses.
			String md5text =MD5.GetMD5Code(Settings.getAccountId()+imei+timestr);
			RequestParams params = new RequestParams();
			params.put("useraccount", Settings.getAccountId());
			params.put("timestr", timestr);
			params.put("imei", imei);
			params.put("md5text", md5text);
		 // The page is fetched with GET inside the WebView, so the signing values are sent as
		 // query parameters.
		 url="http://203.0.113.1:8081/zallarel/app/appNotice/lookNotice?emp_id="+Settings.getEmpid()+"&notice_id="+id
				 +"&useraccount="+Settings.getAccountId()+"&timestr="+timestr+"&imei="+
				 imei+"&md5text="+md5text; 
		
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		 webview.loadUrl(url);

	}

	
	
	 
}
