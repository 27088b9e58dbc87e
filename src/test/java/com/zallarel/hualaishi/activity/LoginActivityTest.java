/*
 * Exercises the login screen's input checks and its two server outcomes through the Phone rule.
 * Empty fields are refused on the device with a toast, and the account is checked before the
 * password. Phone.login runs a full login and returns the intent the screen starts, or null when
 * the server refuses. On success the rights, employee id, shop code and account are stored in
 * Settings and the logged-in flag is set. A refusal shows the server's message and leaves the flag
 * false.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.utils.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * No settle follows here. The empty-field tests only idle the main looper after each tap,
	 * which is enough for the toast to be posted.
	 */
	private LoginActivity open() {
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
				LoginActivity.class));
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void emptyAccountOrPasswordIsRefused() {
		LoginActivity activity = open();
		activity.findViewById(R.id.login_btn).performClick();
		// Idling lets the toast post before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		((TextView) activity.findViewById(R.id.login_account)).setText("13800000001");
		activity.findViewById(R.id.login_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rightPasswordOpensMainAndStoresRights() throws Exception {
		Intent next = phone.login("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("org:empApply:view", Settings.getEmpManager());
		assertEquals("atte:staff:view", Settings.getDeptatteview());
		assertEquals("1001", Settings.getEmpid());
		assertEquals("SZ0001", Settings.getShopCode());
		assertEquals("13800000001", Settings.getAccountId());
		assertEquals(true, Settings.getIsLogined());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		// A null intent means the refused login started no screen.
		assertNull(phone.login("13800000001", "654321"));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(false, Settings.getIsLogined());
	}
}
