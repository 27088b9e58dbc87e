/*
 * Splash screen that waits five seconds and then opens either GuideActivity or LoginActivity.
 * initView reads a flag from the my_pref preferences and posts one delayed message to mHandler.
 * The handler starts the chosen screen and finishes this one, and onDestroy clears pending
 * messages so no screen is launched after the splash is gone.
 */
package com.zallarel.hualaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class LoadingSplashActivity extends BaseActivity{
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY= "guide_activity";
	private static final int SWITCH_MAINACTIVITY = 1000;
	private static final int SWITCH_GUIDACTIVITY = 1001;
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This message opens LoginActivity and is sent only when the stored guide flag reads
			// "false".
			case SWITCH_MAINACTIVITY:
				Intent mIntent = new Intent();
				mIntent.setClass(LoadingSplashActivity.this, LoginActivity.class);
				LoadingSplashActivity.this.startActivity(mIntent);
				LoadingSplashActivity.this.finish();
				break;

			case SWITCH_GUIDACTIVITY:
				Intent mIntent1 = new Intent();
				mIntent1.setClass(LoadingSplashActivity.this, GuideActivity.class);
				LoadingSplashActivity.this.startActivity(mIntent1);
				LoadingSplashActivity.this.finish();
				
				break;
			}

			super.handleMessage(msg);
		}
	};
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_loading);
	}

	/**
	 * Returns true for any stored guide_activity value other than "false" (ignoring case),
	 * including the empty default when the key was never written. A null context or a null or
	 * empty class name returns false, so the guide is skipped.
	 */
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || className == null
				|| "".equalsIgnoreCase(className))
			return false;

		String mLogo = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_WORLD_READABLE)
				.getString(KEY_GUIDE_ACTIVITY, "");
		if (mLogo.equalsIgnoreCase("false"))
			return false;
		else
			return true;

	}

	@Override
	public void initView() {
		boolean mFirst = isFirstEnter(this, this.getClass().getName());
		if (mFirst) {
			mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 5000);
		} else {
			mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 5000);
	
		}
	}
	

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initData() {
		
	}
}
