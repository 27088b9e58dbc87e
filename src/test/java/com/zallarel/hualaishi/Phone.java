package com.zallarel.hualaishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.LoginActivity;
import com.zallarel.hualaishi.activity.MainActivity;
import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.common.KCalendar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.zallarel.hualaishi.http.HttpClient;

import backend.Backend;

/** The shared rule: starts the backend stand-in once per Robolectric sandbox and waits for the app's replies. */
public class Phone extends ExternalResource {

	/**
	 * Each waitFor gives up after 15 s of real time. settle ignores the false it returns, so a
	 * screen that never settles costs 15 s rather than failing.
	 */
	private static final long LIMIT_MS = 15000;
	public Backend backend;
	private JsonObject saved;

	@Override
	protected void before() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's clock shows today, not 1970
		backend = Backend.start();
		// A deep copy, so the test's writes to backend.data do not reach the saved state.
		saved = backend.data.deepCopy();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its SD card
		// Registered under the MediaStore authority, so calls the app makes to that provider reach
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/**
	 * Puts back the backend's data as it was before the test, and closes the dialogs still open, as
	 * leaving the app would: screens dismiss their loading dialogs from timer threads that outlive the test.
	 */
	@Override
	protected void after() {
		// Only the saved keys are put back; a key the test added stays in backend.data.
		for (String key : saved.keySet())
			backend.data.add(key, saved.get(key));
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			dialog.dismiss();
	}

	/**
	 * The phone's media scanner, which Android asks for a camera intent's file:// output (old target
	 * SDKs): it keeps the file's Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Queries find nothing and writes change nothing; only call answers.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Logs in through the login screen as a person would; returns the Intent of the screen it opened. */
	public Intent login(String account, String password) throws Exception {
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
				LoginActivity.class));
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.login_account)).setText(account);
		((TextView) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		// Lets the login request reach the backend and its reply come back before the next screen
		// is looked for.
		settle();
		// Null when the login started no screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the screen that the app starts next, checks that it is a type, and opens it as the phone does. */
	public <T extends Activity> T next(Class<T> type) throws Exception {
		settle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// intent may be null here, and the message then ends in "not null".
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getName() + " to start, not " + intent);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Settles again, so the new screen's own first requests are answered before it is
		// returned.
		settle();
		return activity;
	}

	/** The laid-out row of a list that shows text. */
	public static View row(View list, String text) {
		// Only the children laid out are searched, so a row scrolled out of view is not found.
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			if (texts(((ViewGroup) list).getChildAt(i)).contains(text))
				return ((ViewGroup) list).getChildAt(i);
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** Logs in, opens the main screen and taps the home tab's tile of that name; returns the Intent it started. */
	public Intent tile(String account, String name) throws Exception {
		// Every tile() login uses the password 123456.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, login(account, "123456")).setup().get();
		settle();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview_checking_manager);
		for (int i = 0; i < grid.getCount(); i++) {
			Object tile = grid.getItemAtPosition(i);
			if (tile instanceof AddFanction && name.equals(((AddFanction) tile).getName())) {
				// Assumes the grid is at its top, so child i is the view of position i.
				grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
				settle();
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** The texts a person sees under the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view hides all it holds, so the walk stops there.
		if (!view.isShown())
			return texts;
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/**
	 * Plays the camera: writes a small picture to the EXTRA_OUTPUT file of the camera intent and hands
	 * RESULT_OK to the activity that asked for it.
	 */
	public static void takePhoto(Activity asker, Intent camera) throws Exception {
		// Precondition: the intent carries EXTRA_OUTPUT as a file Uri, whose getPath is used as a
		// local path.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(0x33, 0x99, 0xcc));
		File file = new File(output.getPath());
		// The folder may only have been named by the asker, so it is created here.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The data Intent is null, as with a camera that wrote its picture to EXTRA_OUTPUT.
		shadowOf(asker).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * Taps the day on the calendar as a finger would, first turning the calendar to the day's month as
	 * its month buttons do.
	 */
	public static void pickDay(KCalendar calendar, String yyyyMMdd) throws Exception {
		Calendar day = Calendar.getInstance();
		// Locale.US keeps the parse independent of the phone's locale. A day that does not parse
		// throws ParseException.
		day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(yyyyMMdd));
		// Calendar counts months from 0; KCalendar counts them from 1.
		int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH) + 1;
		if (year != calendar.getCalendarYear() || month != calendar.getCalendarMonth())
			calendar.showCalendar(year, month);
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(year, month - 1, 1);
		// the grid starts on the Sunday of the 1st's week, under a weekday row 0.6 cells high
		int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Six week rows plus the 0.6-high weekday row make 6.6 cell heights.
		float w = calendar.getWidth() / 7f, h = calendar.getHeight() / 6.6f;
		// The tap lands at the cell's centre: row r sits at r + 0.6 + 0.5 cell heights.
		float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 1.1f) * h;
		long now = SystemClock.uptimeMillis();
		calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The same position 50 ms later reads as a tap, not a drag.
		calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * A finger's tap on the page a pager shows, once the pager is at rest (a tap on a moving pager only
	 * stops it). Nothing draws frames here between steps, so its scroll goes on as the frames would.
	 */
	public static void tapPage(final ViewPager pager) throws Exception {
		// The field is private, so it is read by reflection, and getDeclaredField throws if
		// ViewPager has no such field.
		final Field state = ViewPager.class.getDeclaredField("mScrollState");
		state.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				pager.computeScroll();
				// If the pager never comes to rest, the tap still happens once the 15 s limit has
				// passed.
				return state.getInt(pager) == ViewPager.SCROLL_STATE_IDLE;
			}
		});
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Delivers a broadcast to the app's push receiver as the Getui service would: a JSON payload
	 * (action 10001, with a task and message id), or else a client id (action 10002).
	 */
	public static void push(String payloadOrClientId) throws Exception {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = new Intent("com.igexin.sdk.action." + app).setPackage(app);
		// Anything starting with "{" is taken as a payload, and any other text as a client id.
		if (payloadOrClientId.startsWith("{")) {
			intent.putExtra("action", 10001);
			intent.putExtra("payload", payloadOrClientId.getBytes("UTF-8"));
			// Both ids come from the uptime clock, so two pushes in the same millisecond share
			// them.
			intent.putExtra("taskid", "task-" + SystemClock.uptimeMillis());
			intent.putExtra("messageid", "message-" + SystemClock.uptimeMillis());
		} else {
			intent.putExtra("action", 10002);
			intent.putExtra("clientid", payloadOrClientId);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// The receiver runs on the main looper; idling it delivers the broadcast before push
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; false when the limit passed first. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// Real time bounds the wait, because idleFor moves the looper's clock forward on its own.
		long end = System.currentTimeMillis() + LIMIT_MS;
		while (System.currentTimeMillis() < end) {
			// the looper's clock moves with real time, so delayed posts run as on a phone
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			if (condition.call())
				return true;
			// The sleep gives the app's other threads, such as the HTTP pool, time to run between
			// checks.
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Runs the main looper until the app's requests are answered, the backend has been quiet for a
	 * while, and no post is due within two seconds, or, past 2.5 s, one keeps coming back (a cursor's
	 * blink, a countdown) and none is due now. A request that a post sends (from a thread of its own,
	 * too) reaches the backend well within 300 ms of the post's run.
	 */
	public void settle() throws Exception {
		final long start = System.currentTimeMillis();
		final long[] ran = { start };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A value of 0 is read as nothing scheduled.
				long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
				// A post due within 20 ms counts as running now and restarts the 300 ms quiet
				// spell.
				if (next != 0 && next <= SystemClock.uptimeMillis() + 20)
					ran[0] = System.currentTimeMillis(); // the next idle runs it
				long passed = System.currentTimeMillis() - start;
				// Example: a cursor blinking every 500 ms is never due more than 2 s ahead, so
				// this holds only after 2.5 s, at a moment when the blink is not yet due.
				return System.currentTimeMillis() - ran[0] >= 300 && backend.quiet(300) && requests() == 0
						&& (next == 0 || next > SystemClock.uptimeMillis() + 2000
								|| passed >= 2500 && next > SystemClock.uptimeMillis()); // a due reply still runs
			}
		});
	}

	/** The app's HttpClient requests not yet answered (a busy machine may not have sent them yet). */
	private static int requests() {
		try {
			Field client = HttpClient.class.getDeclaredField("client");
			client.setAccessible(true);
			// client is static, hence get(null). Its pool must be a ThreadPoolExecutor for the
			// cast to work.
			ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
			// Running plus queued tasks, so a request handed to the pool counts before it starts.
			return pool.getActiveCount() + pool.getQueue().size();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
