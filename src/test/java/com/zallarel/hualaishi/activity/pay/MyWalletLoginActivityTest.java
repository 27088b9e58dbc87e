/*
 * Covers wallet login and registration. loginScreen() logs the phone in with the app account and
 * builds the wallet login screen, which then shows that phone number. The tests check the Settings
 * values a successful login stores, and that refused logins start nothing and store nothing. They
 * follow an account waiting for its real-name check to the agreement and notice screens.
 * Registration must write a new pay_wallets record and link it to an employees record, while a bad
 * code leaves no wallet.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.click;
import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static com.zallarel.hualaishi.activity.pay.Wallet.started;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static com.zallarel.hualaishi.activity.pay.Wallet.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.utils.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWalletLoginActivityTest {

	@Rule
	public Phone phone = new Phone();
	@Rule
	public Wallet.Data data = new Wallet.Data();

	private MyWalletLoginActivity loginScreen(String account) throws Exception {
		phone.login(account, "123456");
		return Robolectric.buildActivity(MyWalletLoginActivity.class).setup().get();
	}

	@Test
	public void loginOpensTheWalletHome() throws Exception {
		// After login, Settings holds the phone number as user id, the wallet's pay id and key
		// step "1".
		MyWalletMainActivity home = Wallet.login(phone, "13800000001", "abc123");
		assertEquals("0.00", text(home, R.id.balance_num));
		assertEquals("13800000001", Settings.getUserId());
		assertEquals("8800000001", Settings.getPay_id());
		assertEquals("1", Settings.getKeyStep());
	}

	@Test
	public void emptyShortOrWrongPasswordLogsNobodyIn() throws Exception {
		MyWalletLoginActivity login = loginScreen("13800000001");
		assertEquals("13800000001", text(login, R.id.phone_number_et));
		// Password faults in turn: empty, 5 characters, wrong. After all three no activity is
		// started and the stored pay password and user id stay empty.
		assertEquals("密码不能为空", click(phone, login, R.id.btn_mywallet_load));
		type(login, R.id.et_login, "abc12");
		assertEquals("密码不能少于6位", click(phone, login, R.id.btn_mywallet_load));
		type(login, R.id.et_login, "abc999");
		assertEquals("登录密码错误", click(phone, login, R.id.btn_mywallet_load));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("", Settings.getPayPwd());
		assertEquals("", Settings.getUserId());
	}

	@Test
	public void walletAwaitingRealNameShowsTheNoticeAndTheAgreement() throws Exception {
		// Login for 13800000003 starts the agreement and the notice; the two next calls expect
		// them in that order.
		MyWalletLoginActivity login = loginScreen("13800000003");
		type(login, R.id.et_login, "abc123");
		click(phone, login, R.id.btn_mywallet_load);
		MyWalletAgreeAcitivity agreement = next(phone, MyWalletAgreeAcitivity.class);
		MyWalletRealNameAuthentication notice = next(phone, MyWalletRealNameAuthentication.class);
		assertEquals("file:///android_asset/yuqianshu.html",
				shadowOf((WebView) agreement.findViewById(R.id.wv_agree)).getLastLoadedUrl());
		// Closing the notice finishes only the notice, and the login screen stays open.
		notice.findViewById(R.id.btn_success).performClick();
		assertTrue(notice.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerOpensTheRealNameStep() throws Exception {
		MyWalletLoginActivity login = loginScreen("13800000002");
		login.findViewById(R.id.register_tv).performClick();
		MyWalletRegisterAuthenticationActivity register = next(phone, MyWalletRegisterAuthenticationActivity.class);
		assertEquals("13800000002", text(register, R.id.tv_mobile_no));
		String code = Wallet.sms(phone, register, R.id.tv_verifyCodeBtn, "13800000002");
		assertTrue(text(register, R.id.tv_verifyCodeBtn).endsWith("秒后，重发"));
		Wallet.waitOutCountdown();
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_re_password, "abc123");
		type(register, R.id.et_verify_code, code);
		click(phone, register, R.id.btn_register);
		// Registration starts the bind-card screen with extra "add" set to "show" and finishes
		// itself.
		assertEquals("show", started(MyWalletBindBankCardInfoActivty.class).getStringExtra("add"));
		assertTrue(register.isFinishing());
		JsonObject wallet = Wallet.wallet(phone, "pay_wallets", "13800000002");
		// The new wallet has state "10" and the register password as its pay password; the second
		// employees record gets the wallet's taccountId as user_pay_id and bind step "0".
		assertEquals("10", wallet.get("state").getAsString());
		assertEquals("abc123", wallet.get("payPwd").getAsString());
		JsonObject employee = phone.backend.list("employees").get(1).getAsJsonObject();
		assertEquals(wallet.get("taccountId").getAsString(), employee.get("user_pay_id").getAsString());
		assertEquals("0", employee.get("pay_bind_step").getAsString());
	}

	@Test
	public void registerChecksThePasswordsAndTheCode() throws Exception {
		loginScreen("13800000002").findViewById(R.id.register_tv).performClick();
		MyWalletRegisterAuthenticationActivity register = next(phone, MyWalletRegisterAuthenticationActivity.class);
		// Check order: empty password, then missing code before password length, then length,
		// letters and digits, and matching entries; a made-up code at the end creates no wallet
		// and keeps the screen open.
		assertEquals("请输入密码", click(phone, register, R.id.btn_register));
		type(register, R.id.et_password, "abc12");
		assertEquals("请输入手机验证码", click(phone, register, R.id.btn_register));
		type(register, R.id.et_verify_code, "123456");
		assertEquals("密码最小长度为6位", click(phone, register, R.id.btn_register));
		type(register, R.id.et_password, "123456");
		assertEquals("密码必须是6-20位,字母,数字组合", click(phone, register, R.id.btn_register));
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_re_password, "abc124");
		assertEquals("两次输入密码不一致", click(phone, register, R.id.btn_register));
		type(register, R.id.et_re_password, "abc123");
		click(phone, register, R.id.btn_register);
		assertNull(Wallet.wallet(phone, "pay_wallets", "13800000002"));
		assertFalse(register.isFinishing());
	}
}
