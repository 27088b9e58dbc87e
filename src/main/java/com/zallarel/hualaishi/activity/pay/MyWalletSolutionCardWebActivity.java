/*
 * Web page screen that loads the URL passed in the "html" extra with JavaScript enabled. It hides
 * the two header icons, closes on back, and hides the web view if loading reports an error.
 */
package com.zallarel.hualaishi.activity.pay;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class MyWalletSolutionCardWebActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_top_text;
	Button btn_back;
	WebView webView_url;
	ImageView billing_details;
	ImageView install;
	/**
	 * Overwritten in initData with the intent extra, which is null when the extra is absent.
	 */
	String url_again = "";

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_bank_jump);

	}

	@Override
	public void initView() {
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("广发认证");
		btn_back = (Button) findViewById(R.id.btn_back);
		// 只设置显示
		btn_back.setVisibility(View.VISIBLE);
		webView_url = (WebView) findViewById(R.id.webView_notice);
		billing_details = (ImageView) findViewById(R.id.billing_details);
		install = (ImageView) findViewById(R.id.install);
		install.setVisibility(View.GONE);
		billing_details.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		//获取数据
		url_again = getIntent().getStringExtra("html");
		webView_url.getSettings().setJavaScriptEnabled(true);
		webView_url.loadUrl(url_again);
		// The client is set after loadUrl is called; the error hook applies once it is in place.
		webView_url.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the web view so the error page is not shown; super is still called after it.
			webView_url.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
