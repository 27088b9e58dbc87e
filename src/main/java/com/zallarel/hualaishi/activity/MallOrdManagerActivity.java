package com.zallarel.hualaishi.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.webview.PullToRefreshWebView;

/**
 * 订单管理：商城中本门店的订单页面
 */
public class MallOrdManagerActivity extends BaseActivity implements
		View.OnClickListener {

	TextView top_name;
	Button btn_back;
	PullToRefreshWebView mPullRefreshWebView;
	WebView webview;
	protected String url;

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

	@Override
	public void initContentView() {
		setContentView(R.layout.notice_html_layout);
	}

	@Override
	public void initView() {
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.webView_notice);
		webview = mPullRefreshWebView.getRefreshableView();

		top_name = (TextView) findViewById(R.id.tv_top_text);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		top_name.setText(getString(R.string.orders_manager_text));

		getHtml();
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		// 防止内嵌链接点击后跳转到别的浏览器
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	/**
	 * 拼接订单管理页面地址（与商品管理同一商城入口，op=dingdan）
	 */
	public void getHtml() {
		String shop_mark = MD5.GetMD5Code("com.example.mallapp" + Settings.getShopCode());
		url = "http://mall.example/app/index.php?i=6&c=entry&op=dingdan&do=personal_shop&m=ewei_shopping&shop_code="
				+ Settings.getShopCode() + "&shop_mark=" + shop_mark + "&type=2";
	}

}
