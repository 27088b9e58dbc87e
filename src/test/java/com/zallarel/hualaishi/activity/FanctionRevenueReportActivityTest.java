/*
 * Tests the monthly revenue report list reached from the 资金归集 tile, and the one-click collection
 * that charges a card through the Payeco plugin. Reports, employees, departments, wallets and pay
 * orders all live in the fake backend. Each test edits those lists before opening the screen and
 * reads them back after a click. The paging test adds twelve copies of report 5001 to force a
 * second page, the collection tests walk the refusals and then the unpaid and paid paths, and the
 * last opens the list from the store list.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.payeco.android.plugin.PayecoPluginPayIn;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FanctionRevenueReportActivityTest extends RevenueScreens {

	/**
	 * Uses the default locale, unlike the subordinates test's month helper, which fixes Locale.US.
	 */
	private static String month(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}

	private FanctionRevenueReportActivity reports() throws Exception {
		return tile("13800000001", "资金归集", FanctionRevenueReportActivity.class).get();
	}

	@Test
	public void monthsReportsWithArrowsPagingAndRefresh() throws Exception {
		for (int i = 0; i < 12; i++) { // 13 reports this month: two pages
			// Each deep copy of report 5001 gets a new busId from 6000 to 6011, so later edits to
			// report 5001 do not reach the copies.
			JsonObject extra = report("5001").deepCopy();
			extra.addProperty("busId", String.valueOf(6000 + i));
			phone.backend.list("revenue_reports").add(extra);
		}
		FanctionRevenueReportActivity screen = reports();
		final View list = screen.findViewById(R.id.lv_order_report);
		assertEquals(month(0), text(screen, R.id.my_time));
		List<String> rows = Phone.texts(list);
		assertTrue(rows.toString(), rows.contains("状态：未归集") && rows.contains("归集总金额:12880.00元")
				&& rows.contains(month(0) + "-01") && rows.contains("归集时间:暂无"));
		// The adapter count includes two rows besides the reports, so subtracting 2 gives a first
		// page of 10.
		assertEquals(10, ((AdapterView<?>) list).getAdapter().getCount() - 2);
		// onLoadMore is called directly. The wait ends at 15 adapter rows, which is 13 reports
		// plus the two extra rows.
		screen.onLoadMore(); // the list pulled up at its end
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((AdapterView<?>) list).getAdapter().getCount() == 15;
			}
		});
		assertEquals(13, ((AdapterView<?>) list).getAdapter().getCount() - 2);

		click(screen, R.id.my_right_img);
		assertEquals("已经是最新月份", toast());
		assertEquals(month(0), text(screen, R.id.my_time));
		click(screen, R.id.my_left_img); // after a second page, the month before opens on its first
		assertEquals(month(-1), text(screen, R.id.my_time));
		rows = Phone.texts(list);
		assertTrue(rows.toString(), rows.contains("状态：未补缴") && rows.contains("状态：归集成功")
				&& rows.contains("归集时间:" + month(-1) + "-16 10:20:00") && rows.contains("归集总金额:9650.50元"));

		// busStatus 3 shows as 状态：归集失败, but only after onRefresh reloads the list.
		report("5002").addProperty("busStatus", 3);
		screen.onRefresh();
		assertTrue(shown(list, "状态：归集失败").contains("状态：归集失败"));
	}

	@Test
	public void collectionIsRefusedWithoutAccountsOrCard() throws Exception {
		JsonObject emp = phone.backend.list("employees").get(0).getAsJsonObject();
		// An empty user_pay_id makes the one-click collection stop with 归集失败，该帐号未开通！.
		emp.addProperty("user_pay_id", "");
		assertEquals("归集失败，该帐号未开通！", clickForToast(reports(), R.id.btn_one_summarize));

		emp.addProperty("user_pay_id", "8800000001");
		// With the account restored, removing depPayUserId from the second department gives a
		// refusal that mentions 门店未绑定分公司归集信息.
		phone.backend.list("departments").get(1).getAsJsonObject().remove("depPayUserId");
		assertTrue(toast(), clickForToast(reports(), R.id.btn_one_summarize).contains("门店未绑定分公司归集信息"));

		phone.backend.list("departments").get(1).getAsJsonObject().addProperty("depPayUserId", "8000000011");
		// Removing the first card of the first wallet gives 当前无法充值，请先绑定银行卡. None of the three
		// refusals creates a pay order.
		phone.backend.list("pay_wallets").get(0).getAsJsonObject().getAsJsonArray("cards").remove(0);
		assertEquals("当前无法充值，请先绑定银行卡", clickForToast(reports(), R.id.btn_one_summarize));
		assertEquals(0, phone.backend.list("pay_orders").size());
	}

	@Test
	public void collectionChargesTheCardAndSubmitsOnlyWhenPaid() throws Exception {
		FanctionRevenueReportActivity screen = reports();
		// With the plugin at its usual status the click ends in 未支付, yet an order is created.
		assertEquals("未支付", clickForToast(screen, R.id.btn_one_summarize));
		JsonObject order = phone.backend.list("pay_orders").get(0).getAsJsonObject();
		// The order holds the report total 12880.00, the card id and the state unpaid. The
		// report's busStatus stays 0.
		assertEquals("12880.00 88000000010 unpaid", order.get("Amount").getAsString() + " "
				+ order.get("cardId").getAsString() + " " + order.get("state").getAsString());
		assertEquals(0, report("5001").get("busStatus").getAsInt());

		// The status is set through a static method, so finally puts back "01" even if the
		// assertion fails.
		PayecoPluginPayIn.setStatus("02");
		try {
			assertEquals("归集成功！", clickForToast(screen, R.id.btn_one_summarize));
		} finally {
			PayecoPluginPayIn.setStatus("01");
		}
		// Only after a paid order does the report change: busStatus becomes 1, the submitter
		// becomes 1001, and the list shows 状态：归集成功.
		assertEquals(1, report("5001").get("busStatus").getAsInt());
		assertEquals("1001", report("5001").get("submitterId").getAsString());
		assertTrue(Phone.texts(screen.findViewById(R.id.lv_order_report)).contains("状态：归集成功"));
	}

	@Test
	public void storeListOpensTheRevenueList() throws Exception {
		// Logs in first, because the store list is opened directly by its class and not from a
		// home tile.
		phone.login("13800000001", "123456");
		FactionStoreDetialActivty stores = open(new Intent(RuntimeEnvironment.getApplication(),
				FactionStoreDetialActivty.class), FactionStoreDetialActivty.class).get();
		AdapterView<?> list = (AdapterView<?>) stores.findViewById(R.id.listview_attr);
		assertEquals("[门店明细, 福田中心店, 南山科技园店]", Phone.texts(stores.getWindow().getDecorView())
				.subList(1, 4).toString());
		// Clicking position 2 opens FanctionRevenueReportActivity with dept_id 12 in its Intent.
		// Its list then shows a 状态：未归集 row.
		list.performItemClick(null, 2, list.getAdapter().getItemId(2));
		FanctionRevenueReportActivity reports = next(stores, FanctionRevenueReportActivity.class).get();
		assertEquals("12", reports.getIntent().getStringExtra("dept_id"));
		assertTrue(Phone.texts(reports.findViewById(R.id.lv_order_report)).contains("状态：未归集"));
	}
}
