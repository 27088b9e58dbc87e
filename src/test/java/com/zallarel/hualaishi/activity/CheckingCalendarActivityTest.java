/*
 * Drives the store-patrol calendar under Robolectric against the Phone rule's backend. Robolectric
 * does not start activities, so each next screen is built by hand from the previous one's next
 * started intent, and phone.settle() runs between steps so that queued work and backend replies
 * land before anything is read. ownCalendar walks login, the home tile and the people list to one
 * person's calendar. The two tests then delete a store by long press and confirm, and add checked
 * stores through the add-address screen, checking toasts, the visible list and the rows the
 * backend holds.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.result.HttpSuperviseDayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The store-patrol calendar: whose calendar, the day's stores, deleting and adding stores. */
@RunWith(RobolectricTestRunner.class)
public class CheckingCalendarActivityTest {

	/**
	 * A new Phone for each test; its backend holds the supervise_plans rows that the assertions
	 * read back.
	 */
	@Rule
	public Phone phone = new Phone();

	/** 13800000001's own calendar, reached from the home tile and the people list. */
	private CheckingCalendarActivity ownCalendar() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup().get();
		phone.settle();
		CheckingMainActivityTest.tile(main, "巡店日历");
		phone.settle();
		// The tile only records a started intent, so the contacts screen is built from that
		// intent.
		CheckingContactsActivity people = Robolectric.buildActivity(CheckingContactsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		AdapterView<?> list = (AdapterView<?>) people.findViewById(R.id.listInfo);
		assertEquals("[L, 李娜, W, 王建国]", Phone.texts(list).toString());
		// Clicks position 1, the row right after the first letter header; the intent it starts
		// must carry Emp_id 1001.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(people).getNextStartedActivity();
		assertEquals("1001", next.getStringExtra("Emp_id"));
		CheckingCalendarActivity calendar = Robolectric.buildActivity(CheckingCalendarActivity.class, next).setup().get();
		// Lets the calendar's request for the day's stores answer before callers read the list.
		phone.settle();
		return calendar;
	}

	/** The day's stores the list holds, laid out on screen or not. */
	private static List<String> stores(CheckingCalendarActivity calendar) {
		// Reads the adapter, not the child views, so rows that are not laid out still count.
		AdapterView<?> list = (AdapterView<?>) calendar.findViewById(R.id.paiban_place_listview);
		List<String> stores = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Only HttpSuperviseDayList items are stores; any other item type in the adapter is
			// skipped.
			if (list.getItemAtPosition(i) instanceof HttpSuperviseDayList)
				stores.add(((HttpSuperviseDayList) list.getItemAtPosition(i)).getAddrName());
		}
		return stores;
	}

	@Test
	public void todaysStoreIsDeletedByLongPress() throws Exception {
		CheckingCalendarActivity calendar = ownCalendar();
		assertEquals("王建国", ((TextView) calendar.findViewById(R.id.tv_top_text)).getText().toString());
		assertTrue(stores(calendar).toString(), stores(calendar).contains("南山科技园店"));
		AdapterView<?> list = (AdapterView<?>) calendar.findViewById(R.id.paiban_place_listview);
		// Fires the long-click listener directly with position 1 and the adapter's id for that
		// position.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除吗？", shadowOf(confirm).getMessage().toString());
		// The positive button confirms the delete; settle then runs the request and its toast.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		JsonArray plans = phone.backend.list("supervise_plans");
		// The backend now holds a single plan, the one with es_id 2.
		assertEquals(1, plans.size()); // only 李娜's is left
		assertEquals("2", plans.get(0).getAsJsonObject().get("es_id").getAsString());
		// The message view is visible once the delete has gone through.
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.tv_msg).getVisibility());
	}

	@Test
	public void checkedStoresAreAddedToTheDay() throws Exception {
		CheckingCalendarActivity calendar = ownCalendar();
		calendar.findViewById(R.id.tv_add).performClick();
		// The add screen is started for a result, and its intent carries today's date as dateTime.
		Intent asked = shadowOf(calendar).getNextStartedActivityForResult().intent;
		assertEquals(CheckingMyActivityTest.today(), asked.getStringExtra("dateTime"));
		CheckingCalendarAddAddressActivity add = Robolectric.buildActivity(CheckingCalendarAddAddressActivity.class, asked)
				.setup().get();
		phone.settle();
		// Submitting with nothing checked only toasts and leaves the screen open.
		add.findViewById(R.id.tv_search).performClick();
		phone.settle();
		assertEquals("请选择门店！", ShadowToast.getTextOfLatestToast());

		AdapterView<?> list = (AdapterView<?>) add.findViewById(R.id.listview_attr);
		assertEquals("[福田中心店, 罗湖东门店]", Phone.texts(list).toString()); // 南山 is planned already
		((CheckBox) list.getChildAt(1).findViewById(R.id.iv_switch_checked)).performClick(); // after the list's header
		((CheckBox) list.getChildAt(2).findViewById(R.id.iv_switch_checked)).performClick();
		// With children 1 and 2 checked, submitting adds both stores and finishes the screen.
		add.findViewById(R.id.tv_search).performClick();
		phone.settle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// Results are not delivered by themselves, so the add screen's result code is handed back
		// to the calendar, which reloads its day.
		shadowOf(calendar).receiveResult(asked, shadowOf(add).getResultCode(), null);
		phone.settle();
		assertEquals("[南山科技园店, 福田中心店, 罗湖东门店]", stores(calendar).toString());
		JsonArray plans = phone.backend.list("supervise_plans");
		// The newest plan row is the last store checked, addr_id 203.
		assertEquals("203", plans.get(plans.size() - 1).getAsJsonObject().get("addr_id").getAsString());
	}
}
