/*
 * Drives the home screen's attendance flow on a simulated phone. Each test logs a user in, opens
 * MainActivity, taps the clock-in or clock-out tile at a fixed location, and reads what the fake
 * backend stored in its attendance_records list. The static helpers tile, locatedDialog and
 * closeBy are reused by the other activity tests. locatedDialog must run before closeBy, because
 * closeBy only presses a button on a dialog already shown, then waits for it to close and for the
 * replies to settle. The newest record is always read from the end of the backend list.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.request.AddFanction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The home tab's attendance: switching the point, clocking in and out, clocking with a remark and a photo. */
@RunWith(RobolectricTestRunner.class)
public class CheckingMainActivityTest {

	/**
	 * Latitude and longitude pairs fed to the location client. They differ by about 0.11 degrees
	 * of longitude, roughly eleven kilometres at this latitude, so clocking at FUTIAN while the
	 * point is the Nanshan store breaks the 500 metre limit checked in the second test.
	 */
	static final double[] FUTIAN = { 22.543096, 114.064548 }, NANSHAN = { 22.546810, 113.953915 };

	/**
	 * JUnit builds a fresh test instance, and so a fresh Phone, for each test method.
	 */
	@Rule
	public Phone phone = new Phone();
	/**
	 * Logs in the first account and builds MainActivity through its full setup. It then settles so
	 * the home data the activity asked for has arrived before any assertion.
	 */
	private MainActivity home() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup().get();
		phone.settle();
		return main;
	}

	/** Taps the home grid's tile of that name; the Intent it started. */
	static Intent tile(MainActivity main, String name) {
		// The grid of function tiles. Each item is an AddFanction whose name is compared exactly.
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview_checking_manager);
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((AddFanction) grid.getItemAtPosition(i)).getName()))
				grid.performItemClick(grid.getChildAt(i), i, i);
		}
		// Robolectric returns null here when no tile of that name was tapped.
		return shadowOf(main).getNextStartedActivity();
	}

	private void switchTo(MainActivity main, int row) throws Exception {
		// Opens the point picker dialog. Settling first lets the list of points load before its
		// row is tapped.
		main.findViewById(R.id.btn_checking_switch).performClick();
		phone.settle();
		ListView points = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_swicth);
		// Row 1 is the Nanshan store and row 0 the Futian store, as the first test's assertions
		// show. Settling afterwards lets the chosen point reach the home screen.
		points.performItemClick(points.getChildAt(row), row, row);
		phone.settle();
	}

	/** Taps the sign-in or sign-out tile at that place and waits until the dialog shows the located address. */
	static Dialog locatedDialog(Activity activity, int tile, double[] place) throws Exception {
		// Set before the click, so the location reported while the dialog is open is this place.
		LocationClient.setLocation(place[0], place[1]);
		activity.findViewById(tile).performClick();
		// Polls until the latest dialog is showing and its location line is no longer empty, which
		// means the located address has been written.
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				TextView address = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_locationName);
				return dialog.isShowing() && address != null && address.getText().length() > 0;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the button and waits until the dialog has closed and the replies are in. */
	static void closeBy(Phone phone, final Dialog dialog, int button) throws Exception {
		// The button decides the path. btn_checking_ok sends the record, btn_checking_go_ok leads
		// on to the remarks screen, and btn_checking_cancle closes the dialog, as the tests below
		// use them.
		dialog.findViewById(button).performClick();
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
		// Settling after the dialog closes lets the record post and the home list reload before
		// the caller reads records().
		phone.settle();
	}

	/**
	 * The fake backend's attendance list. The most recent record is its last element.
	 */
	private JsonArray records() {
		return phone.backend.list("attendance_records");
	}

	@Test
	public void switchPointThenClockInThere() throws Exception {
		MainActivity main = home();
		// Switching to row 1 and back to row 0 checks both directions. It leaves Futian, address
		// id 201, as the point for the clock-in.
		switchTo(main, 1);
		assertEquals("南山科技园店", ((TextView) main.findViewById(R.id.tv_kaoqing_address)).getText().toString());
		switchTo(main, 0);
		assertEquals("福田中心店", ((TextView) main.findViewById(R.id.tv_kaoqing_address)).getText().toString());

		closeBy(phone, locatedDialog(main, R.id.rl_kaoqing_qiandao, FUTIAN), R.id.btn_checking_ok);
		// Read after closeBy, so the record just posted is the last one.
		JsonObject record = records().get(records().size() - 1).getAsJsonObject();
		assertEquals("1001", record.get("emp_id").getAsString());
		assertEquals("201", record.get("addr_id").getAsString());
		// worktype 1 is a clock-in. The clock-out below stores 2.
		assertEquals("1", record.get("worktype").getAsString());
		// The stored address is the text 纬度 (latitude) and 经度 (longitude) followed by the FUTIAN
		// coordinates set in locatedDialog.
		assertEquals("纬度22.543096 经度114.064548", record.get("atte_address").getAsString());
		// The new record's time must appear among the home list's texts, which reloaded during
		// closeBy's settle.
		assertTrue(Phone.texts(main.findViewById(R.id.listview_checking)).contains(record.get("record_time").getAsString()));
		assertEquals("福田中心店", ((TextView) main.findViewById(R.id.tv_kaoqing_address)).getText().toString()); // still the point
		closeBy(phone, locatedDialog(main, R.id.rl_kaoqing_qiantui, FUTIAN), R.id.btn_checking_ok);
		// Address id and worktype are joined into one string, so a single assertion checks that
		// the clock-out went to point 201 with type 2.
		assertEquals("201 2", records().get(records().size() - 1).getAsJsonObject().get("addr_id").getAsString() + " "
				+ records().get(records().size() - 1).getAsJsonObject().get("worktype").getAsString());

		// A third attempt after clocking in and out is refused with the 不能签到 toast. No dialog is
		// awaited, so a settle is enough.
		main.findViewById(R.id.rl_kaoqing_qiandao).performClick();
		phone.settle();
		assertEquals("不能签到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedOutOrTooFarSendsNothing() throws Exception {
		// Seeds a clock-out for user 1001 at address 202 today, before the home screen loads.
		records().add(CheckingMyActivityTest.record("1001", "202", 2, CheckingMyActivityTest.today(), "18:02", 1));
		MainActivity main = home();
		// Clock-out is refused at once with the 不能签退 toast.
		main.findViewById(R.id.rl_kaoqing_qiantui).performClick();
		phone.settle();
		assertEquals("不能签退", ShadowToast.getTextOfLatestToast());

		// The count is taken before the attempt, to show at the end that nothing was posted.
		int count = records().size();
		Dialog dialog = locatedDialog(main, R.id.rl_kaoqing_qiandao, FUTIAN); // 南山科技园店 is the point
		dialog.findViewById(R.id.btn_checking_ok).performClick();
		// The toast comes after the distance check, so the test polls for its text instead of
		// reading it once.
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "离考勤点不能大于500米".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("离考勤点不能大于500米", ShadowToast.getTextOfLatestToast());
		// Cancel closes the dialog, and the record count is unchanged.
		closeBy(phone, dialog, R.id.btn_checking_cancle);
		assertEquals(count, records().size());
	}

	@Test
	public void clockWithRemarkAndPhoto() throws Exception {
		MainActivity main = home();
		// btn_checking_go_ok closes the located dialog and starts the remarks screen. The Intent
		// it started is then used to build that screen here.
		closeBy(phone, locatedDialog(main, R.id.rl_kaoqing_qiantui, NANSHAN), R.id.btn_checking_go_ok);
		Intent next = shadowOf(main).getNextStartedActivity();
		CheckingAdditionalRemarksActivity remarks = Robolectric.buildActivity(CheckingAdditionalRemarksActivity.class, next)
				.setup().get();
		// Submitting with an empty remark is refused with the 请填写补充说明! toast.
		remarks.findViewById(R.id.tv_search).performClick();
		phone.settle();
		assertEquals("请填写补充说明!", ShadowToast.getTextOfLatestToast());

		((TextView) remarks.findViewById(R.id.et_explain)).setText("门店临时盘点");
		// The photo button starts the camera. Phone.takePhoto answers that started Intent.
		remarks.findViewById(R.id.take_photo).performClick();
		Phone.takePhoto(remarks, shadowOf(remarks).getNextStartedActivity());
		remarks.findViewById(R.id.tv_search).performClick();
		phone.settle();
		// After the second submit, the record carries address 202, type 2, the typed remark and a
		// non-null pic field.
		JsonObject record = records().get(records().size() - 1).getAsJsonObject();
		assertEquals("202", record.get("addr_id").getAsString());
		assertEquals("2", record.get("worktype").getAsString());
		assertEquals("门店临时盘点", record.get("explain").getAsString());
		assertFalse(record.get("pic").isJsonNull());
		assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
		assertTrue(remarks.isFinishing());
	}

	@Test
	public void homeGridShowsTheChosenFunctions() throws Exception {
		// The second account is used here. The controller is kept so the activity can later be
		// taken through a restart.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, phone.login("13800000002", "123456")).setup();
		phone.settle();
		// The 添加 tile's Intent starts the function picker.
		CheckingWorkAddActivity add = Robolectric.buildActivity(CheckingWorkAddActivity.class, tile(home.get(), "添加")).setup().get();
		AdapterView<?> list = (AdapterView<?>) add.findViewById(R.id.fanction_listview);
		// Each row gives its name, then its description, so three functions make six strings.
		assertEquals("[我的考勤, 查看本人每月考勤, 工作日志, 记录每天的工作, 通讯录, 公司同事联系方式]", Phone.texts(list).toString());
		// Only the row whose texts include 我的考勤 has its checkbox clicked.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Phone.texts(list.getChildAt(i)).contains("我的考勤"))
				list.getChildAt(i).findViewById(R.id.checkbox_fanction).performClick();
		}
		// Pause, stop, restart and resume bring the home activity back to the front. After that,
		// its grid holds three tiles with 工作日志 first.
		home.pause().stop().restart().resume();
		AdapterView<?> grid = (AdapterView<?>) home.get().findViewById(R.id.gridview_checking_manager);
		assertEquals(3, grid.getCount());
		assertEquals("工作日志", ((AddFanction) grid.getItemAtPosition(0)).getName());
	}
}
