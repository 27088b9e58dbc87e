/*
 * Drives the startup screen under Robolectric against the Phone rule's fake backend and checks
 * which screen it opens next. start() launches the activity with a MAIN intent and then settles
 * the rule, so the version check has finished before anything is asserted. While the backend's app
 * version is left as it is, the screen forwards to login, or to the main screen once the logged-in
 * flag is set. A raised version brings up an update dialog instead.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.utils.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Rule
	public Phone phone = new Phone();

	private LoadingActivity start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(
				RuntimeEnvironment.getApplication(), LoadingActivity.class));
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		// The next started activity is read only after this step, so the version check's result
		// has already been handled.
		phone.settle();
		return activity;
	}

	@Test
	public void noUpdateOpensLoginOrMainWhenLoggedIn() throws Exception {
		assertEquals(LoginActivity.class.getName(),
				shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
		// Settings keeps this flag for the second launch in the same test, so the same screen now
		// routes to the main activity.
		Settings.setIsLogined(true);
		assertEquals(MainActivity.class.getName(),
				shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionShowsUpdateDialog() throws Exception {
		// The rule's shared backend data is edited in place; the finally block sets the version
		// back to 1.0 so later tests see no update.
		JsonObject version = phone.backend.data.getAsJsonObject("app_version");
		version.addProperty("version", "1.1");
		try {
			start();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("考勤打卡更稳定"));
		} finally {
			version.addProperty("version", "1.0");
		}
	}
}
