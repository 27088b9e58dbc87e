/*
 * Tests the store's order list, its state tabs, the filter popup and pull-to-refresh. It also
 * covers the order detail screen where receipt is confirmed with per-line counts, and the
 * read-only view of a confirmed order with its logistics link. The activity controller is kept in
 * a field so a test can pause and resume the list, as when the person returns to it. Helpers click
 * and then settle, read order numbers from the list's adapter, and set popup dates within March
 * 2016.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.result.HttpResultQueryOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Querying the store's orders, an order's details and receiving it, logistics. */
@RunWith(RobolectricTestRunner.class)
public class QueryOrderActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * Held so a test can pause and resume the same list screen, which makes it reload.
	 */
	private ActivityController<QueryOrderActivity> query;

	private QueryOrderActivity open() throws Exception {
		phone.login("13800000001", "123456");
		query = Robolectric.buildActivity(QueryOrderActivity.class).setup();
		phone.settle();
		return query.get();
	}

	private void click(View view) throws Exception {
		view.performClick();
		phone.settle();
	}

	/** The order numbers the list holds, laid out or not. */
	private static List<String> orders(QueryOrderActivity query) {
		// The adapter may still be null before the first reply, so the loop guard returns an empty
		// list then. Items that are not orders are skipped.
		Adapter adapter = ((android.widget.ListView) query.findViewById(R.id.listview)).getAdapter();
		List<String> orders = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HttpResultQueryOrder)
				orders.add(((HttpResultQueryOrder) adapter.getItem(i)).getOrder_sn());
		}
		return orders;
	}

	private static View row(QueryOrderActivity query, String text) {
		return Phone.row(query.findViewById(R.id.listview), text);
	}

	/** Opens the popup's start or end date picker (by its icon), sets a day of March 2016 and confirms it. */
	private void pickDay(View popup, int icon, int day) throws Exception {
		// Month 2 is March, because DatePicker months start at 0.
		click(popup.findViewById(icon));
		((DatePicker) popup.findViewById(R.id.datePicker_query)).updateDate(2016, 2, day);
		click(popup.findViewById(R.id.btn_query_date_ok));
	}

	@Test
	public void stateTabsFilterPopupAndPullToRefresh() throws Exception {
		QueryOrderActivity query = open();
		// Newest order first, across all states.
		assertEquals("[201603083003, 201603053002, 201603023004, 201603013001]", orders(query).toString());
		// The received tab narrows the list to the one order awaiting receipt.
		click(query.findViewById(R.id.tv_query_order_received));
		assertEquals("[201603053002]", orders(query).toString());
		assertTrue(Phone.texts(row(query, "201603053002")).contains("待收货"));

		click(query.findViewById(R.id.tv_search));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(popup.findViewById(R.id.query_order_shipped));
		// Start on the 5th and end on the 1st is refused with a toast. Moving the end to the 31st
		// leaves only the shipped order inside the range.
		pickDay(popup, R.id.query_order_starttime_img, 5);
		pickDay(popup, R.id.query_order_endtime_img, 1);
		click(popup.findViewById(R.id.query_order_ok));
		assertTrue(ShadowToast.showedToast("结束日期不能小于开始日期"));
		pickDay(popup, R.id.query_order_endtime_img, 31);
		click(popup.findViewById(R.id.query_order_ok));
		assertEquals("[201603083003]", orders(query).toString());

		// a pull reloads the state that the popup chose from the server
		((JsonObject) phone.backend.list("store_orders").get(1)).addProperty("order_state", "1");
		// The backend changed only after the last query, so 201603053002 can appear only because
		// the refresh asked the server again with the popup's state and dates.
		query.onRefresh();
		phone.settle();
		assertEquals("[201603083003, 201603053002]", orders(query).toString());

		// a one-day range is a query too
		click(query.findViewById(R.id.tv_search));
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(popup.findViewById(R.id.query_order_shipped));
		pickDay(popup, R.id.query_order_starttime_img, 8);
		pickDay(popup, R.id.query_order_endtime_img, 8);
		click(popup.findViewById(R.id.query_order_ok));
		assertEquals("[201603083003]", orders(query).toString());
	}

	@Test
	public void receivingAnOrderSendsTheCountsAndConfirmsIt() throws Exception {
		// An order awaiting receipt, with two lines: 10 ordered and 9 sent, and 6 ordered and 6
		// sent.
		JsonObject order = JsonParser.parseString("{order_id:'3901', order_sn:'201603093901', comp_id:'1', dept_id:'11',"
				+ " order_report:'1001', order_note:'', order_time:'2016-03-09 09:00:00', order_state:'2', lines:["
				+ " {mgId:13239, orderNum:10, sendNum:9}, {mgId:13301, orderNum:6, sendNum:6}]}").getAsJsonObject();
		phone.backend.list("store_orders").add(order);
		QueryOrderActivity query = open();
		click(query.findViewById(R.id.tv_query_order_received));
		click(row(query, "201603093901").findViewById(R.id.bt_confirm_receipt));
		OrderDetailsActivity details = phone.next(OrderDetailsActivity.class);
		ViewGroup lines = (ViewGroup) details.findViewById(R.id.listview);
		// The editable received count starts at the sent count, 9.
		assertEquals("[鸡腿, 包, 订单数, 10, 发货数, 9, 9]", Phone.texts(lines.getChildAt(1)).toString());
		// Minus takes the first line from 9 to 8; plus takes the second from 6 to 7. These become
		// the resNum values stored below.
		click(lines.getChildAt(1).findViewById(R.id.iv_jian));
		click(lines.getChildAt(2).findViewById(R.id.iv_jia));
		click(details.findViewById(R.id.bt_confirm_receipt));
		assertTrue(details.isFinishing());
		// Confirming moves the order to state 3 and records this account as acceptor.
		assertEquals("3", order.get("order_state").getAsString());
		assertEquals("1001", order.get("order_acceptor").getAsString());
		assertEquals("[{\"mgId\":13239,\"orderNum\":10,\"sendNum\":9,\"resNum\":8},{\"mgId\":13301,\"orderNum\":6,\"sendNum\":6,\"resNum\":7}]",
				order.get("lines").toString());
		// Pausing and resuming the kept controller makes the list reload, so the order drops out
		// of the received tab.
		this.query.pause().resume(); // back on the list: the order has left the tab
		phone.settle();
		assertEquals("[201603053002]", orders(query).toString());
		click(query.findViewById(R.id.tv_query_order_confirmed));
		assertTrue(Phone.texts(row(query, "201603093901")).contains("已确认"));
	}

	@Test
	public void confirmedOrderIsReadOnlyAndShowsLogistics() throws Exception {
		QueryOrderActivity query = open();
		click(query.findViewById(R.id.tv_query_order_confirmed));
		View row = row(query, "201603013001");
		// A confirmed order's row button reads 查看物流 and opens the logistics screen instead of the
		// details.
		assertEquals("查看物流", ((TextView) row.findViewById(R.id.bt_confirm_receipt)).getText().toString());
		click(row.findViewById(R.id.bt_confirm_receipt));
		QueryLogisticsActivity logistics = phone.next(QueryLogisticsActivity.class);
		assertEquals("物流查询", ((TextView) logistics.findViewById(R.id.tv_top_text)).getText().toString());

		// Opened with state 3, the details screen hides the confirm button and shows each line's
		// count, 8 here, with plus disabled.
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
				new android.content.Intent().putExtra("order_id", "3001").putExtra("order_state", "3")).setup().get();
		phone.settle();
		assertEquals(View.GONE, details.findViewById(R.id.bt_confirm_receipt).getVisibility());
		View line = ((ViewGroup) details.findViewById(R.id.listview)).getChildAt(1);
		assertEquals("8", ((TextView) line.findViewById(R.id.et_number)).getText().toString());
		assertTrue(!line.findViewById(R.id.iv_jia).isEnabled());
	}
}
