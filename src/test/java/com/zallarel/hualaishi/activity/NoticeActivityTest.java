/*
 * Checks the notice list's paging, read marks and swipe-to-delete against the Phone rule's
 * backend. open() logs in, builds NoticeActivity without an intent and settles, so the first page
 * is loaded. Tests read the activity's notice_list field directly. The first page holds 20
 * notices, and a click on the footer's parent loads the remaining two and hides the footer.
 * Opening a detail loads a URL whose fetch adds the reader to that notice's read_by list in the
 * backend. The finally block empties that list again so later tests see the notice unread.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

	@Rule
	public Phone phone = new Phone();

	private ActivityController<NoticeActivity> open() throws Exception {
		phone.login("13800000001", "123456");
		ActivityController<NoticeActivity> notices = Robolectric.buildActivity(NoticeActivity.class).setup();
		phone.settle();
		return notices;
	}

	/** The list's "load more" footer. */
	private static View footer(NoticeActivity notices) {
		// The footer is taken as the parent of its hint text view; the test checks its visibility
		// and clicks the view one level above it.
		return (View) notices.findViewById(R.id.xlistview_footer_hint_textview).getParent();
	}

	@Test
	public void listPagesAndADetailMarksTheNoticeRead() throws Exception {
		ActivityController<NoticeActivity> controller = open();
		NoticeActivity notices = controller.get();
		assertEquals(20, notices.notice_list.size());
		assertEquals("工资发放时间调整", notices.notice_list.get(0).getNotice_title());
		assertEquals(0, notices.notice_list.get(0).getFlag());
		assertEquals(View.VISIBLE, footer(notices).getVisibility());
		((View) footer(notices).getParent()).performClick();
		phone.settle();
		// The 20 first-page notices plus the two left on the server give 22.
		assertEquals(22, notices.notice_list.size());
		assertEquals(1, notices.notice_list.get(21).getFlag()); // the oldest two were read before
		assertEquals(View.GONE, footer(notices).getVisibility());
		assertFalse(notices.findViewById(R.id.no_notice).isShown());

		((ListView) notices.findViewById(R.id.listview_notice)).performItemClick(null, 1, 0);
		Intent detail = shadowOf(notices).getNextStartedActivity();
		assertEquals("22", detail.getStringExtra("extra"));
		WebView page = (WebView) Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get()
				.findViewById(R.id.webView_notice);
		String url = shadowOf(page).getLastLoadedUrl();
		// Only the prefix is compared, so the value of timestr at the end of the URL is not
		// checked.
		assertTrue(url, url.startsWith("http://203.0.113.1:8081/zallarel/app/appNotice/lookNotice?emp_id=1001&notice_id=22&useraccount=13800000001&timestr="));
		JsonArray readBy = phone.backend.list("notices").get(21).getAsJsonObject().getAsJsonArray("read_by");
		try {
			InputStream in = new URL(url).openStream(); // what the WebView fetches
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>工资发放时间调整</h3>"));
			in.close();
			// Resume reloads the list, so after the page fetch the first notice must now carry
			// flag 1.
			controller.pause().resume();
			phone.settle();
			assertEquals(1, notices.notice_list.get(0).getFlag());
		} finally {
			// The loop runs over a deep copy, so removing from readBy does not disturb it, and
			// every reader is removed.
			for (JsonElement reader : readBy.deepCopy())
				readBy.remove(reader);
		}
	}

	@Test
	public void aSwipeShowsDeleteWhichDropsTheRow() throws Exception {
		NoticeActivity notices = open().get();
		// Child 1 is the first notice row after the header.
		View row = ((ListView) notices.findViewById(R.id.listview_notice)).getChildAt(1);
		// The touch moves from x 200 to x 120 within 100 ms, a leftward drag of 80 px with 2 px of
		// vertical drift, which must reveal the row's delete button.
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 20, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 22, 0));
		View delete = row.findViewById(R.id.notice_delete_btn);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		phone.settle();
		// One fewer than the 20 first-page rows; the notice that was second is now first.
		assertEquals(19, notices.notice_list.size());
		assertEquals("劳动节排班通知", notices.notice_list.get(0).getNotice_title());
	}
}
