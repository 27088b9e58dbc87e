/*
 * Shows four inflated pages in a ViewPager as a first-run guide. The button on the last page
 * records in shared preferences that the guide was seen, then opens LoginActivity and closes this
 * screen.
 */
package com.zallarel.hualaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

import java.util.ArrayList;

/**
 * 首次启动的引导页：左右滑动四页，最后一页"立即体验"进入登录，以后不再显示
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	// 与LoadingSplashActivity读取的相同
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

	ViewPager viewPager;
	Button btn_close_guide;
	/**
	 * Pages are inflated once in initView and reused by the adapter, so their order here is the
	 * page order.
	 */
	private ArrayList<View> pages = new ArrayList<View>();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_guide);
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		LayoutInflater inflater = LayoutInflater.from(this);
		pages.add(inflater.inflate(R.layout.activity_viewpaper1, null));
		pages.add(inflater.inflate(R.layout.activity_viewpaper2, null));
		pages.add(inflater.inflate(R.layout.activity_viewpaper3, null));
		View last = inflater.inflate(R.layout.activity_viewpaper4, null);
		pages.add(last);
		// The close button lives in the fourth page's layout, so it is looked up on that view
		// rather than on the activity.
		btn_close_guide = (Button) last.findViewById(R.id.btn_close_guide);
	}

	@Override
	public void initListener() {
		btn_close_guide.setOnClickListener(this);
	}

	@Override
	public void initData() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page view itself is returned as the key, which is why isViewFromObject can
				// compare by identity and destroyItem can cast the key back to a View.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close_guide:
			// 引导只显示一次
			getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
					.edit().putString(KEY_GUIDE_ACTIVITY, "false").commit();
			// commit writes synchronously, so the flag is stored before LoginActivity starts and
			// this screen finishes.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
