/*
 * Endless ad carousel for a ViewPager. It reports Integer.MAX_VALUE pages and maps each page onto
 * the shared ImageView list by position modulo its size. instantiateItem moves each view to the
 * page that needs it, so destroyItem has nothing to remove.
 */
package com.zallarel.hualaishi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 钱包首页广告轮播：页数不限，第 position 页显示 position % 图片数 的那张，可一直往后翻。
 */
public class MyWellatMainPagerAdapter extends PagerAdapter {

	private ArrayList<ImageView> imageList;

	public MyWellatMainPagerAdapter(ArrayList<ImageView> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 images, page 7 shows image 7 % 3 = 1. The list must not be empty, or this modulo
		// divides by zero.
		ImageView view = imageList.get(position % imageList.size());
		// 同一张图会被不同页重复使用，先从原来的位置拿下来
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片由 instantiateItem 挪动复用，这里不移除
	}
}
