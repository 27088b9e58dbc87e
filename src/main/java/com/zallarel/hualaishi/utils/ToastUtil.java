/*
 * Shows short toasts. The String overload trims the text, ignores null or blank input and posts
 * the toast through a Handler bound to the context's main looper, so it can be called from a
 * background thread. The int overload shows a resource-id toast directly on the calling thread.
 */
package com.zallarel.hualaishi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * The most recent text queued; it is overwritten by each call and set back to "" once a toast
	 * is shown.
	 */
	private static String str = "";

	public static void showShort(Context context, String sec) {
		// Whitespace-only text passes this check, because the string is trimmed only afterwards;
		// the emptiness test after trimming drops it.
		if (context == null || sec == null || sec.equals("")) {
			return;
		}
		final String text = sec.trim(); // 每条提示带着自己的文字：连着两条时，共用的 str 已被后一条改写
		Handler h = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 11:
					Context context = (Context) msg.obj;
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
					str = "";
					break;
				default:
					break;
				}
			}
		};

		str = sec.trim();
		if (!str.equals("")) {
			Message msg = new Message();
			msg.obj = context;
			msg.what = 11;
			// The handler runs handleMessage on the main looper, where case 11 builds and shows
			// the toast.
			h.sendMessage(msg);
		}

	}

	public static void showShort(Context context, int sec) {
		if (context == null) {
			return;
		}
		// sec is a string resource id, and Toast looks up the text itself.
		Toast.makeText(context, sec, Toast.LENGTH_SHORT).show();
	}
}
