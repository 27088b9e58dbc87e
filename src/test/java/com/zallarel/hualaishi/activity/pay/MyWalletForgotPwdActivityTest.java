/*
 * Covers resetting the pay password. forgot() logs the phone in, opens the wallet login screen and
 * follows its forgot-password link. The first test verifies the ID number and an SMS code, sets a
 * new password on the alter screen, and reads it back from the stored wallet. The other test walks
 * the refusals in the order the screens check them.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.click;
import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static com.zallarel.hualaishi.activity.pay.Wallet.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletForgotPwdActivityTest {

	@Rule
	public Phone phone = new Phone();
	@Rule
	public Wallet.Data data = new Wallet.Data();

	/**
	 * The app login comes first, so the forgot screen arrives with the account's phone number
	 * already filled in.
	 */
	private MyWalletForgotPwdActivity forgot() throws Exception {
		phone.login("13800000001", "123456");
		Robolectric.buildActivity(MyWalletLoginActivity.class).setup().get().findViewById(R.id.forgot_pwd).performClick();
		MyWalletForgotPwdActivity forgot = next(phone, MyWalletForgotPwdActivity.class);
		assertEquals("13800000001", text(forgot, R.id.phone_number_pwd));
		return forgot;
	}

	@Test
	public void idCardAndCodeLetANewPayPasswordBeSet() throws Exception {
		MyWalletForgotPwdActivity forgot = forgot();
		type(forgot, R.id.id_card_pwd, "44030119800101123X");
		// The code is fetched and typed in one step; the countdown is run down before the next
		// tap.
		type(forgot, R.id.sms_pwd_et, Wallet.sms(phone, forgot, R.id.gain_sms_pwd_tv, "13800000001"));
		Wallet.waitOutCountdown();
		click(phone, forgot, R.id.btn_forgot_pwd_next);
		MyWalletAlterPwdActivity alter = next(phone, MyWalletAlterPwdActivity.class);
		type(alter, R.id.wallet_pwd_et, "new456");
		type(alter, R.id.wallet_pwd_again_et, "new456");
		assertEquals("支付密码重置成功", click(phone, alter, R.id.updatepwd_btn));
		assertTrue(alter.isFinishing());
		// The new password is read from the stored pay_wallets record, which shows the reset
		// reached the backend.
		assertEquals("new456", Wallet.wallet(phone, "pay_wallets", "13800000001").get("payPwd").getAsString());
	}

	@Test
	public void missingOrWrongEntriesAreRefused() throws Exception {
		MyWalletForgotPwdActivity forgot = forgot();
		// Checks in order: ID empty, code empty, then the ID compared with the real name once a
		// real code is given, and last a wrong code with the correct ID.
		assertEquals("请先输入身份证号码!", click(phone, forgot, R.id.btn_forgot_pwd_next));
		type(forgot, R.id.id_card_pwd, "440305198506152041");
		assertEquals("请先输入验证码!", click(phone, forgot, R.id.btn_forgot_pwd_next));
		type(forgot, R.id.sms_pwd_et, Wallet.sms(phone, forgot, R.id.gain_sms_pwd_tv, "13800000001"));
		Wallet.waitOutCountdown();
		assertEquals("身份证号与实名信息不一致", click(phone, forgot, R.id.btn_forgot_pwd_next));
		type(forgot, R.id.id_card_pwd, "44030119800101123X");
		type(forgot, R.id.sms_pwd_et, "000000");
		assertEquals("短信验证码错误", click(phone, forgot, R.id.btn_forgot_pwd_next));
		assertFalse(forgot.isFinishing());
		// The alter screen is built on its own to test the password rules: letters-only "abcdef"
		// breaks the letter-and-digit rule, then the two entries differ by one character.
		MyWalletAlterPwdActivity alter = Robolectric.buildActivity(MyWalletAlterPwdActivity.class).setup().get();
		type(alter, R.id.wallet_pwd_et, "abcdef");
		assertEquals("密码必须是6-20位,字母,数字组合", click(phone, alter, R.id.updatepwd_btn));
		type(alter, R.id.wallet_pwd_et, "new456");
		type(alter, R.id.wallet_pwd_again_et, "new457");
		assertEquals("两次输入密码不一致", click(phone, alter, R.id.updatepwd_btn));
	}
}
