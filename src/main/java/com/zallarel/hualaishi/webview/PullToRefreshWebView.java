/*
 * Reloads the page when a touch that starts with the page scrolled to the top ends more than 80 dp
 * lower, with the page still at the top. Every event is also passed on to WebView, so normal
 * scrolling still works.
 */
package com.zallarel.hualaishi.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 可下拉刷新的 WebView：页面在顶部时往下拉超过 80dp 松开，重新加载当前页面。
 * 它本身就是 WebView，所以同一个布局里的它也能直接当 WebView 用。
 */
public class PullToRefreshWebView extends WebView implements PullToRefreshBase<WebView> {

	private static final int PULL_DISTANCE_DP = 80;

	private Mode mode = Mode.PULL_FROM_START;
	private float downY = -1; // 在顶部按下时的位置，不在顶部为 -1

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public WebView getRefreshableView() {
		return this;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.PULL_FROM_START) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getScrollY() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				float density = getResources().getDisplayMetrics().density;
				// At density 2.0 the pull must be more than 160 px; a downY of -1 rejects touches
				// that began below the top.
				if (downY != -1 && getScrollY() == 0 && ev.getY() - downY > PULL_DISTANCE_DP * density) {
					reload();
				}
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
