/*
 * Decides at construction time between an update prompt and moving on. The constructor parses the
 * JSON with Gson and compares its version with the installed versionName segment by segment. It
 * then either shows a non-cancelable dialog or calls goNext. Downloading runs on a worker thread
 * that saves the APK through FileUtils, then posts back to the main looper to dismiss the progress
 * dialog and either start the installer or report failure. Skipping, cancelling and failed
 * downloads end in goNext, and a successful download ends in install; both close the current
 * Activity when finish is set.
 */
package com.zallarel.hualaishi.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * 版本检查。versionJson 是服务器 checkVersion 返回的 data（一个 JSON 串）：
 * {"version":"1.2.0","url":"http://…/app.apk","content":"更新说明"}。
 * version 比本机 versionName 新就弹框让用户下载安装，否则（或用户取消、下载失败）直接进入 next。
 * finish 为 true 时，进入 next 后关掉当前界面。
 */
public class VersionCheck {

	private final Context context;
	private final Class<?> next;
	private final boolean finish;
	/**
	 * Bound to the main looper whatever thread builds the object, so download results reach the UI
	 * thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public VersionCheck(Context context, Class<?> next, boolean finish, String versionJson) {
		this.context = context;
		this.next = next;
		this.finish = finish;

		JsonObject info = parse(versionJson);
		String version = info == null ? null : getString(info, "version");
		String url = info == null ? null : getString(info, "url");
		// A missing field, malformed JSON or a version that is not newer skips the dialog. The
		// context must be able to show a dialog when an update is offered.
		if (version != null && url != null && compare(version, getVerName(context)) > 0) {
			showUpdateDialog(version, url, info == null ? null : getString(info, "content"));
		} else {
			goNext();
		}
	}

	/** 本机版本名（versionName） */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 本机包名 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	private static JsonObject parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			JsonElement element = JsonParser.parseString(json);
			// A JSON array or primitive is treated like invalid input.
			return element.isJsonObject() ? element.getAsJsonObject() : null;
		} catch (JsonParseException e) {
			return null;
		}
	}

	private static String getString(JsonObject obj, String name) {
		JsonElement e = obj.get(name);
		// An explicit JSON null and an absent key both read as null; numbers come back as their
		// text.
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** 按点分的数字逐段比较版本号，如 1.10 > 1.9 */
	private static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		// A null local version is compared as an empty string, whose single empty segment reads as
		// 0.
		String[] pb = (b == null ? "" : b).split("\\.");
		// The shorter version is padded with zeros: 1.2 against 1.2.0 is equal, and 1.10 against
		// 1.9 returns 1 at the second segment.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? toInt(pa[i]) : 0;
			int y = i < pb.length ? toInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		// Non-digits are dropped before parsing, so 2-beta reads as 2 and a letters-only segment
		// reads as 0.
		String digits = s.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	private void showUpdateDialog(String version, final String url, String content) {
		String message = "发现新版本 " + version + (content == null ? "" : "\n" + content);
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goNext();
					}
				})
				.show();
	}

	private void download(final String url) {
		final ProgressDialog progress = ProgressDialog.show(context, "", "正在下载新版本...", true);
		// getExternalFilesDir returns null when external storage is unavailable, so internal
		// storage is used instead.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		final File apk = new File(dir, "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = save(url, apk);
				// Dismissing dialogs, showing toasts and starting activities belong on the main
				// thread, hence the post.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						progress.dismiss();
						if (ok) {
							install(apk);
						} else {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
							goNext();
						}
					}
				});
			}
		}).start();
	}

	/** 下载到 file，成功返回 true */
	private static boolean save(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 15 seconds to connect and 30 seconds between reads; any status other than 200
			// counts as failure.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			File dir = file.getParentFile();
			// write2SDFromInput does not close the stream, so it is closed in the finally block
			// below.
			return new FileUtils().write2SDFromInput(dir.getPath(), file.getName(), in) != null;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 交给系统安装器 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// goNext is not called on this path; the system installer takes over.
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	private void goNext() {
		Intent intent = new Intent(context, next);
		context.startActivity(intent);
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
