/*
 * Checks that the home grid's mall tiles open WebView pages carrying the shop's query, and that
 * those pages, served by the Phone rule's backend, show only that shop's data. tiles() logs in and
 * keeps the MainActivity controller in a field. tap() uses it to read the intent a tile click
 * starts and to pause and resume the screen later. tap() builds whichever Activity class that
 * intent names and returns its WebView, and fetch() loads the same URL the WebView was given. The
 * order test also changes two backend orders' status to see the tile's red point go, then restores
 * them.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.request.AddFanction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The mall's goods and orders pages, the order tile's red point and one order's page. */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsManagerActivityTest {

	/**
	 * Every mall URL here must end with this shop query. One test changes a character of shop_mark
	 * to check that the backend rejects a mark that does not match.
	 */
	private static final String SHOP = "shop_code=SZ0001&shop_mark=30cef9eaa5039b524b6bbe74e977f53e&type=2";

	@Rule
	public Phone phone = new Phone();

	/**
	 * Set by tiles(). tap() and the red-point checks read it, so tiles() must run first.
	 */
	private ActivityController<MainActivity> main;

	private GridView tiles() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup();
		phone.settle();
		return (GridView) main.get().findViewById(R.id.gridview_checking_manager);
	}

	/** Taps the home tile and opens the page it starts; the page's WebView. */
	private WebView tap(GridView tiles, String name) throws Exception {
		for (int i = 0; i < tiles.getCount(); i++) {
			// Each tile whose name matches is clicked, with its position passed as both position
			// and id.
			if (((AddFanction) tiles.getItemAtPosition(i)).getName().equals(name))
				tiles.performItemClick(null, i, i);
		}
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		// asSubclass lets one helper build whichever screen the tile targets; it throws
		// ClassCastException if the named class is not an Activity.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return (WebView) Robolectric.buildActivity(screen, next).setup().get().findViewById(R.id.webView_notice);
	}

	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream(); // what the WebView fetches
		// The \A delimiter makes the Scanner return the whole stream as one token; an empty body
		// would throw NoSuchElementException.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return page;
	}

	@Test
	public void goodsPageListsTheShopsGoods() throws Exception {
		String url = shadowOf(tap(tiles(), "商品管理")).getLastLoadedUrl();
		assertEquals("http://mall.example/app/index.php?i=6&c=entry&op=shangpin&do=personal_shop&m=ewei_shopping&"
				+ SHOP + "&orderid=167&editstatus=1&status=2", url);
		String page = fetch(url);
		assertTrue(page, page.contains("鲜榨橙汁 350ml ￥12.00 库存40 在售") && page.contains("桂花糕礼盒 ￥58.00 库存0 已下架"));
		assertFalse(page.contains("冷萃咖啡"));
		// Changing the first digit of the mark must make the backend answer with a shop check
		// failure.
		assertTrue(fetch(url.replace("shop_mark=3", "shop_mark=4")).contains("门店校验失败"));
	}

	@Test
	public void orderTileShowsNewOrdersAndItsPagesLeadToEachOrder() throws Exception {
		GridView tiles = tiles();
		// Child 6 is the order tile's view, found only because the grid has laid out at least
		// seven children after setup.
		View redPoint = tiles.getChildAt(6).findViewById(R.id.iv_red_point);
		assertEquals("订单管理", ((AddFanction) tiles.getItemAtPosition(6)).getName());
		assertEquals(View.VISIBLE, redPoint.getVisibility());

		WebView orders = tap(tiles, "订单管理");
		String url = shadowOf(orders).getLastLoadedUrl();
		assertEquals("http://mall.example/app/index.php?i=6&c=entry&op=dingdan&do=personal_shop&m=ewei_shopping&" + SHOP, url);
		String page = fetch(url);
		assertTrue(page, page.contains("20160301101545</a> 新订单 ￥126.50") && page.contains("20160229173020</a> 已发货"));
		assertFalse(page.contains("20160228120511"));
		// The link is cut from the page's HTML, from the first index.php up to just before the
		// closing quote of the anchor whose text starts with 2016030109. This gives the relative
		// link of that order.
		String link = "http://mall.example/app/" + page.substring(page.indexOf("index.php"), page.indexOf("\">2016030109"));
		// The client does not load the raw link; it loads the list URL plus the order id, as the
		// next assertion checks.
		shadowOf(orders).getWebViewClient().shouldOverrideUrlLoading(orders, link); // a tap on the order's link
		assertEquals(url + "&orderid=167", shadowOf(orders).getLastLoadedUrl());
		assertTrue(fetch(link).contains("收货人：赵敏 13912345678"));

		// An intent holding only an orderid extra must lead to the same URL shape, this time with
		// 168.
		Intent fromMessage = new Intent(main.get(), MallOrdMangerDetailsActivity.class).putExtra("orderid", "168");
		WebView order = (WebView) Robolectric.buildActivity(MallOrdMangerDetailsActivity.class, fromMessage).setup().get()
				.findViewById(R.id.webview);
		assertEquals(url + "&orderid=168", shadowOf(order).getLastLoadedUrl());
		assertTrue(fetch(shadowOf(order).getLastLoadedUrl()).contains("<h3>订单 20160301101545</h3><p>新订单"));

		// once the shop has no new order left, the point goes with the next look at the home tab
		for (int i = 0; i < 2; i++)
			((JsonObject) phone.backend.list("mall_orders").get(i)).addProperty("order_status", 2);
		try {
			// Pause then resume runs the screen's resume path again, which checks for new orders;
			// settling lets that request answer.
			main.pause().resume();
			phone.settle();
			assertEquals(View.GONE, tiles.getChildAt(6).findViewById(R.id.iv_red_point).getVisibility());
		} finally {
			// Both orders go back to status 1, so other tests see the new orders again.
			for (int i = 0; i < 2; i++)
				((JsonObject) phone.backend.list("mall_orders").get(i)).addProperty("order_status", 1);
		}
	}
}
