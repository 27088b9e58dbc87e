/*
 * Tests the change-password screen, reached from the person tab with one fixed account. A helper
 * fills the three fields, presses the button, settles and returns the latest toast, or null.
 * Another helper reads a field's inline error. The tests cover a successful change, and then each
 * kind of bad entry, checking that the stored password is left unchanged.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.utils.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonUpdatePasswordActivityTest {

	@Rule
	public Phone phone = new Phone();

	/** The person tab's "修改密码" opens the screen. */
	private PersonUpdatePasswordActivity open() throws Exception {
		// Account 13800000003 is the one whose backend record is the third entry of the employees
		// list, which the tests read and restore.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000003", "123456"))
				.setup().get();
		main.findViewById(R.id.btn_messcen_menu).performClick();
		phone.settle();
		main.findViewById(R.id.modify_password).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PersonUpdatePasswordActivity.class, next).setup().get();
	}

	/** Fills the three fields, presses the button and waits for the reply; the toast, or null. */
	private String submit(PersonUpdatePasswordActivity screen, String old, String password, String again) throws Exception {
		((EditText) screen.findViewById(R.id.oldpwd_et)).setText(old);
		((EditText) screen.findViewById(R.id.newpwd_et)).setText(password);
		((EditText) screen.findViewById(R.id.newpwd1_et)).setText(again);
		// Clears earlier toasts so that a submit which shows none yields null instead of an older
		// message.
		ShadowToast.reset();
		screen.findViewById(R.id.updatepwd_btn).performClick();
		phone.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns null when the field carries no error, which distinguishes a field-level refusal from
	 * a toast.
	 */
	private static String error(PersonUpdatePasswordActivity screen, int field) {
		CharSequence error = ((EditText) screen.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void newPasswordReplacesTheOld() throws Exception {
		// The finally block writes the old password back into this backend record whether or not
		// an assertion fails.
		JsonObject account = phone.backend.list("employees").get(2).getAsJsonObject();
		try {
			PersonUpdatePasswordActivity screen = open();
			assertEquals("密码修改成功，请重新登录！", submit(screen, "123456", "abc12345", "abc12345"));
			assertTrue(screen.isFinishing());
			// After the change, the saved login password is cleared, so the next login must be
			// typed again.
			assertEquals("", Settings.getLoginPwd());
			// The old password no longer logs in (login yields null), and the new one yields an
			// intent to MainActivity.
			assertNull(phone.login("13800000003", "123456"));
			assertEquals(MainActivity.class.getName(), phone.login("13800000003", "abc12345").getComponent().getClassName());
		} finally {
			account.addProperty("password", "123456");
		}
	}

	@Test
	public void badEntriesAreRefusedWithTheirMessages() throws Exception {
		PersonUpdatePasswordActivity screen = open();
		// An empty old password is refused on the field itself, with no toast.
		assertNull(submit(screen, "", "abc12345", "abc12345"));
		assertEquals("不能为空", error(screen, R.id.oldpwd_et));
		// These fail the 6-16 letters-or-digits rule: 5 characters, 17 characters, and one with a
		// hyphen.
		for (String bad : new String[] { "abc12", "abcdefgh123456789", "abc-1234" }) {
			assertNull(submit(screen, "123456", bad, bad));
			assertEquals(bad, "密码为6-16位字母或数字", error(screen, R.id.newpwd_et));
		}
		// The remaining checks report by toast: mismatched repeat, new equal to old, and a wrong
		// old password.
		assertEquals("2次密码输入不正确，请重新输入。", submit(screen, "123456", "abc12345", "abc12346"));
		assertEquals("新密码和旧密码不能一致，请重新输入。", submit(screen, "123456", "123456", "123456"));
		assertEquals("原密码错误", submit(screen, "654321", "abc12345", "abc12345"));
		// None of the refused submits reached the stored record, which still holds 123456.
		assertEquals("123456", phone.backend.list("employees").get(2).getAsJsonObject().get("password").getAsString());
	}
}
