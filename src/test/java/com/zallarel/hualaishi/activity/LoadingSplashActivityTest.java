/*
 * Checks the splash screen's timed hand-off and the one-time guide. splash() advances the main
 * looper by 4.9 s and asserts that nothing has started yet. It then advances 0.1 s more, so the
 * launch has to land at the five-second mark. The first run goes to the four-page guide, whose
 * close button on the last page opens login. A second splash in the same test must skip the guide,
 * so what the guide leaves behind is read by the splash.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.tz.fivecourier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingSplashActivityTest {

	/** Shows the splash for its five seconds; the screen it opens then. */
	private static Intent splash() {
		LoadingSplashActivity splash = Robolectric.buildActivity(LoadingSplashActivity.class).setup().get();
		// Running 100 ms short of five seconds and asserting null proves the launch is not early;
		// the next idle proves it is not late.
		shadowOf(Looper.getMainLooper()).idleFor(4900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void theGuideShowsOnceThenTheLoginScreen() {
		Intent guideIntent = splash();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 3 is the last of the four pages. Idling the looper applies the page change before
		// the close button is tapped.
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btn_close_guide).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The second splash goes straight to login, showing that the guide is shown only once.
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
	}
}
