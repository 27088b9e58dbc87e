/*
 * Opens the earnings detail screen from the wallet home's look_financial link. It checks that one
 * achartengine GraphicalView is placed in the chart container, and that the figure fields show the
 * seeded account's values: zeros for balance and earnings, plus the two rate figures.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.achartengine.GraphicalView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletFinancialDetailActivityTest {

	@Rule
	public Phone phone = new Phone();

	@Test
	public void chartAndFiguresOfTheEarnings() throws Exception {
		Wallet.login(phone, "13800000001", "abc123").findViewById(R.id.look_financial).performClick();
		MyWalletFinancialDetailActivity detail = next(phone, MyWalletFinancialDetailActivity.class);
		ViewGroup chart = (ViewGroup) detail.findViewById(R.id.lineGraphicView);
		// The chart container starts empty, so exactly one child shows that one chart view was
		// added.
		assertEquals(1, chart.getChildCount());
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
		assertEquals("0.00", text(detail, R.id.tv_wallet_balance));
		assertEquals("0.00", text(detail, R.id.tv_today_earning));
		assertEquals("0.00", text(detail, R.id.tv_accumulated_earning));
		assertEquals("2.374", text(detail, R.id.tv_qiri_annualized));
		assertEquals("0.6504", text(detail, R.id.tv_thousands_of_income));
		assertEquals("0.00", text(detail, R.id.tv_expect_day));
	}
}
