package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tz.fivecourier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void emptyAccountIsRefused() {
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
				LoginActivity.class));
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		activity.findViewById(R.id.login_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
	}
}
