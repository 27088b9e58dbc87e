package com.zallarel.hualaishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.LoginActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The shared rule: starts the backend stand-in once per JVM and waits for the app's replies. */
public class Phone extends ExternalResource {

	private static final long LIMIT_MS = 15000;
	public Backend backend;

	@Override
	protected void before() throws Exception {
		backend = Backend.start();
	}

	/** Logs in through the login screen as a person would; returns the Intent of the screen it opened. */
	public Intent login(String account, String password) throws Exception {
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
				LoginActivity.class));
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.login_account)).setText(account);
		((TextView) activity.findViewById(R.id.login_password)).setText(password);
		final int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.login_btn).performClick();
		// the first request of a busy JVM may reach the backend late: wait for the login's outcome
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing() || ShadowToast.shownToastCount() > toasts;
			}
		});
		settle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the screen that the app starts next, checks that it is a type, and opens it as the phone does. */
	public <T extends Activity> T next(Class<T> type) throws Exception {
		settle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getName() + " to start, not " + intent);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The texts a person sees under the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown())
			return texts;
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
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(0x33, 0x99, 0xcc));
		File file = new File(output.getPath());
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(asker).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * Delivers a broadcast to the app's push receiver as the Getui service would: a JSON payload
	 * (action 10001, with a task and message id), or else a client id (action 10002).
	 */
	public static void push(String payloadOrClientId) throws Exception {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = new Intent("com.igexin.sdk.action." + app).setPackage(app);
		if (payloadOrClientId.startsWith("{")) {
			intent.putExtra("action", 10001);
			intent.putExtra("payload", payloadOrClientId.getBytes("UTF-8"));
			intent.putExtra("taskid", "task-" + SystemClock.uptimeMillis());
			intent.putExtra("messageid", "message-" + SystemClock.uptimeMillis());
		} else {
			intent.putExtra("action", 10002);
			intent.putExtra("clientid", payloadOrClientId);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; false when the limit passed first. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + LIMIT_MS;
		while (System.currentTimeMillis() < end) {
			// the looper's clock moves with real time, so delayed posts run as on a phone
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			if (condition.call())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Runs the main looper until the backend has been quiet for a while (requests in flight answered)
	 * and no post is due within two seconds, or, past 2.5 s, one keeps coming back (a cursor's blink, a
	 * countdown); requests sent while it runs reach the backend well within its first 300 ms.
	 */
	public void settle() throws Exception {
		final long start = System.currentTimeMillis();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
				long passed = System.currentTimeMillis() - start;
				return passed >= 300 && backend.quiet(300)
						&& (next == 0 || next > SystemClock.uptimeMillis() + 2000 || passed >= 2500);
			}
		});
	}
}
