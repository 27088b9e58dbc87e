/*
 * Walks a wallet transfer from 13800000001 to 13800000003 through several stages. It checks the
 * receiver account on the first screen, then shows the receiver's details on the confirm screen.
 * The transfer is refused while the sender has 0.00 and goes through once that balance is raised.
 * The Data rule restores the backend data afterwards, undoing both the edited balance and the
 * transfer. Balances are read from the pay_wallets records, not from the screens.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.click;
import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static com.zallarel.hualaishi.activity.pay.Wallet.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTransferActivityTest {

	@Rule
	public Phone phone = new Phone();
	@Rule
	public Wallet.Data data = new Wallet.Data();

	private JsonObject wallet(String account) {
		return Wallet.wallet(phone, "pay_wallets", account);
	}

	@Test
	public void transferIsRefusedBeyondTheBalanceAndMadeWithinIt() throws Exception {
		Wallet.login(phone, "13800000001", "abc123");
		MyWalletTransferActivity transfer = Robolectric.buildActivity(MyWalletTransferActivity.class).setup().get();
		phone.settle();
		assertTrue(transfer.findViewById(R.id.btn_mywallet_next).isEnabled());
		// The next button is enabled before any input, but an empty account and the sender's own
		// number are each refused by toast before any screen starts.
		assertEquals("转入账号不能为空", click(phone, transfer, R.id.btn_mywallet_next));
		type(transfer, R.id.other_account_et, "13800000001");
		assertEquals("转入用户不能是当前用户", click(phone, transfer, R.id.btn_mywallet_next));
		type(transfer, R.id.other_account_et, "13800000003");
		click(phone, transfer, R.id.btn_mywallet_next);
		MyWalletTransferConfirmActivity confirm = next(phone, MyWalletTransferConfirmActivity.class);
		assertEquals("张伟", text(confirm, R.id.tv_roll_name));
		assertEquals("13800000003", text(confirm, R.id.tv_roll_tel));
		type(confirm, R.id.et_roll_money, "0.5");
		assertEquals("金额不能小于1", click(phone, confirm, R.id.btn_roll));
		type(confirm, R.id.et_roll_money, "10");
		confirm.findViewById(R.id.btn_roll).performClick();
		Wallet.payPassword(phone, confirm, "abc456");
		// After the refusal for too small a balance the confirm screen stays open, so the same
		// screen can retry below.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isFinishing());

		// Raises the sender's balance to 100.00 in its pay_wallets record, then repeats the 10
		// transfer on the same confirm screen.
		wallet("13800000001").addProperty("balance", "100.00");
		confirm.findViewById(R.id.btn_roll).performClick();
		Wallet.payPassword(phone, confirm, "abc456");
		MyWalletBanlanceOfWithdrawalActivity result = next(phone, MyWalletBanlanceOfWithdrawalActivity.class);
		assertEquals("恭喜您，转账成功！", text(result, R.id.tv_recharge_success));
		// 100.00 minus the 10 transferred leaves 90.00 for the sender, and the receiver ends at
		// 10.00.
		assertEquals("90.00", wallet("13800000001").get("balance").getAsString());
		assertEquals("10.00", wallet("13800000003").get("balance").getAsString());
	}
}
