package com.zallarel.hualaishi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {
	private static String str = "";

	public static void showShort(Context context, String sec) {
		if (context == null || sec == null || sec.equals("")) {
			return;
		}
		Handler h = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 11:
					Context context = (Context) msg.obj;
					Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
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
			h.sendMessage(msg);
		}

	}

	public static void showShort(Context context, int sec) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, sec, Toast.LENGTH_SHORT).show();
	}
}
