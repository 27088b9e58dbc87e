/*
 * Exercises the recharge screen opened from the first home tile in three ways: a pending recharge
 * that succeeds, the input and password checks that block it, and an account with no card. The
 * Data rule copies the backend data before each test and puts its top-level entries back
 * afterwards, so transactions written in one test do not reach the next. Passwords go through
 * Wallet.payPassword, which builds the popup from the started Intent and hands its result back to
 * the recharge activity.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.click;
import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static com.zallarel.hualaishi.activity.pay.Wallet.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWalletRechargeActivityTest {

	@Rule
	public Phone phone = new Phone();
	@Rule
	public Wallet.Data data = new Wallet.Data();

	/**
	 * Reads the transactions array of the 13800000001 record in the backend's pay_wallets list, so
	 * assertions see what was stored rather than what a screen shows.
	 */
	private JsonArray transactions() {
		return Wallet.wallet(phone, "pay_wallets", "13800000001").getAsJsonArray("transactions");
	}

	@Test
	public void rechargeFromTheFirstCardIsPending() throws Exception {
		MyWalletRechargeActivity recharge = Wallet.tile(phone, 0, MyWalletRechargeActivity.class);
		assertEquals("中国工商银行", text(recharge, R.id.balance_name));
		assertEquals("尾号1235", text(recharge, R.id.bank_num));
		recharge.findViewById(R.id.tv_search).performClick();
		// The limits screen opened by tv_search must be taken with next before the confirm click,
		// since started removes Intents in the order they were started.
		MyWalletBanklimitAcitivity limits = next(phone, MyWalletBanklimitAcitivity.class);
		assertNotNull(((ImageView) limits.findViewById(R.id.iv_agree)).getDrawable());
		type(recharge, R.id.tv_balance_num, "100");
		recharge.findViewById(R.id.btn_balance_ok).performClick();
		Wallet.payPassword(phone, recharge, "abc456");
		MyWalletBanlanceOfWithdrawalActivity result = next(phone, MyWalletBanlanceOfWithdrawalActivity.class);
		assertEquals("余额充值", text(result, R.id.tv_top_text));
		assertEquals("充值处理中,预计1分钟到账,实际到账以银行为准!", text(result, R.id.tv_recharge_success));
		// The recharge screen finishes once the result screen has been started.
		assertTrue(recharge.isFinishing());
		JsonObject record = transactions().get(0).getAsJsonObject();
		assertEquals("100.00", record.get("amt").getAsString());
		// The record stores amt 100.00 and state 0 while the wallet balance stays at 0.00, so the
		// recharge is recorded without being credited yet.
		assertEquals("0", record.get("state").getAsString());
		assertEquals("0.00", Wallet.wallet(phone, "pay_wallets", "13800000001").get("balance").getAsString());
	}

	@Test
	public void amountPasswordAndCardAreChecked() throws Exception {
		MyWalletRechargeActivity recharge = Wallet.tile(phone, 0, MyWalletRechargeActivity.class);
		// Each click returns the latest toast, and the inputs reach the checks in order: empty,
		// 0.5 under the minimum of 1, 100001 over the maximum of 100000, and a lone dot with a bad
		// format.
		assertEquals("金额不能为空", click(phone, recharge, R.id.btn_balance_ok));
		type(recharge, R.id.tv_balance_num, "0.5");
		assertEquals("金额不能小于1", click(phone, recharge, R.id.btn_balance_ok));
		type(recharge, R.id.tv_balance_num, "100001");
		assertEquals("金额不能大于100000", click(phone, recharge, R.id.btn_balance_ok));
		type(recharge, R.id.tv_balance_num, ".");
		assertEquals("金额格式不正确", click(phone, recharge, R.id.btn_balance_ok));
		type(recharge, R.id.tv_balance_num, "50");
		recharge.findViewById(R.id.btn_balance_ok).performClick();
		// The password abc is refused by toast, and abc457, one digit off the abc456 accepted
		// elsewhere, is refused too. After that no screen has started, the recharge screen is
		// still open and no transaction is stored.
		Wallet.payPassword(phone, recharge, "abc");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		recharge.findViewById(R.id.btn_balance_ok).performClick();
		Wallet.payPassword(phone, recharge, "abc457");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(recharge.isFinishing());
		assertEquals(0, transactions().size());
	}

	@Test
	public void withoutACardTheScreenAsksForOne() throws Exception {
		// Unlike Wallet.login, this login leaves the home screen Intent unconsumed, and the
		// recharge screen is built directly afterwards.
		phone.login("13800000003", "123456");
		MyWalletLoginActivity login = Robolectric.buildActivity(MyWalletLoginActivity.class).setup().get();
		type(login, R.id.et_login, "abc123");
		click(phone, login, R.id.btn_mywallet_load);
		MyWalletRechargeActivity recharge = Robolectric.buildActivity(MyWalletRechargeActivity.class).setup().get();
		phone.settle();
		assertEquals("当前无法充值，请先绑定银行卡", ShadowToast.getTextOfLatestToast());
		assertEquals("添加银行卡", text(recharge, R.id.balance_name));
		// With no card the confirm button is disabled, so neither the amount checks nor the
		// password popup can be reached.
		assertFalse(recharge.findViewById(R.id.btn_balance_ok).isEnabled());
	}
}
