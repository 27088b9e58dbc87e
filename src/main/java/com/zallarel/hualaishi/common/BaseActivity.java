package com.zallarel.hualaishi.common;

import android.app.ActivityGroup;
import android.os.Bundle;

/**
 * 所有界面的基类。
 * <p>
 * onCreate 里只调 initContentView()（设布局、读 extras）；initView()、initListener()、initData()
 * 放到 onPostCreate 里按顺序调用，这时子类自己的 onCreate 已经走完：
 * CheckingAdditionalRemarksActivity 在 super.onCreate() 之后才 setContentView，它的控件要到那时才有。
 * 覆写 onStart 的子类（CheckingUnderingActivity、PersonUpdatePasswordActivity、
 * MyWalletBindBankCardInfoActivty、MyWalletRegisterAuthenticationActivity）只读 Intent 或只调 super，
 * 不碰控件，所以排在 initView 之前也没问题。
 * <p>
 * 继承 ActivityGroup（它本身就是 Activity）：OrderTabOrderActivity 要用 getLocalActivityManager()
 * 把 OrderGridviewActivity 装进 TabHost。
 */
@SuppressWarnings("deprecation")
public abstract class BaseActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No views are looked up yet; the subclass may still call setContentView in its own
		// onCreate.
		initContentView();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The order matters: listeners need the views, and initData may use both.
		initView();
		initListener();
		initData();
	}

	/** 设置布局 */
	public abstract void initContentView();

	/** 找控件 */
	public abstract void initView();

	/** 设监听 */
	public abstract void initListener();

	/** 填数据、发请求 */
	public abstract void initData();
}
