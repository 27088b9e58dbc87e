/*
 * Base class for the main screen's tab fragments. onCreateView inflates the layout id that the
 * subclass returns and hands the root view to initView. It then runs initListener and initData in
 * that order, so listeners are attached and data requests are made only after the controls have
 * been found.
 */
package com.zallarel.hualaishi.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主界面各个标签页的基类：onCreateView 填充 initContentView() 给的布局，
 * 再依次调用 initView(root)、initListener()、initData()。
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself; attaching it here as well would add it twice.
		View root = inflater.inflate(initContentView(), container, false);
		initView(root);
		initListener();
		initData();
		return root;
	}

	/** 布局 id */
	public abstract int initContentView();

	/** 在 root 里找控件 */
	public abstract void initView(View root);

	/** 设监听 */
	public abstract void initListener();

	/** 填数据、发请求 */
	public abstract void initData();
}
