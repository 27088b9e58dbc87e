/*
 * Covers push messages from arrival to being opened. payload() builds the JSON body a push
 * carries, and Phone.push delivers it, or a bare client id, to the app. stored() reads the local
 * message table back as sorted id/oid/flag strings, so the order rows were stored in does not
 * matter. With the app reported as running in the background, each push is stored and posts a
 * notification whose target screen depends on the message id. Order ids split into one row per
 * order, and a repeated id and order is stored once. Opening rows from the message tab routes by
 * id, marks each opened row read and clears the red point after resume.
 */
package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.activity.pay.MyWalletLoginActivity;
import com.zallarel.hualaishi.activity.pay.MyWalletRegisterAuthenticationActivity;
import com.zallarel.hualaishi.bean.request.HttpMessage;
import com.zallarel.hualaishi.database.LaucherDataBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * Values are joined without escaping, so ids and titles here must hold no quotes. A null
	 * orderIds leaves the key out.
	 */
	private static String payload(String id, String title, String orderIds) {
		return "{\"title\":\"" + title + "\",\"content\":\"请查看\",\"transmissionContent\":\"" + id + "\""
				+ (orderIds == null ? "" : ",\"orderIds\":\"" + orderIds + "\"") + "}";
	}

	private static List<String> stored() {
		LaucherDataBase dataBase = new LaucherDataBase(RuntimeEnvironment.getApplication());
		dataBase.open();
		List<String> rows = new ArrayList<String>();
		for (HttpMessage message : dataBase.getMessageData())
			rows.add(message.getId() + "/" + message.getOid() + "/" + message.getFlag());
		dataBase.close();
		// Sorting is by string, so 10/... sorts before 9/..., and 12, 7, 8 come before 9.
		Collections.sort(rows);
		return rows;
	}

	/** The screen a notification opens when tapped. */
	private static String target(Notification notification) {
		// Unwraps the notification's PendingIntent to the Intent it was created with.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void pushStoresMessagesAndNotifiesWhenTheAppIsBehind() throws Exception {
		// The app's own process is reported with background importance, the state in which a push
		// must raise a notification.
		ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo();
		behind.processName = RuntimeEnvironment.getApplication().getPackageName();
		behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(behind));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Phone.push(payload("10", "新订单", "167,168"));
		// The repeat push for order 168 must not add a second 10/168 row, as the next assert
		// shows.
		Phone.push(payload("10", "新订单", "168"));
		assertEquals("[10/167/1, 10/168/1]", stored().toString());
		// Looks up the notification posted under id 0; each later push is read through the same
		// id.
		Notification order = shadowOf(notifications).getNotification(0);
		assertEquals("新订单", shadowOf(order).getContentTitle().toString());
		assertEquals(LoadingActivity.class.getName(), target(order));

		Phone.push(payload("9", "工资已发放", null));
		assertEquals("[10/167/1, 10/168/1, 9/0/1]", stored().toString());
		assertEquals(SalaryListActivity.class.getName(), target(shadowOf(notifications).getNotification(0)));
		Phone.push(payload("8", "钱包开户", null));
		assertEquals(MyWalletRegisterAuthenticationActivity.class.getName(),
				target(shadowOf(notifications).getNotification(0)));

		// the client id the service hands over goes to the server with the next login
		Phone.push("cid-0001");
		// The bare string is kept under cid in the initcid preferences.
		assertEquals("cid-0001", RuntimeEnvironment.getApplication().getSharedPreferences("initcid", 0)
				.getString("cid", ""));
		phone.login("13800000002", "123456");
		// Index 1 of the employees list must be the record of the account that just logged in.
		assertEquals("cid-0001", phone.backend.list("employees").get(1).getAsJsonObject().get("cid").getAsString());
	}

	@Test
	public void openingMessagesMarksThemReadAndGoesWhereTheirIdSays() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				phone.login("13800000001", "123456")).setup();
		MainActivity main = controller.get();
		// Ids 9, 12, 8 and 7 each route to a different screen. Id 11 carries two orders and so
		// adds two rows.
		for (String id : new String[] { "9", "12", "8", "7" })
			Phone.push(payload(id, "消息" + id, null));
		Phone.push(payload("11", "退单", "167,168"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_ms_red_point).getVisibility());
		main.findViewById(R.id.btn_approve_menu).performClick();
		phone.settle();
		ListView list = (ListView) main.findViewById(R.id.message_listview);
		assertTrue(Phone.texts(list).toString(), Phone.texts(list).containsAll(Arrays.asList("订单", "退单", "我的", "消息7")));

		// newest first: 11/168, 11/167, 7, 8, 12, 9 (rows start after the pull header)
		String[] expected = { MallOrdMangerDetailsActivity.class.getName() + " 168",
				MallOrdMangerDetailsActivity.class.getName() + " 167", MyWalletLoginActivity.class.getName() + " null",
				MyWalletRegisterAuthenticationActivity.class.getName() + " null", MainActivity.class.getName() + " null",
				SalaryListActivity.class.getName() + " null" };
		for (int row = 0; row < expected.length; row++) {
			// Position row + 1 skips the pull header, and the id passed is row.
			list.performItemClick(null, row + 1, row);
			Intent next = shadowOf(main).getNextStartedActivity();
			// Only order rows carry an orderid extra; for the others getStringExtra returns null.
			assertEquals(expected[row], next.getComponent().getClassName() + " " + next.getStringExtra("orderid"));
		}
		assertEquals("[11/167/0, 11/168/0, 12/0/0, 7/0/0, 8/0/0, 9/0/0]", stored().toString());
		// On resume the red point is worked out again from the table, which is now all read.
		controller.pause().resume();
		phone.settle();
		assertEquals(View.GONE, main.findViewById(R.id.iv_ms_red_point).getVisibility());
	}
}
