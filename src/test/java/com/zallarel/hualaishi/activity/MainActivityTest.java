/*
 * Covers the main screen after login: its tabs, function tiles, person page, message list and
 * logging out. open() logs in through the Phone rule and passes the returned intent to
 * MainActivity. tab() clicks a tab button, settles, and collects every text under the main content
 * view through Phone.texts. tiles() reads names straight from a grid or list adapter, so tiles not
 * laid out on screen are counted too. One test adds an attendance record to the backend's shared
 * list and removes it in a finally block so later tests start from the seeded data.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.bean.request.HttpMessage;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.utils.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * The password is fixed; the account decides which seeded employee, and so which rights, the
	 * screen gets.
	 */
	private MainActivity open(String account) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login(account, "123456")).setup().get();
		phone.settle();
		return main;
	}

	/**
	 * Settling after the click lets the tab's requests finish, so the returned texts reflect
	 * server data.
	 */
	private List<String> tab(MainActivity main, int button) throws Exception {
		main.findViewById(button).performClick();
		phone.settle();
		return Phone.texts(main.findViewById(R.id.main_content));
	}

	/** The function names a tab's grid or list holds, laid out on screen or not. */
	private List<String> tiles(MainActivity main, int tab, int list) throws Exception {
		tab(main, tab);
		Adapter adapter = ((AdapterView<?>) main.findViewById(list)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items of any other type, such as headers, are left out of the names.
			if (adapter.getItem(i) instanceof AddFanction)
				names.add(((AddFanction) adapter.getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void aRecreatedScreenShowsOnlyItsTab() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, phone.login("13800000001", "123456")).setup();
		phone.settle();
		// Recreate restarts the activity as a configuration change would. The restored content
		// must then have exactly one visible child, not every tab's view.
		main.recreate();
		phone.settle();
		ViewGroup content = (ViewGroup) main.get().findViewById(R.id.main_content);
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i).getVisibility() == View.VISIBLE)
				shown++;
		assertEquals(1, shown);
	}

	@Test
	public void tabsShowTodayTilesAndPerson() throws Exception {
		// The record is dated today with the formatter's local date, so the home tab treats it as
		// today's punch. With time 09:12 and status 2, it must show as late.
		JsonObject record = new JsonObject();
		record.addProperty("record_id", "9001");
		record.addProperty("emp_id", "1001");
		record.addProperty("addr_id", "202");
		record.addProperty("worktype", 1);
		record.addProperty("record_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		record.addProperty("record_time", "09:12");
		record.addProperty("record_status", 2);
		phone.backend.list("attendance_records").add(record);
		try {
			MainActivity main = open("13800000001");
			List<String> home = tab(main, R.id.btn_atte_menu);
			assertEquals("南山科技园店", ((TextView) main.findViewById(R.id.tv_kaoqing_address)).getText().toString());
			assertTrue(home.toString(), home.contains("09:12") && home.contains("迟到"));
			List<String> tiles = tiles(main, R.id.btn_atte_menu, R.id.gridview_checking_manager);
			assertTrue(tiles.toString(), tiles.contains("员工管理") && tiles.contains("工作日志"));
			// The home grid has one tile more than the order tab's list, at its end; for the
			// four-tile account in the next test that tile is the add tile. Dropping the last name
			// must therefore give the list.
			assertEquals(tiles.subList(0, tiles.size() - 1), tiles(main, R.id.btn_order_menu, R.id.fanction_listview));
			List<String> person = tab(main, R.id.btn_messcen_menu);
			assertTrue(person.contains("王建国") && person.contains("13800000001"));
			assertTrue(tab(main, R.id.btn_approve_menu).contains("暂无消息"));
		} finally {
			// Removing the record in finally keeps the shared backend list clean even when an
			// assertion fails.
			phone.backend.list("attendance_records").remove(record);
		}
	}

	@Test
	public void tilesFollowTheAccountsRights() throws Exception {
		// The second seeded account has fewer rights, so its grid shows only these four tiles, in
		// this order.
		MainActivity main = open("13800000002");
		List<String> tiles = tiles(main, R.id.btn_atte_menu, R.id.gridview_checking_manager);
		assertEquals("[我的考勤, 工作日志, 通讯录, 添加]", tiles.toString());
		assertEquals("[我的考勤, 工作日志, 通讯录]", tiles(main, R.id.btn_order_menu, R.id.fanction_listview).toString());
	}

	@Test
	public void unreadMessageShowsRedPointAndIsListed() throws Exception {
		// Logging in here only fills Settings; the activity below is built without the login
		// intent.
		phone.login("13800000001", "123456");
		HttpMessage message = new HttpMessage();
		message.setId("12");
		message.setTitle("门店盘点通知");
		message.setContent("本周六晚盘点");
		message.setTime("2016-03-01");
		message.setHour("09:00:00");
		message.setFlag("1");
		message.setOid("0");
		// The message goes straight into the local database with flag 1 before the screen exists.
		// The red point must therefore come from that table when the screen starts.
		LaucherDataBase dataBase = new LaucherDataBase(org.robolectric.RuntimeEnvironment.getApplication());
		dataBase.open();
		dataBase.insertMessageData(message);
		dataBase.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		phone.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_ms_red_point).getVisibility());
		List<String> messages = tab(main, R.id.btn_approve_menu);
		assertTrue(messages.toString(), messages.contains("门店盘点通知") && messages.contains("公告"));
	}

	@Test
	public void exitAccountOpensLoginWithAccountKept() throws Exception {
		MainActivity main = open("13800000001");
		tab(main, R.id.btn_messcen_menu);
		// Logout keeps the account id but clears the logged-in flag and empties the employee id,
		// as the asserts below require.
		main.findViewById(R.id.exit_account).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals("13800000001", Settings.getAccountId());
		assertFalse(Settings.getIsLogined());
		assertEquals("", Settings.getEmpid());
	}

	@Test
	public void backAsksThenLogsOut() throws Exception {
		MainActivity main = open("13800000001");
		// A full down-and-up back press only raises a confirm dialog. The screen finishes and
		// login opens only after the positive button.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Settings.getIsLogined());
		assertTrue(main.isFinishing());
	}
}
