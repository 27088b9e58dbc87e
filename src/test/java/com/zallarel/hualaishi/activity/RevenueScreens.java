package com.zallarel.hualaishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.bean.request.AddFanction;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** What the revenue screens' tests share: the phone and moving between screens. */
public abstract class RevenueScreens {

	@Rule
	public Phone phone = new Phone();

	/** Logs in and taps the home tab's tile of that name; answers the screen it opened. */
	<T extends Activity> ActivityController<T> tile(String account, String name, Class<T> type) throws Exception {
		// The answer of login is the intent MainActivity is built with, so the home screen opens
		// as that account.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login(account, "123456")).setup().get();
		phone.settle();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview_checking_manager);
		Adapter tiles = grid.getAdapter();
		// Every tile with that name is clicked, not just the first, and items other than
		// AddFanction are skipped. If no tile matches, nothing starts and next fails with "nothing
		// started".
		for (int i = 0; i < tiles.getCount(); i++) {
			if (tiles.getItem(i) instanceof AddFanction && name.equals(((AddFanction) tiles.getItem(i)).getName()))
				grid.performItemClick(null, i, tiles.getItemId(i));
		}
		return next(main, type);
	}

	/** Builds the screen that from started, as the system would, once it checked that it is of that type. */
	<T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws Exception {
		// Robolectric removes the intent it answers here, so a second call for the same start
		// finds nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// Only the class name is compared, so the screen that is built is always the one that was
		// started.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(intent, type);
	}

	<T extends Activity> ActivityController<T> open(Intent intent, Class<T> type) throws Exception {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		phone.settle();
		return screen;
	}

	void click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		phone.settle();
	}

	/** Clicks, then waits for the toast that answers it (the payment platform's first https call may start late). */
	String clickForToast(Activity screen, int id) throws Exception {
		// The count is taken before the click, so a toast already shown, even with the same text,
		// does not end the wait.
		final int shown = ShadowToast.shownToastCount();
		screen.findViewById(id).performClick();
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown;
			}
		});
		phone.settle();
		return toast();
	}

	/** Waits until the view shows the text (a reply that follows a delayed post may come after settle); answers its texts. */
	static List<String> shown(final View view, final String text) throws Exception {
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Phone.texts(view).contains(text);
			}
		});
		return Phone.texts(view);
	}

	static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * This is the latest toast ever shown, not one tied to the last action.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Answers the first stored report with that busId, or null when there is none. A stored entry
	 * without busId makes get answer null and the lookup throw.
	 */
	JsonObject report(String busId) {
		for (JsonElement e : phone.backend.list("revenue_reports")) {
			if (busId.equals(e.getAsJsonObject().get("busId").getAsString()))
				return e.getAsJsonObject();
		}
		return null;
	}
}
