/*
 * Drives the work log calendar and the add and edit screens against the backend's work_logs list.
 * The calendar helper opens the log screen through phone.tile for account 13800000001 and keeps
 * its controller in main so a test can pause and resume it. It can also pick a day. Marked days
 * are counted from the circles the calendar draws on a shadow canvas. toast idles the main looper
 * first, so a toast posted through a handler is counted.
 */
package com.zallarel.hualaishi.activity.worklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.common.KCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * Set by calendar; the write test pauses and resumes it after saving, then expects the new log
	 * to be marked and listed.
	 */
	private ActivityController<WorkLogMainActivity> main;

	private WorkLogMainActivity calendar(String day) throws Exception {
		main = Robolectric.buildActivity(WorkLogMainActivity.class, phone.tile("13800000001", "工作日志")).setup();
		phone.settle();
		if (day != null) {
			// Settling again after pickDay lets the chosen day's list arrive before it is read.
			Phone.pickDay((KCalendar) main.get().findViewById(R.id.work_log_calendar), day);
			phone.settle();
		}
		return main.get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** How many days the calendar draws a mark under. */
	private static int marks(Activity screen) {
		// A Robolectric shadow Canvas records draw calls, and the number of circles drawn is taken
		// as the number of marked days, for example 2 for March 2016.
		Canvas canvas = new Canvas();
		screen.findViewById(R.id.work_log_calendar).draw(canvas);
		return shadowOf(canvas).getCirclePaintHistoryCount();
	}

	@Test
	public void calendarMarksLoggedDaysListsADayAndAddsUpToToday() throws Exception {
		WorkLogMainActivity logs = calendar("2016-03-03");
		assertEquals("工作日志 2016年 3月 2016-03-03", text(logs, R.id.tv_top_text) + " "
				+ text(logs, R.id.work_log_calendar_month) + " " + text(logs, R.id.work_log_date));
		assertEquals(2, marks(logs));
		assertEquals("[2016-03-03 17:45, 新员工带教，整理收银台, 福田中心店, 修改]",
				Phone.texts(logs.findViewById(R.id.work_log_listview)).toString());
		assertEquals(View.VISIBLE, logs.findViewById(R.id.tv_search).getVisibility());

		logs.findViewById(R.id.work_log_calendarr_next_month).performClick();
		phone.settle();
		assertEquals(0, marks(logs));
		// Tomorrow comes from the device clock. Picking it hides tv_search and shows a toast
		// refusing a future log, and picking today shows the button again.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 1);
		Phone.pickDay((KCalendar) logs.findViewById(R.id.work_log_calendar),
				new SimpleDateFormat("yyyy-MM-dd").format(later.getTime()));
		assertEquals(View.GONE, logs.findViewById(R.id.tv_search).getVisibility());
		assertEquals("不能添加当日以后的工作日志", toast());
		Phone.pickDay((KCalendar) logs.findViewById(R.id.work_log_calendar),
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		assertEquals(View.VISIBLE, logs.findViewById(R.id.tv_search).getVisibility());
	}

	/** Opens the place dialog at the position the device reports and takes the place it settles on. */
	private String place(WorkLogAddActivity write, double latitude, double longitude) throws Exception {
		// Sets the position the location client reports for the next relocation.
		LocationClient.setLocation(latitude, longitude);
		write.findViewById(R.id.relocation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's place name is filled only after the location answer arrives, so this polls
		// until it has text before confirming.
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) dialog.findViewById(R.id.tv_locationName)).getText().length() > 0;
			}
		});
		dialog.findViewById(R.id.btn_checking_go_ok).performClick();
		phone.settle();
		assertTrue(!dialog.isShowing());
		return text(write, R.id.address_name);
	}

	@Test
	public void writeLogWithPlaceAndPhotoThenEditIt() throws Exception {
		// The list size before the save is the index at which the new log is expected.
		int before = phone.backend.list("work_logs").size();
		WorkLogMainActivity logs = calendar("2016-03-02");
		logs.findViewById(R.id.tv_search).performClick();
		Intent intent = shadowOf(logs).getNextStartedActivity();
		// Adding passes the chosen logDate with flag 1, while editing later passes LogId with flag
		// 2.
		assertEquals("2016-03-02 1", intent.getStringExtra("logDate") + " " + intent.getStringExtra("flag"));
		WorkLogAddActivity write = Robolectric.buildActivity(WorkLogAddActivity.class, intent).setup().get();
		write.findViewById(R.id.tv_search).performClick();
		// Submitting with an empty note is refused by toast before any place or photo is set.
		assertEquals("请填写工作日志再提交!", toast());
		((TextView) write.findViewById(R.id.et_write_work_log)).setText("巡店检查冷柜温度");
		// At 23.0, 113.0 the address shows the coordinates to six decimals, and at 22.5431,
		// 114.0646 it shows a store name. The second place is the one saved.
		assertEquals("纬度23.000000 经度113.000000", place(write, 23.0, 113.0));
		assertEquals("福田中心店", place(write, 22.5431, 114.0646));
		write.findViewById(R.id.take_photo).performClick();
		// Phone.takePhoto answers the camera Intent that the take_photo button started.
		Phone.takePhoto(write, shadowOf(write).getNextStartedActivity());
		write.findViewById(R.id.tv_search).performClick();
		phone.settle();
		assertEquals("添加成功!", toast());
		assertTrue(write.isFinishing());
		JsonObject saved = phone.backend.list("work_logs").get(before).getAsJsonObject();
		assertEquals("2016-03-02 福田中心店 22.5431", saved.get("logDate").getAsString() + " "
				+ saved.get("logAddress").getAsString() + " " + saved.get("latitude").getAsString());
		assertTrue(saved.get("picturesId").getAsString().startsWith("http://"));

		// After the screen is paused and resumed, the new day raises the marks from 2 to 3 and the
		// list holds the new note.
		main.pause().resume();
		phone.settle();
		assertEquals(3, marks(logs));
		ListView list = (ListView) logs.findViewById(R.id.work_log_listview);
		assertTrue(Phone.texts(list).contains("巡店检查冷柜温度"));
		// findViewById returns the first matching update button in the list, and the Intent it
		// starts must carry the saved logId.
		list.findViewById(R.id.btn_work_log_update).performClick();
		intent = shadowOf(logs).getNextStartedActivity();
		assertEquals(saved.get("logId").getAsString() + " 2", intent.getStringExtra("LogId") + " " + intent.getStringExtra("flag"));
		write = Robolectric.buildActivity(WorkLogAddActivity.class, intent).setup().get();
		assertEquals("修改 巡店检查冷柜温度 福田中心店", text(write, R.id.tv_top_text) + " "
				+ text(write, R.id.et_write_work_log) + " " + text(write, R.id.address_name));
		((TextView) write.findViewById(R.id.et_write_work_log)).setText("冷柜已报修");
		write.findViewById(R.id.tv_search).performClick();
		phone.settle();
		assertEquals("修改成功!", toast());
		// The edited note is checked on the same saved record that was read before the edit.
		assertEquals("冷柜已报修", saved.get("logNote").getAsString());
	}
}
