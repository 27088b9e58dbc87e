/*
 * Robolectric tests of the monthly attendance screen against records seeded into phone.backend's
 * attendance_records list before the screen is built. Helpers build a record with a fresh
 * record_id, start the screen and settle its loading, read the six counters in a fixed order, and
 * click a link to get the dialog it shows. The tests cover day rows, counters and month paging,
 * writing and then viewing a late sign-in's explanation across a recreate, uploading a store
 * location, and a manager editing a subordinate's day hours.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.adapter.EmploeeAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A month of attendance: days and counters, clock positions, explanations, the store location, a subordinate's hours. */
@RunWith(RobolectricTestRunner.class)
public class CheckingMyActivityTest {

	/**
	 * Static, so ids keep rising across every test in the run and each seeded record gets its own
	 * record_id: 9100, then 9101, and so on.
	 */
	private static int ids = 9100;

	@Rule
	public Phone phone = new Phone();
	/**
	 * EmploeeAdapter_FLAG is static and outlives each test's activities, so it is put back to 0
	 * after every test to keep one test's value out of the next.
	 */
	@After
	public void resetFlag() {
		EmploeeAdapter.EmploeeAdapter_FLAG = 0;
	}

	/**
	 * Locale.US keeps the digits ASCII, so seeded record_date values and expected dates have the
	 * same form whatever the device locale.
	 */
	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** A stored clock record as the backend keeps it. */
	static JsonObject record(String emp, String addr, int worktype, String date, String time, int status) {
		// In these tests worktype 1 is a sign-in and 2 a sign-out, and statuses 1, 2 and 3 count
		// as 正常, 迟到 and 早退, as the position dialog and counter assertions show; every record gets
		// the same coordinates.
		JsonObject record = new JsonObject();
		record.addProperty("record_id", String.valueOf(ids++));
		record.addProperty("emp_id", emp);
		record.addProperty("addr_id", addr);
		record.addProperty("worktype", worktype);
		record.addProperty("record_date", date);
		record.addProperty("record_time", time);
		record.addProperty("record_status", status);
		record.addProperty("latitude", "22.546800");
		record.addProperty("longitude", "113.953900");
		return record;
	}

	private JsonArray records() {
		return phone.backend.list("attendance_records");
	}

	/**
	 * setup() runs create, start and resume; settle follows so the month's data is on screen
	 * before the caller reads any view.
	 */
	private CheckingMyActivity month(Intent intent) throws Exception {
		CheckingMyActivity my = Robolectric.buildActivity(CheckingMyActivity.class, intent).setup().get();
		phone.settle();
		return my;
	}

	/**
	 * No extras, so the screen shows the month of whoever is logged in.
	 */
	private Intent own() {
		return new Intent(RuntimeEnvironment.getApplication(), CheckingMyActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 正常, 旷工, 未打卡, 迟到, 早退, 外勤 */
	private static String counters(Activity my) {
		// Reads the counters in the order listed above and returns them as one list string such as
		// "[1, 0, 0, 0, 1, 0]".
		List<String> counts = new ArrayList<String>();
		for (int id : new int[] { R.id.underling_normal_number_tx, R.id.underling_absennum_number_tx,
				R.id.underling_sign_out_number_tx, R.id.underling_late_number_tx, R.id.underling_leave_early_number_tx,
				R.id.underling_unusual_number_tx })
			counts.add(text(my, id));
		return counts.toString();
	}

	private Dialog open(View link) throws Exception {
		link.performClick();
		phone.settle();
		// Returns the latest dialog shown anywhere, which is the one this click opened only if the
		// click opened one.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void monthFromTileShowsDaysCountersAndPositions() throws Exception {
		records().add(record("1003", "202", 1, today(), "08:30", 1));
		records().add(record("1003", "202", 2, today(), "17:00", 3));
		// Fixing the day at 15 gives last month a definite past day; Calendar.add clamps the day,
		// so on 31 March the month step gives the end of February and set then makes it 15
		// February.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		last.set(Calendar.DATE, 15);
		records().add(record("1003", "202", 1, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(last.getTime()), "09:40", 2));
		// Logging in as 13800000003 shows the records seeded for emp 1003.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000003", "123456")).setup().get();
		phone.settle();
		CheckingMyActivity my = month(CheckingMainActivityTest.tile(main, "我的考勤"));
		assertEquals(new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()), text(my, R.id.my_time));
		// Today holds a status 1 sign-in and a status 3 sign-out, so 正常 and 早退 each count one.
		assertEquals("[1, 0, 0, 0, 1, 0]", counters(my));
		List<String> days = Phone.texts(my.findViewById(R.id.my_listview));
		// 08:30 to 17:00 is 8.5 hours.
		assertTrue(days.toString(), days.contains("当日工时 8.5 小时") && days.contains("08:30") && days.contains("早退"));
		assertFalse(my.findViewById(R.id.tv_search).isShown()); // 门店定位 needs atte:addressApply:view

		Dialog positions = open(my.findViewById(R.id.ll_morning_position));
		// Addr 202 shows as 南山科技园店, with the day's sign-in and sign-out times.
		assertEquals("[考勤点：, 南山科技园店, 签到：, 08:30, 签退：, 17:00]", Phone.texts(positions.getWindow().getDecorView()).toString());
		positions.dismiss();

		// Moving past the current month is refused with a toast, and the month stays as it is.
		my.findViewById(R.id.my_right_img).performClick();
		phone.settle();
		assertEquals("已经是最新月份", ShadowToast.getTextOfLatestToast());
		// One step back shows last month, where the status 2 sign-in counts as 迟到.
		my.findViewById(R.id.my_left_img).performClick();
		phone.settle();
		assertEquals(new SimpleDateFormat("yyyy-MM", Locale.US).format(last.getTime()), text(my, R.id.my_time));
		assertEquals("[0, 0, 1, 1, 0, 0]", counters(my)); // a past day without its sign-out counts as 未打卡
	}

	@Test
	public void explanationIsWrittenThenReadOnly() throws Exception {
		// A status 2 (late) sign-in today gives the morning row a link for writing an explanation.
		records().add(record("1003", "202", 1, today(), "09:40", 2));
		phone.login("13800000003", "123456");
		CheckingMyActivity my = month(own());
		TextView link = (TextView) my.findViewById(R.id.tv_morning_fill_in_explanation);
		assertEquals("填写说明", link.getText().toString());
		Dialog dialog = open(link);
		// Submitting with no text is refused with a toast.
		dialog.findViewById(R.id.btn_qiandao_ok).performClick();
		phone.settle();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.et_content)).setText("路上堵车");
		dialog.findViewById(R.id.btn_qiandao_ok).performClick();
		phone.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The seeded record is the last in the list, and the explanation is stored on it.
		assertEquals("路上堵车", records().get(records().size() - 1).getAsJsonObject().get("explain").getAsString());

		link = (TextView) my.findViewById(R.id.tv_morning_fill_in_explanation);
		// Once written, the explanation is read-only: the field is disabled and the submit button
		// is gone.
		assertEquals("查看说明", link.getText().toString());
		dialog = open(link);
		TextView content = (TextView) dialog.findViewById(R.id.et_content);
		assertEquals("路上堵车", content.getText().toString());
		assertFalse(content.isEnabled());
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_qiandao_ok).getVisibility());

		// turning the phone with the dialog open rebuilds the month without the dialog
		ActivityController<CheckingMyActivity> turned = Robolectric.buildActivity(CheckingMyActivity.class, own()).setup();
		phone.settle();
		open(turned.get().findViewById(R.id.tv_morning_fill_in_explanation));
		turned.recreate();
		phone.settle();
		// turned.get() returns the new activity after recreate(), so these reads check the rebuilt
		// screen and not the one that held the dialog.
		assertEquals("查看说明", text(turned.get(), R.id.tv_morning_fill_in_explanation));
		assertEquals(null, turned.get().getFragmentManager().findFragmentByTag("5"));
	}

	@Test
	public void storeLocationIsUploaded() throws Exception {
		phone.login("13800000001", "123456");
		CheckingMyActivity my = month(own());
		assertEquals("门店定位", text(my, R.id.tv_search));
		// The location dialog is opened at the FUTIAN point and confirmed through
		// CheckingMainActivityTest's helpers. The stored apply then holds that latitude and an
		// address text of the form 纬度<lat> 经度<lng>.
		Dialog dialog = CheckingMainActivityTest.locatedDialog(my, R.id.tv_search, CheckingMainActivityTest.FUTIAN);
		CheckingMainActivityTest.closeBy(phone, dialog, R.id.btn_checking_go_ok);
		assertEquals("上传门店定位成功!", ShadowToast.getTextOfLatestToast());
		JsonArray applies = phone.backend.list("address_applies");
		JsonObject apply = applies.get(applies.size() - 1).getAsJsonObject();
		assertEquals("1001", apply.get("emp_id").getAsString());
		assertEquals("22.543096", apply.get("latitude").getAsString());
		assertEquals("纬度22.543096 经度114.064548", apply.get("atte_address").getAsString());
	}

	/**
	 * Opens the hours dialog, types the value, confirms and settles; the caller checks the toast
	 * or the stored result.
	 */
	private void hours(CheckingMyActivity my, String hours) throws Exception {
		Dialog dialog = open(my.findViewById(R.id.btn_amendworkhour));
		((TextView) dialog.findViewById(R.id.et_workinghour)).setText(hours);
		dialog.findViewById(R.id.btn_work_hour_ok).performClick();
		phone.settle();
	}

	@Test
	public void subordinatesDayHoursAreEdited() throws Exception {
		// Seeded for 1002, the subordinate opened below. 08:50 to 18:00 is 9 h 10 min, which the
		// day row shows as 9 hours.
		records().add(record("1002", "201", 1, today(), "08:50", 1));
		records().add(record("1002", "201", 2, today(), "18:00", 1));
		CheckingUnderingActivity under = CheckingUnderingActivityTest.subordinates(phone);
		under.findViewById(R.id.item_underling_see_detail).performClick();
		// The detail click only records the started intent; the month screen is built here from
		// that intent.
		CheckingMyActivity my = month(shadowOf(under).getNextStartedActivity());
		assertEquals("李娜", text(my, R.id.tv_top_text));
		assertTrue(Phone.texts(my.findViewById(R.id.my_listview)).contains("当日工时 9 小时"));

		// 7.3 is not a multiple of half an hour and 25 is over 24, so both are refused and nothing
		// reaches attendance_worktime until 7.5.
		hours(my, "7.3");
		assertEquals("输入工时格式不对,工时以半小时为单位！", ShadowToast.getTextOfLatestToast());
		hours(my, "25");
		assertEquals("输入工时格式不对,工时不能大于24小时！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, phone.backend.list("attendance_worktime").size());
		hours(my, "7.5");
		JsonObject set = phone.backend.list("attendance_worktime").get(0).getAsJsonObject();
		assertEquals("1002", set.get("emp_id").getAsString());
		assertEquals(today(), set.get("record_date").getAsString());
		// After settle the day row shows the new figure.
		assertTrue(Phone.texts(my.findViewById(R.id.my_listview)).contains("当日工时 7.5 小时"));
	}
}
