/*
 * Covers the wallet settings screens that change the pay and login passwords. settings() logs in
 * to the wallet home, opens its settings and taps one row. change() fills the old, new and repeat
 * fields, which both screens share by id, and returns the message from submitting. stored() reads
 * one field of the account's pay_wallets record, so the tests can check what reached the backend
 * after a success or a refusal.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.click;
import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static com.zallarel.hualaishi.activity.pay.Wallet.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWalletInstallActivityTest {

	@Rule
	public Phone phone = new Phone();
	@Rule
	public Wallet.Data data = new Wallet.Data();

	/** From the wallet home's settings, the screen behind that row. */
	private <T extends Activity> T settings(int row, Class<T> type) throws Exception {
		Wallet.login(phone, "13800000001", "abc123").findViewById(R.id.install).performClick();
		next(phone, MyWalletInstallActivity.class).findViewById(row).performClick();
		return next(phone, type);
	}

	private String change(Activity screen, String old, String pwd, String again) throws Exception {
		// Toasts from earlier calls are cleared, so each call starts with none recorded.
		ShadowToast.reset();
		type(screen, R.id.et_user_old_pwd, old);
		type(screen, R.id.et_user_new_pwd, pwd);
		type(screen, R.id.et_user_new_pwd1, again);
		return click(phone, screen, R.id.bt_update_pay_pwd);
	}

	private String stored(String field) {
		return Wallet.wallet(phone, "pay_wallets", "13800000001").get(field).getAsString();
	}

	@Test
	public void changesThePayPassword() throws Exception {
		MyWalletPayPwdUpdateActivity screen = settings(R.id.pay_pwd_rl, MyWalletPayPwdUpdateActivity.class);
		assertEquals("修改交易密码", text(screen, R.id.tv_top_text));
		assertEquals("13800000001", text(screen, R.id.tv_user_taccountId));
		assertEquals("修改成功", change(screen, "abc456", "pay789", "pay789"));
		assertTrue(screen.isFinishing());
		assertEquals("pay789", stored("payPwd"));
	}

	@Test
	public void payPasswordRulesAndAWrongOldPassword() throws Exception {
		MyWalletPayPwdUpdateActivity screen = settings(R.id.pay_pwd_rl, MyWalletPayPwdUpdateActivity.class);
		// Each call breaks one rule: new same as old, 5 characters, repeat differs, digits only,
		// wrong old password.
		assertEquals("新旧密码需不一致", change(screen, "abc456", "abc456", "abc456"));
		assertEquals("密码长度不能小于6位", change(screen, "abc456", "pay78", "pay78"));
		assertEquals("两次密码不一样，请重新输入", change(screen, "abc456", "pay789", "pay788"));
		assertEquals("密码必须是6-20位,字母,数字组合", change(screen, "abc456", "789789", "789789"));
		assertEquals("原密码错误", change(screen, "abc457", "pay789", "pay789"));
		assertFalse(screen.isFinishing());
		// After all five refusals the stored pay password is unchanged, and a valid change still
		// succeeds on the same screen.
		assertEquals("abc456", stored("payPwd"));
		assertEquals("修改成功", change(screen, "abc456", "pay789", "pay789"));
		assertEquals("pay789", stored("payPwd"));
	}

	@Test
	public void changesTheLoginPasswordAndTheNewOneLogsIn() throws Exception {
		MyWalletUpdateLoginPwdActivity screen = settings(R.id.login_pwd_rl, MyWalletUpdateLoginPwdActivity.class);
		// The login password screen uses the same field ids, so change() serves it too; "new12" is
		// 5 characters.
		assertEquals("密码长度不能小于6位", change(screen, "abc123", "new12", "new12"));
		assertEquals("修改成功", change(screen, "abc123", "new123", "new123"));
		assertTrue(screen.isFinishing());
		assertEquals("new123", stored("loginPwd"));
		// Logging in to the wallet with the new password shows the change took effect for login.
		Wallet.login(phone, "13800000001", "new123");
	}
}
