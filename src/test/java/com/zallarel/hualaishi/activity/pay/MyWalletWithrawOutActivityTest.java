/*
 * Opens the withdrawal screen from the second home tile with a zero balance and checks that the
 * amounts tried are refused. On opening, a toast reports an available amount of 0. An empty input,
 * 0.5 under the 1 yuan minimum, and 5 over the available amount then each produce their own toast.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.click;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static com.zallarel.hualaishi.activity.pay.Wallet.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWalletWithrawOutActivityTest {

	@Rule
	public Phone phone = new Phone();

	@Test
	public void nothingCanBeWithdrawnFromANilBalance() throws Exception {
		MyWalletWithrawOutActivity withdraw = Wallet.tile(phone, 1, MyWalletWithrawOutActivity.class);
		assertEquals("您的可提现金额为 0", ShadowToast.getTextOfLatestToast());
		assertEquals("中国工商银行", text(withdraw, R.id.balance_name));
		assertEquals("尾号1235", text(withdraw, R.id.bank_num));
		assertEquals("请输入提现金额", click(phone, withdraw, R.id.btn_ok));
		type(withdraw, R.id.withdrawal_et, "0.5");
		assertEquals("提现金额不能小于1元", click(phone, withdraw, R.id.btn_ok));
		type(withdraw, R.id.withdrawal_et, "5");
		assertEquals("提现金额不能大于可提金额", click(phone, withdraw, R.id.btn_ok));
		// None of the refused clicks may have started another activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
