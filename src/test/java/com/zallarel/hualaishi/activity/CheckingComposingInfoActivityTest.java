/*
 * Exercises the department schedule. The info screen loads the day's page into a WebView whose URL
 * carries the department, the date and the user, and its right arrow steps the date forward one
 * day. The add screen, opened for that date, checks the chosen times one rule at a time, and each
 * rule is shown through its toast. The saved shift is then read back from the backend and from the
 * page fetched from the WebView's URL.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The department's schedule: the day's page, stepping days, adding an entry. */
@RunWith(RobolectricTestRunner.class)
public class CheckingComposingInfoActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * A WebView draws nothing in the test, so the last URL it was asked to load is what gets
	 * checked.
	 */
	private static String url(CheckingComposingInfoActivity info) {
		return shadowOf((WebView) info.findViewById(R.id.webview_paiban)).getLastLoadedUrl();
	}

	/**
	 * One time picker serves both icons: the icon picks which time is set, and OK writes the
	 * chosen hour and minute back.
	 */
	private static void time(CheckingComposingAddActivity add, int icon, int hour, int minute) {
		add.findViewById(icon).performClick();
		TimePicker picker = (TimePicker) add.findViewById(R.id.timePiecker_undering);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		add.findViewById(R.id.btn_date_ok).performClick();
	}

	/**
	 * Returns the toast the submit produced, either a validation message or the success text.
	 */
	private String save(CheckingComposingAddActivity add) throws Exception {
		add.findViewById(R.id.tv_search).performClick();
		phone.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void dayPageStepsAndShowsAnAddedEntry() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup().get();
		phone.settle();
		CheckingComposingInfoActivity info = Robolectric.buildActivity(CheckingComposingInfoActivity.class,
				CheckingMainActivityTest.tile(main, "排班")).setup().get();
		// The prefix pins the department, today's date and the user; timestr is left open.
		assertTrue(url(info), url(info).startsWith("http://203.0.113.10:8081/zallarel/app/scheduling/listPage.do?dep_id=11&sr_date="
				+ CheckingMyActivityTest.today() + "&user_id=101&timestr="));
		info.findViewById(R.id.iv_right).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Locale.US keeps the formatted date in ASCII digits, matching the sr_date the screen
		// builds.
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
		assertTrue(url(info), url(info).contains("&sr_date=" + day + "&"));

		info.findViewById(R.id.tv_search).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(day, next.getStringExtra("dateStr"));
		CheckingComposingAddActivity add = Robolectric.buildActivity(CheckingComposingAddActivity.class, next).setup().get();
		// With nothing chosen, the missing sign-in time is reported first.
		assertEquals("请选择签卡时间", save(add));
		add.findViewById(R.id.iv_employee).performClick();
		phone.settle();
		CheckingUnderingActivityTest.pick(phone, add, "李娜");
		assertEquals("李娜", ((TextView) add.findViewById(R.id.tv_employee)).getText().toString());
		time(add, R.id.iv_qianka_time, 9, 0);
		assertEquals("请选择签退时间", save(add));
		// An end of 08:30 before the 09:00 start trips the order check.
		time(add, R.id.iv_qiantui_time, 8, 30);
		assertEquals("签到时间不能大于签退时间！请重新选择", save(add));
		// A 05:30 start with an 18:30 end passes the order check but falls before 06:00 of that
		// day.
		time(add, R.id.iv_qianka_time, 5, 30);
		time(add, R.id.iv_qiantui_time, 18, 30);
		assertEquals("签到时间不能小于" + day + " 06:00", save(add));
		time(add, R.id.iv_qianka_time, 9, 0);
		assertEquals("排班成功", save(add));
		assertTrue(add.isFinishing());
		// The first schedules row holds the employee id and times written as day,HH:mm.
		JsonObject shift = phone.backend.list("schedules").get(0).getAsJsonObject();
		assertEquals("1002", shift.get("emp_id").getAsString());
		assertEquals(day + ",09:00", shift.get("rule_start").getAsString());
		assertEquals(day + ",18:30", shift.get("rule_end").getAsString());

		// The test fetches the page itself to see the new entry listed as day 09:00 - day 18:30.
		InputStream page = new URL(url(info)).openStream();
		String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
		page.close();
		assertTrue(html, html.contains("李娜") && html.contains(day + " 09:00 - " + day + " 18:30"));
	}
}
