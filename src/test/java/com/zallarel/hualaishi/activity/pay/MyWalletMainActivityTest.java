/*
 * Drives the wallet home screen under Robolectric and checks that each entry point starts the
 * expected activity. Both tests log in through Wallet.login as account 13800000001, and the
 * assertions rely on that account's backend wallet holding a zero balance. Every click is checked
 * with Wallet.started, which removes the next started Intent from the queue. The checks must
 * therefore follow the clicks in the same order, or a leftover Intent fails the next assertion.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.started;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletMainActivityTest {

	@Rule
	public Phone phone = new Phone();

	@Test
	public void homeShowsTheBalanceAndOpensItsScreens() throws Exception {
		MyWalletMainActivity home = Wallet.login(phone, "13800000001", "abc123");
		assertEquals("0.00", text(home, R.id.balance_num));
		GridView grid = (GridView) home.findViewById(R.id.gridview_mywallet);
		assertEquals("[充值, 提现, 银行卡]", Phone.texts(grid).toString());
		Class<?>[] screens = { MyWalletRechargeActivity.class, MyWalletWithrawOutActivity.class,
				MyWalletBindBankCardListActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Tiles are tapped in position order, paired by index with screens; i is passed as
			// both position and id.
			grid.performItemClick(grid.getChildAt(i), i, i);
			started(screens[i].asSubclass(android.app.Activity.class));
		}
		home.findViewById(R.id.billing_details).performClick();
		started(MyWalletAccountListActivity.class);
		home.findViewById(R.id.install).performClick();
		started(MyWalletInstallActivity.class);
		home.findViewById(R.id.look_financial).performClick();
		// The financial detail screen gets the balance through the walletMoney extra, which must
		// equal the 0.00 shown on the home screen.
		assertEquals("0.00", started(MyWalletFinancialDetailActivity.class).getStringExtra("walletMoney"));
		ViewPager pager = (ViewPager) home.findViewById(R.id.guidePages);
		Class<?>[] pages = { MyWalletAdvertisingMoneyActivity.class, MyWalletAdvertisingFinancialActivity.class,
				MyWalletAdvertisingPromptActivity.class };
		for (int i = 0; i < pages.length; i++) {
			pager.setCurrentItem(i);
			((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
			started(pages[i].asSubclass(android.app.Activity.class));
		}
	}

	@Test
	public void balancePageShowsTheBalance() throws Exception {
		Wallet.login(phone, "13800000001", "abc123");
		// The balance screen is built directly after login, not reached through a click, and
		// settled before its balance text is read.
		MyWalletBalanceActivity balance = Robolectric.buildActivity(MyWalletBalanceActivity.class).setup().get();
		phone.settle();
		assertEquals("￥0.00", text(balance, R.id.tv_balance));
		balance.findViewById(R.id.my_wallet_recharge).performClick();
		started(MyWalletRechargeActivity.class);
		balance.findViewById(R.id.withdraw_crash).performClick();
		started(MyWalletWithrawOutActivity.class);
	}
}
