package com.zallarel.hualaishi.webview;

import android.view.View;

/**
 * 可下拉刷新的控件：getRefreshableView 给出里面真正显示内容的 View，Mode 决定能否下拉。
 */
public interface PullToRefreshBase<T extends View> {

	/**
	 * Any mode other than PULL_FROM_START turns the pull-to-reload gesture off.
	 */
	enum Mode {
		/** 不能下拉刷新 */
		DISABLED,
		/** 在顶部下拉刷新（默认） */
		PULL_FROM_START
	}

	T getRefreshableView();

	void setMode(Mode mode);
}
