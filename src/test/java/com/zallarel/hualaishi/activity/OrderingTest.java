/*
 * Drives the ordering screens: the category catalogue, the cart and the automatic proposal. Each
 * test checks the result against the local cart table, which is read or seeded directly through
 * LaucherDataBase, or against the backend's stored orders. Every test logs in first with the same
 * account. Helpers either click and then settle, or open the database, act on it and close it
 * again within one call.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergood;
import com.zallarel.hualaishi.database.LaucherDataBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ordering goods: the catalogue, the cart and the automatic proposal. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * Settles after the click so that replies and posted UI work have run before the next
	 * assertion reads the screen.
	 */
	private void click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		phone.settle();
	}

	/** The cart as mgId x quantity. */
	private static List<String> cart() {
		// Reads the table afresh on every call, so it sees whatever the screen last wrote, not a
		// copy cached by the screen.
		LaucherDataBase dataBase = new LaucherDataBase(RuntimeEnvironment.getApplication());
		dataBase.open();
		List<String> cart = new ArrayList<String>();
		for (HttpResultOrderMatergood goods : dataBase.getOrderMatergoodList(""))
			cart.add(goods.getMgId() + "x" + goods.getMgSpecs());
		// The database is closed before returning; each call is self-contained and leaves no
		// handle open between steps.
		dataBase.close();
		return cart;
	}

	/**
	 * Seeds one cart row with a fixed type id 11 and mater id 500, and the quantity as a string,
	 * without going through any screen.
	 */
	private static void putInCart(long mgId, String name, String unit, String quantity) {
		HttpResultOrderMatergood goods = new HttpResultOrderMatergood();
		goods.setMgId(mgId);
		goods.setMgName(name);
		goods.setMgUnit(unit);
		goods.setMgTypeid(11L);
		goods.setMaterId(500L);
		LaucherDataBase dataBase = new LaucherDataBase(RuntimeEnvironment.getApplication());
		dataBase.open();
		dataBase.insertOrderMatergood(goods, quantity);
		dataBase.close();
	}

	/**
	 * The first grid cell opens the meat category. Two taps on plus give 鸡腿 a quantity of 2. One
	 * plus and then one minus bring 鸡翅 back to 0, but its row stays in the cart.
	 */
	@Test
	public void catalogueTabsSubTypesAndPlusFillTheCart() throws Exception {
		phone.login("13800000001", "123456");
		OrderTabOrderActivity order = Robolectric.buildActivity(OrderTabOrderActivity.class).setup().get();
		phone.settle();
		List<String> tabs = Phone.texts(order.getWindow().getDecorView());
		assertTrue(tabs.toString(), tabs.containsAll(java.util.Arrays.asList("原料", "包材", "肉类", "蔬菜")));
		AdapterView<?> grid = (AdapterView<?>) order.findViewById(R.id.gridview_order_category);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		OrderCategoryActivity goods = phone.next(OrderCategoryActivity.class);
		assertEquals("肉类", ((TextView) goods.findViewById(R.id.tv_top_text)).getText().toString());
		ViewGroup list = (ViewGroup) goods.findViewById(R.id.lv_order_category);
		Phone.row(list, "鸡腿(鸡腿)").findViewById(R.id.iv_jia).performClick();
		Phone.row(list, "鸡腿(鸡腿)").findViewById(R.id.iv_jia).performClick();
		Phone.row(list, "鸡翅(鸡翅)").findViewById(R.id.iv_jia).performClick();
		Phone.row(list, "鸡翅(鸡翅)").findViewById(R.id.iv_jian).performClick();
		assertEquals("[13239x2, 13240x0]", cart().toString());
		// the badge counts the cart's rows, a goods brought back to 0 included
		assertEquals("2", ((TextView) goods.findViewById(R.id.tv_carts_num)).getText().toString());
		assertEquals(View.VISIBLE, goods.findViewById(R.id.tv_carts_num).getVisibility());
		// a quantity field left empty counts as 0
		((TextView) Phone.row(list, "鸡翅(鸡翅)").findViewById(R.id.et_number)).setText("");
		// With the field emptied, minus starts from 0 and the row stays at 0 instead of going
		// negative.
		Phone.row(list, "鸡翅(鸡翅)").findViewById(R.id.iv_jian).performClick();
		assertEquals("[13239x2, 13240x0]", cart().toString());
	}

	/**
	 * Two seeded rows with quantities 3 and 1 are submitted as one order. The order is then found
	 * in the backend by the number that the success screen shows.
	 */
	@Test
	public void cartSubmitsTheTickedGoodsAsAnOrder() throws Exception {
		phone.login("13800000001", "123456");
		putInCart(13239, "鸡腿", "包", "3");
		putInCart(14516, "打包盒", "箱", "1");
		OrderCartsActivity carts = Robolectric.buildActivity(OrderCartsActivity.class).setup().get();
		phone.settle();
		click(carts, R.id.ll_order_submit);
		FactionRevenueAddSuccessActivity done = phone.next(FactionRevenueAddSuccessActivity.class);
		JsonObject stored = null;
		// If no stored order matches the shown number, stored stays null and the first field read
		// below throws a NullPointerException.
		for (JsonElement e : phone.backend.list("store_orders")) {
			if (e.getAsJsonObject().get("order_sn").getAsString().equals(
					((TextView) done.findViewById(R.id.tv_sn)).getText().toString()))
				stored = e.getAsJsonObject();
		}
		// These are the department, reporter and state that the backend recorded for this
		// account's new order.
		assertEquals("11", stored.get("dept_id").getAsString());
		assertEquals("1001", stored.get("order_report").getAsString());
		assertEquals("1", stored.get("order_state").getAsString());
		// Each cart quantity becomes orderNum, so 3 and 1 here, and sendNum starts at 0.
		assertEquals("[{\"mgId\":13239,\"orderNum\":3,\"sendNum\":0},{\"mgId\":14516,\"orderNum\":1,\"sendNum\":0}]",
				stored.get("lines").toString());
		// A successful submit empties the local cart.
		assertEquals("[]", cart().toString());
	}

	/**
	 * checkbox_all starts ticked, so the first click unticks every row and the submit is refused
	 * with a toast. The tv_search button switches to edit mode, where the same submit button reads
	 * 删除 and deletes the ticked rows.
	 */
	@Test
	public void cartRefusesNothingTickedAndDeletesInEditMode() throws Exception {
		phone.login("13800000001", "123456");
		putInCart(13239, "鸡腿", "包", "3");
		putInCart(13301, "生菜", "筐", "2");
		OrderCartsActivity carts = Robolectric.buildActivity(OrderCartsActivity.class).setup().get();
		phone.settle();
		click(carts, R.id.checkbox_all); // untick all
		click(carts, R.id.ll_order_submit);
		assertTrue(ShadowToast.showedToast("请选择购物车的商品"));
		ViewGroup list = (ViewGroup) carts.findViewById(R.id.lv_order_category);
		click(carts, R.id.checkbox_all); // all again: the refused submit kept the cart's rows
		assertTrue(Phone.texts(list).containsAll(Arrays.asList("鸡腿(鸡腿)", "生菜(生菜)")));
		// Unticks everything again, then ticks only 生菜, so the delete in edit mode removes just
		// that row and leaves 13239x3.
		click(carts, R.id.checkbox_all);
		Phone.row(list, "生菜(生菜)").findViewById(R.id.checkbox_single).performClick();
		click(carts, R.id.tv_search);
		assertEquals("删除", ((TextView) carts.findViewById(R.id.tv_order_submit)).getText().toString());
		click(carts, R.id.ll_order_submit);
		assertEquals("[13239x3]", cart().toString());
	}

	/**
	 * A row already in the cart checks that the proposal replaces it: 13240 goes from 1 to 3.
	 */
	@Test
	public void autoOrderPutsTheProposalInTheCart() throws Exception {
		phone.login("13800000001", "123456");
		putInCart(13240, "鸡翅", "包", "1");
		OrderAutoOrderActivity auto = Robolectric.buildActivity(OrderAutoOrderActivity.class).setup().get();
		phone.settle();
		// Searching before any date is chosen shows both the date prompt and the refusal toast.
		click(auto, R.id.tv_search); // no dates yet
		assertTrue(ShadowToast.showedToast("请选择开始和结束日期") && ShadowToast.showedToast("不符合自动生成订单要求"));
		DatePicker picker = (DatePicker) auto.findViewById(R.id.datePiecker_undering);
		click(auto, R.id.undering_screen_starttime_img);
		// DatePicker months start at 0, so month 2 is March, and the range runs from 2016-03-01 to
		// 2016-03-08.
		picker.updateDate(2016, 2, 1);
		click(auto, R.id.btn_date_ok);
		click(auto, R.id.undering_screen_endtime_img);
		picker.updateDate(2016, 2, 8);
		click(auto, R.id.btn_date_ok);
		// The chosen date is shown without zero padding, as 2016-3-8.
		assertEquals("2016-3-8", ((TextView) auto.findViewById(R.id.undering_screen_endtime_tx)).getText().toString());
		click(auto, R.id.tv_auto_business);
		click(auto, R.id.tv_search);
		// Opening the cart screen means the proposal was accepted; the next assertion reads the
		// cart it wrote.
		phone.next(OrderCartsActivity.class);
		// three orders of the store in those days, times 1.5, rounded up; the cart held before is replaced
		assertEquals("[13239x9, 14516x1, 13301x3, 13240x3]", cart().toString());
	}
}
