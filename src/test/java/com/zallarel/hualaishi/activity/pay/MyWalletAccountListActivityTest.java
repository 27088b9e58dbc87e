/*
 * Drives the wallet's transaction-record screen under Robolectric. The test seeds the test data's
 * wallet for 13800000001 with 25 transactions, logs in to the wallet home and opens its billing
 * details. It then checks paging, refresh throttling and the earnings tab by counting adapter rows
 * and reading row texts. The Phone and Wallet.Data rules supply the simulated device and the
 * records the steps read and write. phone.settle() comes after actions whose loaded result the
 * next assertion depends on.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWalletAccountListActivityTest {

	@Rule
	public Phone phone = new Phone();
	@Rule
	public Wallet.Data data = new Wallet.Data();

	/**
	 * The list carries header views, so rows are counted on the wrapped adapter; the outer
	 * adapter's count would include the headers.
	 */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void recordsPageByTwentyAndEarningsListTheDays() throws Exception {
		JsonArray records = Wallet.wallet(phone, "pay_wallets", "13800000001").getAsJsonArray("transactions");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int i = 0; i < 25; i++) {
			JsonObject record = new JsonObject();
			// Record 0 is dated 2016-02-01 and the others today; the seconds run 10 to 34, so no
			// two timestamps are equal.
			record.addProperty("ttransactionDate", (i == 0 ? "2016-02-01" : today) + " 10:00:" + (10 + i));
			record.addProperty("ttransactionType", "2");
			record.addProperty("ttransactionTypeStr", "充值");
			record.addProperty("amt", i + ".00");
			// Only the last record, amount 24.00, gets state "0"; the first row asserted below
			// shows it with 处理中.
			record.addProperty("state", i == 24 ? "0" : "1");
			records.add(record);
		}
		Wallet.login(phone, "13800000001", "abc123").findViewById(R.id.billing_details).performClick();
		MyWalletAccountListActivity accounts = next(phone, MyWalletAccountListActivity.class);
		ListView list = (ListView) accounts.findViewById(R.id.lv_account);
		// 25 records are seeded, but the first page holds 20 rows.
		assertEquals(20, rows(list));
		List<String> first = Phone.texts(list.getChildAt(1));
		assertEquals("[" + first.get(0) + ", " + today + ", 24.00, 充值, 处理中]", first.toString());
		accounts.onLoadMore();
		phone.settle();
		// Loading more adds 4 rows, so 24 of the 25 seeded records are listed.
		assertEquals(24, rows(list));
		// With the static time cleared, the first refresh goes through; the second, made at once,
		// is refused with the too-fast toast, and after settling the list is back to one page of
		// 20.
		MyWalletAccountListActivity.time = 0;
		accounts.onRefresh();
		accounts.onRefresh();
		assertEquals("刷新频率太快，请稍后....", ShadowToast.getTextOfLatestToast());
		phone.settle();
		assertEquals(20, rows(list));

		accounts.findViewById(R.id.btn_financial).performClick();
		phone.settle();
		assertEquals(8, rows(list));
		assertEquals("[星期一, 2016-02-29, +0.00, 余额收益]", Phone.texts(list.getChildAt(1)).toString());
	}
}
