package com.zallarel.hualaishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.webkit.WebView;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallarel.hualaishi.common.KCalendar;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app as a person would, with Robolectric as the phone: the backend stand-in, the LAUNCHER
 * activity, then the steps of -Dsteps ("type id text; click id; item id n; button text; back; wait ms;
 * open activity key=value...; photo; sms id phone; location lat lng; date id yyyy-MM-dd; push
 * json-or-clientid; fullscreen id; hold id n; time id HH:mm; pull id [up]; swipe id n"), printing each screen's
 * texts, toasts, dialogs, results and the intents for other apps, and writing target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Rule
	public Phone phone = new Phone();

	/**
	 * The open activities, bottom first; the last one is on screen.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** What happened while following: results handed back, intents for other apps; printed under the step. */
	private final StringBuilder events = new StringBuilder();
	/** The Intents of the screens started for a result, to answer the screen below when they finish. */
	private int toasts, dialogs, screen;
	/** The last camera intent and the activity that asked for it. */
	private Intent camera;
	private Activity cameraAsker;

	@Test
	public void run() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// The first LAUNCHER activity found is started; if none is found, get(0) throws.
		launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		start(launcher);
		show("start");
		String steps = System.getProperty("steps", "");
		// Steps are split on ';', so no step's text can contain one.
		for (String step : steps.split(";")) {
			if (step.trim().length() > 0) {
				// At most three parts: the word, the id, and the rest with its spaces kept, e.g.
				// "type login_account a b" types "a b".
				perform(step.trim().split("\\s+", 3));
				show(step.trim());
			}
		}
	}

	private void perform(String[] step) throws Exception {
		String word = step[0];
		if (word.equals("type")) {
			if (find(step[1]) instanceof AutoCompleteTextView)
				find(step[1]).requestFocus(); // a field typed into has the focus, so its suggestions show
			((TextView) find(step[1])).setText(step.length > 2 ? step[2] : "");
		} else if (word.equals("click") && find(step[1]) instanceof ViewPager) {
			Phone.tapPage((ViewPager) find(step[1])); // a finger on a pager taps the page shown
		} else if (word.equals("click")) {
			// a tap lands on the view, or on the nearest clickable view holding it (a list's footer)
			View view = find(step[1]);
			// Climbs until it reaches a clickable view or the root; the root is clicked even if it
			// is not clickable.
			while (!view.isClickable() && view.getParent() instanceof View)
				view = (View) view.getParent();
			view.performClick();
		} else if (word.equals("item") && find(step[1]) instanceof ViewPager) {
			((ViewPager) find(step[1])).setCurrentItem(Integer.parseInt(step[2])); // swiped to page n
		} else if (word.equals("item")) {
			// For an AutoCompleteTextView, n counts rows in the latest popup the app showed.
			AdapterView<?> list = (AdapterView<?>) (find(step[1]) instanceof AutoCompleteTextView
					? shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() // its suggestions
					: find(step[1]));
			int n = Integer.parseInt(step[2]);
			// n is an adapter position, and that row must be laid out, or getChildAt gives null.
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			list.performItemClick(row, n, list.getAdapter().getItemId(n));
		} else if (word.equals("hold")) {
			AdapterView<?> list = (AdapterView<?>) find(step[1]);
			int n = Integer.parseInt(step[2]);
			// Calls the listener directly, so a list without a long-click listener throws
			// NullPointerException.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(n - list.getFirstVisiblePosition()), n,
					list.getAdapter().getItemId(n));
		} else if (word.equals("swipe")) {
			// a finger drags row n sideways, right to left
			AdapterView<?> list = (AdapterView<?>) find(step[1]);
			View row = list.getChildAt(Integer.parseInt(step[2]) - list.getFirstVisiblePosition());
			float y = row.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			// Moves from 70% to 30% of the row's width in ten 10 ms steps of 4% each, with y fixed
			// at the row's middle.
			row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() * 0.7f, y, 0));
			for (int i = 1; i <= 10; i++)
				row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, row.getWidth() * (0.7f - 0.04f * i), y, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, row.getWidth() * 0.3f, y, 0));
		} else if (word.equals("button")) {
			String text = join(step, 1);
			// Only the top window is searched, and only a shown TextView with exactly that text
			// matches.
			View button = findText(top(), text);
			if (button == null)
				throw new IllegalArgumentException("no button " + text);
			button.performClick();
		} else if (word.equals("back")) {
			// A showing dialog takes the back key before the activity does, as on a phone.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.onBackPressed();
			} else {
				Activity activity = current();
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		} else if (word.equals("wait")) {
			final long end = System.currentTimeMillis() + Long.parseLong(step[1]);
			// Waits through the looper, so timers that fall due during the wait run as they would.
			Phone.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() >= end;
				}
			});
		} else if (word.equals("open")) {
			String[] args = join(step, 1).split("\\s+");
			// a class under activity/ may be named from there: "NoticeActivity", "pay.MyWalletTransferActivity"
			String name = args[0].startsWith("com.") ? args[0] : "com.zallarel.hualaishi.activity." + args[0];
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
			for (int i = 1; i < args.length; i++) {
				// Splits at the first '=', so a value may contain '='. An argument without '='
				// throws StringIndexOutOfBoundsException.
				String key = args[i].substring(0, args[i].indexOf('=')), value = args[i].substring(args[i].indexOf('=') + 1);
				// Bean[json array]: a list of that bean (under bean.result unless named in full), as a screen hands it on
				Matcher list = Pattern.compile("^([\\w.]+)(\\[.*\\])$").matcher(value);
				if (list.matches()) {
					// Example: Item[{...}] is read as a list of
					// com.zallarel.hualaishi.bean.result.Item.
					String bean = list.group(1).contains(".") ? list.group(1) : "com.zallarel.hualaishi.bean.result." + list.group(1);
					intent.putExtra(key, (ArrayList<?>) new Gson().fromJson(list.group(2),
							TypeToken.getParameterized(ArrayList.class, Class.forName(bean)).getType()));
				} else {
					intent.putExtra(key, value);
				}
			}
			// The screen below is paused and stopped first, as when one activity opens another.
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).pause().stop();
			start(intent);
		} else if (word.equals("photo")) {
			if (camera == null)
				throw new IllegalStateException("no camera intent yet");
			Phone.takePhoto(cameraAsker, camera);
			// One photo per camera intent; a second photo step throws until the app asks again.
			camera = null;
		} else if (word.equals("sms")) {
			// plays the phone's inbox: the code the payment platform stand-in last sent to that number
			for (JsonElement sms : phone.backend.list("pay_sms")) {
				// Every matching message is typed in turn, so the field ends up holding the last
				// one listed.
				if (step[2].equals(sms.getAsJsonObject().get("mobileNo").getAsString()))
					((TextView) find(step[1])).setText(sms.getAsJsonObject().get("code").getAsString());
			}
		} else if (word.equals("location")) {
			LocationClient.setLocation(Double.parseDouble(step[1]), Double.parseDouble(step[2]));
		} else if (word.equals("pull")) {
			// a finger drags the list down from its top (refresh) or, with "up", up at its end (load more)
			AbsListView list = (AbsListView) find(step[1]);
			boolean up = step.length > 2 && step[2].equals("up");
			list.setSelection(up ? list.getCount() - 1 : 0); // scrolled to that end first
			// Idling lays the list out at its new position before the drag starts.
			shadowOf(Looper.getMainLooper()).idle();
			float from = list.getHeight() / 2f;
			// Half the list's height, e.g. 400 px for an 800 px list, covered in ten steps of 40
			// px.
			float by = (up ? -1 : 1) * list.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
			for (int i = 1; i <= 10; i++)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, from + by * i / 10, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, from + by, 0));
		} else if (word.equals("date")) {
			String[] ymd = step[2].split("-");
			if (find(step[1]) instanceof KCalendar)
				Phone.pickDay((KCalendar) find(step[1]), step[2]);
			else
				((DatePicker) find(step[1])).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1,
					Integer.parseInt(ymd[2]));
		} else if (word.equals("time")) {
			String[] hm = step[2].split(":");
			TimePicker picker = (TimePicker) find(step[1]);
			picker.setCurrentHour(Integer.parseInt(hm[0]));
			picker.setCurrentMinute(Integer.parseInt(hm[1]));
		} else if (word.equals("fullscreen")) {
			// a page's video goes full screen: the WebView hands its WebChromeClient the video's view
			WebView page = (WebView) find(step[1]);
			View video = new View(page.getContext());
			video.setBackgroundColor(Color.BLACK);
			shadowOf(page).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
				public void onCustomViewHidden() {
				}
			});
		} else if (word.equals("push")) {
			Phone.push(join(step, 1));
		} else {
			throw new IllegalArgumentException("unknown step " + word);
		}
	}

	private static String join(String[] parts, int from) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i < parts.length; i++)
			text.append(i > from ? " " : "").append(parts[i]);
		return text.toString();
	}

	private void start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true)); // shown, its window has the focus
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	/** Waits for the replies, then follows started and finished activities until nothing moves. */
	private void follow() throws Exception {
		boolean moved = true;
		while (moved) {
			phone.settle();
			moved = false;
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A camera request is held for the photo step rather than followed, so moved stays
			// false.
			if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
				camera = next;
				cameraAsker = current();
				System.out.println("camera: waiting for the photo step");
			} else if (next != null && next.getComponent() != null) {
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).pause().stop();
				start(next);
				moved = true;
			} else if (next != null) {
				events.append("intent: " + next.getAction() + " " + next.getData() + "\n");
			}
			// Runs top down, so removing at i leaves the lower indexes in place.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					// Only a finished top screen hands its result down and brings the screen below
					// back.
					boolean wasTop = i == stack.size() - 1;
					Intent result = shadowOf(stack.get(i).get()).getResultIntent();
					if (result != null)
						events.append("result: " + shadowOf(stack.get(i).get()).getResultCode() + " " + result.getExtras() + "\n");
					Activity finished = stack.remove(i).pause().stop().destroy().get();
					if (wasTop && !stack.isEmpty()) {
						try { // the result goes to the activity that started it for one
							// receiveResult throws when current did not start the finished screen
							// for a result; such a finish goes unanswered.
							shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
									shadowOf(finished).getResultIntent());
						} catch (RuntimeException startedWithoutResult) {
						}
						stack.get(stack.size() - 1).restart().resume();
					}
					moved = true;
				}
			}
		}
	}

	/** The topmost window's views: a showing popup of the top activity or a dialog, else the activity. */
	private View top() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A popup counts only when it was made from the top activity, so one left by a screen
		// below is passed over.
		if (popup != null && popup.isShowing() && popup.getContentView().getContext() == current())
			return popup.getContentView().getRootView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			return dialog.getWindow().getDecorView();
		return current().getWindow().getDecorView();
	}

	private View find(String idName) throws Exception {
		int id;
		try {
			id = com.tz.fivecourier.R.id.class.getField(idName).getInt(null);
		} catch (NoSuchFieldException e) { // a view that the framework draws: a DatePickerDialog's datePicker
			id = Resources.getSystem().getIdentifier(idName, "id", "android");
		}
		View view = top().findViewById(id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (view == null && (dialog == null || !dialog.isShowing())) // a popup that is not modal: an EditText's error
			view = current().getWindow().getDecorView().findViewById(id);
		if (view == null)
			throw new IllegalArgumentException("no view " + idName + " on this screen");
		return view;
	}

	private static View findText(View view, String text) {
		// Hidden views never match, and the first match of a depth-first walk wins.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private void show(String step) throws Exception {
		follow();
		System.out.println("== " + step + " -> " + (stack.isEmpty() ? "(no activity)" : current().getClass().getName()));
		if (stack.isEmpty())
			return;
		System.out.print(events);
		events.setLength(0);
		View root = top();
		print(root);
		if (current().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			System.out.println("orientation: landscape");
		// Only the newest toast is printed, so several toasts in one step show as a single line.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> open = ShadowDialog.getShownDialogs();
		// dialogs counts the dialogs already printed, so each one prints once over the whole run.
		for (; dialogs < open.size(); dialogs++) {
			Dialog dialog = open.get(dialogs);
			if (dialog instanceof AlertDialog)
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
						+ shadowOf((AlertDialog) dialog).getMessage());
			else
				System.out.println("dialog: " + dialog.getClass().getName());
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		// A root with no size gets no picture but still uses up a number, so the file numbers can
		// skip.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The number is the show call's count: 00 for start, then one per step.
			FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", screen)));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen: target/screens/" + String.format("%02d.png", screen));
		}
		screen++;
	}

	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
				System.out.println(name(view) + ": " + text.toString().replace('\n', ' '));
		}
		if (view instanceof WebView) // WebViews load nothing here: the page they were handed
			System.out.println(name(view) + ": " + page(shadowOf((WebView) view).getLastLoadedUrl()));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}

	/** A web view's URL and the start of its page's text, fetched through the proxy setting. */
	private static String page(String url) {
		try {
			InputStream in = new URL(url).openStream();
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			// Script and style blocks go with their contents, every tag becomes a space, and runs
			// of whitespace shrink to one.
			String text = html.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			// Cut to 200 characters.
			return url + " -> " + (text.length() > 200 ? text.substring(0, 200) + "…" : text);
		} catch (IOException e) { // no URL yet, or no such page
			return url;
		}
	}

	private static String name(View view) {
		if (view.getId() == View.NO_ID)
			return "-";
		try {
			// Throws for an id that is no resource, such as one set in code; the number is printed
			// then.
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "#" + view.getId();
		}
	}
}
