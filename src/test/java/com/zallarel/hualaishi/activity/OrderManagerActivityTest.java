/*
 * Logs in, opens the main screen, switches to the fifth tab and checks that the hub shows its
 * headings. Then it taps each of six tiles in turn and checks which screen each tap started. The
 * Phone rule supplies the login intent, the settling of pending work and the text collection.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store hub on the main screen's fifth tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

	@Rule
	public Phone phone = new Phone();

	@Test
	public void fifthTabShowsTheHubAndEachTileOpensItsScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup().get();
		phone.settle();
		main.findViewById(R.id.btn_photo_menu).performClick();
		phone.settle();
		List<String> hub = Phone.texts(main.findViewById(R.id.main_content));
		assertTrue(hub.toString(), hub.containsAll(java.util.Arrays.asList("我的门店", "订货", "库存", "查看审批，手工活很好 。")));
		// The tile ids and the screen classes pair by index, so both arrays must keep the same
		// order and length.
		int[] tiles = { R.id.ll_order_order, R.id.ll_order_select, R.id.ll_order_reject, R.id.ll_order_sales,
				R.id.ll_order_return, R.id.ll_order_stock };
		Class<?>[] screens = { OrderTabOrderActivity.class, QueryOrderActivity.class, ScrapManagerActivity.class,
				SalesReportActivity.class, FanctionRevenueReportActivity.class, FanctionRevenueQueryInventoryActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			// getNextStartedActivity pops the oldest intent not yet read, so each pass reads the
			// intent its own click just queued.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
