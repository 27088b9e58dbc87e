/*
 * Reports whether a process is in the foreground. It scans ActivityManager's running-process list
 * for an entry whose process name equals the package name and whose importance is
 * IMPORTANCE_FOREGROUND. A missing manager or process list counts as not in the foreground.
 */
package com.zallarel.hualaishi.utils;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

/**
 * 设备状态。
 */
public class DevicesUtils {

	/**
	 * 指定包名的应用是否正在前台（用户正看着它）。推送到达时，前台就不再弹通知。
	 */
	public static boolean isHome(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (RunningAppProcessInfo info : processes) {
			if (info.processName.equals(packageName)
					&& info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
