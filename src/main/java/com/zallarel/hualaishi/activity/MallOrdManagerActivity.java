/*
 * Reuses MallGoodsManagerActivity's screen, changing only the title after the parent's initView
 * and replacing getHtml so that it sets the inherited url to the order page.
 */
package com.zallarel.hualaishi.activity;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.Settings;

/**
 * 订单管理：商城中本门店的订单页面，界面与商品管理相同，只是页面地址和标题不同
 */
public class MallOrdManagerActivity extends MallGoodsManagerActivity {

	@Override
	public void initView() {
		super.initView();
		top_name.setText(getString(R.string.orders_manager_text));
	}

	/**
	 * 拼接订单管理页面地址（与商品管理同一商城入口，op=dingdan）
	 */
	@Override
	public void getHtml() {
		// shop_mark is the MD5 of a fixed prefix plus the shop code, and it is sent together with
		// the shop code.
		String shop_mark = MD5.GetMD5Code("com.example.mallapp" + Settings.getShopCode());
		url = "http://mall.example/app/index.php?i=6&c=entry&op=dingdan&do=personal_shop&m=ewei_shopping&shop_code="
				+ Settings.getShopCode() + "&shop_mark=" + shop_mark + "&type=2";
	}
}
