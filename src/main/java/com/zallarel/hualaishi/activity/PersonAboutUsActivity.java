/*
 * Shows the app's version name, as returned by VersionCheck.getVerName, on a screen whose only
 * action is a back button that finishes the activity.
 */
package com.zallarel.hualaishi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.VersionCheck;

/**
 * 关于我们：显示当前版本号
 */
public class PersonAboutUsActivity extends BaseActivity implements View.OnClickListener {
	Button about_us_back;
	TextView version_tv;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_about_us_new);
	}

	@Override
	public void initView() {
		about_us_back = (Button) findViewById(R.id.about_us_back);
		version_tv = (TextView) findViewById(R.id.version_tv);
	}

	@Override
	public void initListener() {
		about_us_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The label is filled once when the screen is set up and is not refreshed afterwards.
		version_tv.setText("版本号：" + VersionCheck.getVerName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		default:
			break;
		}
	}
}
