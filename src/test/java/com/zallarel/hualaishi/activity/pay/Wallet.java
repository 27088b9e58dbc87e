package com.zallarel.hualaishi.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Steps the wallet tests share: logging in, following the screens the app starts, the platform's data. */
final class Wallet {

	private Wallet() {
	}

	/** Keeps the stand-in's data as it is before a test and puts it back after it. */
	static final class Data extends ExternalResource {
		private JsonObject kept;

		@Override
		protected void before() throws Exception {
			// Copied deeply, so edits a test makes to the live data do not reach the kept copy.
			kept = Backend.start().data.deepCopy();
		}

		@Override
		protected void after() {
			try {
				// Each top-level list is put back under its key, replacing the edited one. A key
				// added during the test and not kept stays.
				for (Map.Entry<String, JsonElement> entry : kept.entrySet())
					Backend.start().data.add(entry.getKey(), entry.getValue());
			} catch (Exception e) {
				// after() cannot throw a checked exception, so it is wrapped.
				throw new IllegalStateException(e);
			}
		}
	}

	/** Logs in to the app, then to the wallet on its log-in screen; returns the wallet home. */
	static MyWalletMainActivity login(Phone phone, String account, String password) throws Exception {
		// The app password is always "123456"; the password argument is the wallet's own.
		phone.login(account, "123456");
		MyWalletLoginActivity login = Robolectric.buildActivity(MyWalletLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login)).setText(password);
		login.findViewById(R.id.btn_mywallet_load).performClick();
		phone.settle();
		return next(phone, MyWalletMainActivity.class);
	}

	/** Logs in to the wallet as 13800000001 and opens the home grid's tile at that position. */
	static <T extends Activity> T tile(Phone phone, int position, Class<T> type) throws Exception {
		GridView grid = (GridView) login(phone, "13800000001", "abc123").findViewById(R.id.gridview_mywallet);
		// getChildAt counts from the first visible child, so the position must be on screen.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return next(phone, type);
	}

	/** The screen the app started last, which must be of that type; opened as the system would. */
	static <T extends Activity> T next(Phone phone, Class<T> type) throws Exception {
		Intent intent = started(type);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		phone.settle();
		return activity;
	}

	/** The next Intent the app started, which must be for that type. */
	static Intent started(Class<? extends Activity> type) throws Exception {
		// Waits until any screen has been started. A start for another type then fails the
		// assertion below instead of being skipped.
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A null intent compares null against the name, so it fails as an assertion, not as a
		// NullPointerException.
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** The pay password popup the asker started: types the password, confirms, hands the result back. */
	static void payPassword(Phone phone, Activity asker, String password) throws Exception {
		Intent request = started(MyWalletCommonPwdActivity.class);
		MyWalletCommonPwdActivity popup = Robolectric.buildActivity(MyWalletCommonPwdActivity.class, request).setup().get();
		type(popup, R.id.wallet_input_pwd_et, password);
		popup.findViewById(R.id.btn_revenue_ok).performClick();
		// Passing the same request Intent lets the asker's onActivityResult receive the request
		// code it started the popup with.
		shadowOf(asker).receiveResult(request, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		phone.settle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Presses the view and waits for the replies; returns the latest toast. */
	static String click(Phone phone, Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		phone.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks for an SMS code with that button and returns the code the platform sent to the phone. */
	static String sms(final Phone phone, Activity activity, int button, final String mobile) throws Exception {
		activity.findViewById(button).performClick();
		Phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the code only once the platform has gone quiet and holds a record for that
				// number.
				return phone.backend.quiet(300) && wallet(phone, "pay_sms", mobile) != null;
			}
		});
		return wallet(phone, "pay_sms", mobile).get("code").getAsString();
	}

	/** Lets the 60 s countdown of the SMS button run out. */
	static void waitOutCountdown() {
		// 61 s, one more than the countdown, so its last tick has run.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
	}

	/** The platform's record in that list for a phone number (a wallet, an SMS). */
	static JsonObject wallet(Phone phone, String list, String mobile) {
		for (JsonElement e : phone.backend.list(list)) {
			JsonObject o = e.getAsJsonObject();
			// Records with a userId match on it and the others on mobileNo. A record with neither
			// key throws a NullPointerException.
			String key = o.has("userId") ? "userId" : "mobileNo";
			if (mobile.equals(o.get(key).getAsString()))
				return o;
		}
		// Null when nothing matches; sms polls on this.
		return null;
	}
}
