/*
 * Opens the training-video tile from the home grid and checks how the video screen handles full
 * screen. The test calls the WebView's own WebChromeClient with a plain View as the player. The
 * activity must then move that view into its video container, hide the top bar and ask for
 * landscape. The first back press must undo all of this and call the callback, which the hidden
 * field records. Only a second back press finishes the activity.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.request.AddFanction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MallVideoActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * A one-element array lets the anonymous callback set a flag that the test body reads; as an
	 * instance field it starts false for each test.
	 */
	private final boolean[] hidden = new boolean[1];

	@Test
	public void videoPageGoesFullScreenAndBack() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup().get();
		phone.settle();
		GridView tiles = (GridView) main.findViewById(R.id.gridview_checking_manager);
		for (int i = 0; i < tiles.getCount(); i++) {
			if (((AddFanction) tiles.getItemAtPosition(i)).getName().equals("培训视频"))
				tiles.performItemClick(null, i, i);
		}
		MallVideoActivity video = Robolectric.buildActivity(MallVideoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		WebView page = (WebView) video.findViewById(R.id.webView_notice);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("http://203.0.113.1:8081/zallarel-app/app/video/movieController/index?compId=1&userId=101&depId=11", url);
		InputStream in = new URL(url).openStream(); // what the WebView fetches
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html, html.contains("<h4>收银操作规范</h4><video controls"));

		// the page's player asks for full screen, as the WebView does through its WebChromeClient
		View player = new View(video);
		shadowOf(page).getWebChromeClient().onShowCustomView(player, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		ViewGroup full = (ViewGroup) video.findViewById(R.id.video_view);
		assertTrue(full.isShown() && full.getChildAt(0) == player);
		assertFalse(video.findViewById(R.id.top_notice).isShown());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());

		// Only ACTION_DOWN is sent. The first press must leave full screen without closing the
		// screen.
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(hidden[0]);
		assertEquals(0, full.getChildCount());
		assertTrue(video.findViewById(R.id.top_notice).isShown());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
		// Masking with FLAG_FULLSCREEN checks that only this flag is cleared, whatever other
		// window flags are set.
		assertEquals(0, video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertFalse(video.isFinishing());
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(video.isFinishing());
	}
}
