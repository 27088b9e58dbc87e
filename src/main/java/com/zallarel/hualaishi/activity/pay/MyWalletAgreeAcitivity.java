/*
 * Shows an agreement page. The header gets a title and a visible back button, the two header icons
 * are hidden, and the web view loads an HTML page bundled with the app. Pressing back closes the
 * screen.
 */
package com.zallarel.hualaishi.activity.pay;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class MyWalletAgreeAcitivity extends BaseActivity implements  View.OnClickListener{

	Button btn_back;
	TextView tv_top_text;
	WebView webview;
    ImageView billing_details,install;
	Bitmap bitmap1;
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
		setContentView(R.layout.activity_bank_agree);
		
	}

	@Override
	public void initView() {
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("协议内容");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);	
		
		webview = (WebView) findViewById(R.id.wv_agree);
		billing_details = (ImageView) findViewById(R.id.billing_details);
		install = (ImageView) findViewById(R.id.install);
		// The layout's header holds two image views that this page does not use, so both are set
		// to GONE rather than left visible.
		install.setVisibility(View.GONE);
		billing_details.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		webview.loadUrl("file:///android_asset/yuqianshu.html");
	}


}
