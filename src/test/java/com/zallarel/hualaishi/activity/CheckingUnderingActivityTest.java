/*
 * Checks the screen of subordinates' monthly attendance, reached from the home 下属考勤 tile as
 * account 13800000001. One test walks the months with the arrows and re-reads the counts after a
 * refresh. The other opens the filter popup, picks an employee through
 * CheckingComposingEmpContactsActivity, sets a date range and a status, and checks the list.
 * Records are added to the backend's attendance_records before the screen loads or before a
 * refresh, and the late and leave-early counts in the rows are read back. subordinates and pick
 * are static so other tests can reuse them.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The subordinates' months: the list with its arrows and refresh, and its filter. */
@RunWith(RobolectricTestRunner.class)
public class CheckingUnderingActivityTest {

	@Rule
	public Phone phone = new Phone();

	@After
	public void resetFlag() {
		// EmploeeAdapter_FLAG is static, so its value would outlive this test and reach the next
		// one. It is put back to 0 after each test.
		EmploeeAdapter.EmploeeAdapter_FLAG = 0;
	}

	/** The subordinates' list as the home tile opens it for 13800000001. */
	static CheckingUnderingActivity subordinates(Phone phone) throws Exception {
		// The home screen must be up and settled first, because tile taps its grid and returns the
		// Intent that the subordinates screen is built from.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup().get();
		phone.settle();
		CheckingUnderingActivity under = Robolectric.buildActivity(CheckingUnderingActivity.class,
				CheckingMainActivityTest.tile(main, "下属考勤")).setup().get();
		// Settles so the month's rows have loaded before the caller reads them.
		phone.settle();
		return under;
	}

	/** Answers the employee picker that the activity opened for a result with the person of that name. */
	static void pick(Phone phone, Activity asker, String name) throws Exception {
		// Takes the start-for-result request the screen made. The picker is built from that
		// Intent, and its result goes back to the same request.
		ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
		CheckingComposingEmpContactsActivity picker = Robolectric.buildActivity(CheckingComposingEmpContactsActivity.class,
				asked.intent).setup().get();
		AdapterView<?> people = (AdapterView<?>) picker.findViewById(R.id.listInfo);
		// Clicks every row whose texts include the name. The click finishes the picker with a
		// result.
		for (int i = 0; i < people.getCount(); i++) {
			if (Phone.texts(people.getChildAt(i)).contains(name))
				people.performItemClick(people.getChildAt(i), i, i);
		}
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver activity results by itself, so the picker's result code and
		// Intent are handed to the asker here. The settle lets any reload that this triggers
		// finish.
		shadowOf(asker).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		phone.settle();
	}

	/**
	 * Calendar.add rolls over the year, so offset -1 in January gives December of the year before.
	 * Locale.US keeps the digits ASCII, to match the screen's yyyy-MM label.
	 */
	private static String month(int offset) {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
	}

	@Test
	public void monthsOfTheSubordinatesWithArrowsAndRefresh() throws Exception {
		CheckingUnderingActivity under = subordinates(phone);
		// The screen opens on the current month.
		assertEquals(month(0), ((TextView) under.findViewById(R.id.underling_time)).getText().toString());
		List<String> rows = Phone.texts(under.findViewById(R.id.listview));
		assertTrue(rows.toString(), rows.contains("李娜") && !rows.contains("王建国")); // the leader is no subordinate

		// At the current month, the right arrow only toasts 已经是最新月份 and the month stays.
		under.findViewById(R.id.underling_right_img).performClick();
		phone.settle();
		assertEquals("已经是最新月份", ShadowToast.getTextOfLatestToast());
		// A record for employee 1002 on the 15th of last month at 09:45. It is added before the
		// left arrow, so that month's load includes it and the row shows one late day.
		phone.backend.list("attendance_records").add(CheckingMyActivityTest.record("1002", "201", 1, month(-1) + "-15", "09:45", 2));
		under.findViewById(R.id.underling_left_img).performClick();
		phone.settle();
		assertEquals(month(-1), ((TextView) under.findViewById(R.id.underling_time)).getText().toString());
		assertEquals("1", ((TextView) under.findViewById(R.id.item_underling_late_number)).getText().toString());

		// A second late record, on the 16th. It is only counted once onRefresh reloads the month,
		// taking the count from 1 to 2.
		phone.backend.list("attendance_records").add(CheckingMyActivityTest.record("1002", "201", 1, month(-1) + "-16", "09:50", 2));
		under.onRefresh(); // the list pulled down
		phone.settle();
		assertEquals("2", ((TextView) under.findViewById(R.id.item_underling_late_number)).getText().toString());
	}

	private PopupWindow filter(CheckingUnderingActivity under) throws Exception {
		// tv_search opens the filter as a PopupWindow, which Robolectric tracks on the
		// application, not on the activity.
		under.findViewById(R.id.tv_search).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void date(View screen, int icon, String day) {
		// Opens the picker with the icon, sets the day and confirms with btn_date_ok. DatePicker
		// months start at 0, so the month part is lowered by one.
		screen.findViewById(icon).performClick();
		String[] ymd = day.split("-");
		((DatePicker) screen.findViewById(R.id.datePicker_undering)).updateDate(Integer.parseInt(ymd[0]),
				Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		screen.findViewById(R.id.btn_date_ok).performClick();
	}

	@Test
	public void filterByEmployeeStatusAndDatesReachesTheList() throws Exception {
		String today = CheckingMyActivityTest.today();
		// A late record for 1002 today, so a range from today to today holds it.
		phone.backend.list("attendance_records").add(CheckingMyActivityTest.record("1002", "201", 1, today, "09:40", 2));
		CheckingUnderingActivity under = subordinates(phone);
		View screen = filter(under).getContentView();
		// undering_screen_late chooses the late status. undering_screen_rl1 starts the employee
		// picker for a result, which pick answers.
		screen.findViewById(R.id.undering_screen_late).performClick();
		screen.findViewById(R.id.undering_screen_rl1).performClick();
		phone.settle();
		pick(phone, under, "李娜");
		assertEquals("李娜", ((TextView) screen.findViewById(R.id.undering_screen_choose_tx)).getText().toString());
		date(screen, R.id.undering_screen_starttime_img, today);
		date(screen, R.id.undering_screen_endtime_img, today);
		// After ok, the list's first row is 李娜 with one late day and zero leave-early days.
		screen.findViewById(R.id.undering_screen_ok).performClick();
		phone.settle();
		assertEquals("李娜", ((TextView) under.findViewById(R.id.item_underling_name)).getText().toString());
		assertEquals("1", ((TextView) under.findViewById(R.id.item_underling_late_number)).getText().toString());
		assertEquals("0", ((TextView) under.findViewById(R.id.item_underling_leave_number)).getText().toString()); // 正常

		// The reopened filter is switched to leave-early. 李娜 has no leave-early day in the range,
		// as the 0 above shows, so she drops from the list.
		screen = filter(under).getContentView();
		screen.findViewById(R.id.undering_screen_leave_early).performClick();
		screen.findViewById(R.id.undering_screen_ok).performClick();
		phone.settle();
		assertTrue(!Phone.texts(under.findViewById(R.id.listview)).contains("李娜"));
	}
}
