/*
 * Tests the store stock screens and the order screens that no other screen starts, building each
 * one directly. A helper reads goods names and counts from the stock list's adapter. The tests
 * cover filtering by name, paging in more stock, and opening the success and search screens on
 * their own.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.result.HttpResultQueryInventroy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The store's stock (the hub's tile and the screen nothing starts) and the other unused order screens. */
@RunWith(RobolectricTestRunner.class)
public class StockQueryTest {

	@Rule
	public Phone phone = new Phone();

	/** The goods and counts the stock list holds. */
	private static List<String> stock(Activity screen) {
		// Assumes the adapter is already set, so it is called only after the screen has settled.
		Adapter adapter = ((ListView) screen.findViewById(R.id.query_listview)).getAdapter();
		List<String> stock = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HttpResultQueryInventroy)
				stock.add(((HttpResultQueryInventroy) adapter.getItem(i)).getMaterName() + " "
						+ ((HttpResultQueryInventroy) adapter.getItem(i)).getMaterNum());
		}
		return stock;
	}

	/**
	 * A null intent is passed for screens that need no extras.
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		phone.settle();
		return screen;
	}

	@Test
	public void storeStockFiltersByName() throws Exception {
		phone.login("13800000001", "123456");
		FanctionRevenueQueryInventoryActivity screen = open(FanctionRevenueQueryInventoryActivity.class, null);
		assertEquals("[鸡腿 36, 鸡翅 12, 鸡米花 8, 生菜 4, 打包盒 3]", stock(screen).toString());
		TextView key = (TextView) screen.findViewById(R.id.query_key);
		// No settle follows setText, so the filter is applied to the loaded list at once, without
		// a new request.
		key.setText("鸡");
		assertEquals("[鸡腿 36, 鸡翅 12, 鸡米花 8]", stock(screen).toString());
		// No match empties the list and shows the reminder text.
		key.setText("牛肉");
		assertEquals("[]", stock(screen).toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.query_reminder).getVisibility());
		assertEquals("没有该物品...", ((TextView) screen.findViewById(R.id.query_reminder)).getText().toString());
		// Cancel clears the key, restores all five rows and hides the reminder.
		screen.findViewById(R.id.query_cancel).performClick();
		assertEquals(5, stock(screen).size());
		assertEquals(View.GONE, screen.findViewById(R.id.query_reminder).getVisibility());
	}

	@Test
	public void moreStockComesBelowTheFirstPage() throws Exception {
		// Account 13800000003 belongs to department 12, which already holds one row, 鸡腿 20. Adding
		// ten more makes eleven.
		phone.login("13800000003", "123456");
		for (int i = 1; i <= 10; i++)
			phone.backend.list("store_stock").add(JsonParser.parseString("{dept_id:'12', materName:'米" + i + "', materNum:'" + i + "'}"));
		QueryInventoryActivity screen = open(QueryInventoryActivity.class, null);
		// The first page holds 10 of the 11 rows. The load-more call appends the last one, so all
		// eleven show in stored order.
		assertEquals(10, stock(screen).size());
		screen.onLoadMore();
		phone.settle();
		assertEquals("[鸡腿 20, 米1 1, 米2 2, 米3 3, 米4 4, 米5 5, 米6 6, 米7 7, 米8 8, 米9 9, 米10 10]", stock(screen).toString());
	}

	@Test
	public void screensNothingStartsOpen() throws Exception {
		phone.login("13800000003", "123456");
		assertEquals("[鸡腿 20]", stock(open(QueryInventoryActivity.class, null)).toString());
		OrderSuccessActivity success = open(OrderSuccessActivity.class, new Intent().putExtra("order_sn", "201603083003"));
		assertEquals("201603083003", ((TextView) success.findViewById(R.id.tv_sn)).getText().toString());
		OrdSearchActivity search = open(OrdSearchActivity.class, null);
		// Tapping the activity option leaves the normal option selected as well, so both are
		// selected at once.
		search.findViewById(R.id.tv_auto_activity).performClick();
		assertTrue(search.findViewById(R.id.tv_auto_normal).isSelected() && search.findViewById(R.id.tv_auto_activity).isSelected());
	}
}
