/*
 * Runs requests to the wallet payment platform. getHttpsResponse may show a loading dialog and
 * then starts a plain Thread that calls request(). request() posts one message for success,
 * timeout or failure to this handler, which is bound to the main looper. handleMessage sends each
 * message to the matching overridable callback, and the base callbacks close the dialog. The
 * single progressDialog field is shared by all requests on one instance: a new request with
 * showProgress closes the previous dialog, and whichever response arrives first closes the one
 * that is currently showing.
 */
package com.zallarel.hualaishi.handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;

/**
 * 钱包支付平台的请求：GET urlPrefix + URL 编码后的 reqJson（前缀以 "?reqJson=" 结尾），
 * 在后台线程里用 HttpsURLConnection 发出，结果回到主线程：
 * <ul>
 * <li>HTTP 200：onHttpSuccess，msg.obj = 应答正文（JSON 串）；</li>
 * <li>连接或读取超时：onHttpSessionTimeOut，msg.obj = null；</li>
 * <li>其他 HTTP 状态或网络错误：onHttpFailure，msg.obj = 服务器返回的正文，没有正文时是
 * {"retMsg":"错误说明"}。</li>
 * </ul>
 * 子类覆写这些回调时先调 super，基类在这里关掉加载框。
 */
public class HttpsHandler extends Handler {

	private static final int MSG_SUCCESS = 1;
	private static final int MSG_TIMEOUT = 2;
	private static final int MSG_FAILURE = 3;

	private ProgressDialog progressDialog;

	public HttpsHandler() {
		// Binding to the main looper makes every callback run on the UI thread, whichever thread
		// created the handler.
		super(Looper.getMainLooper());
	}

	/** 发请求并显示加载框 */
	public void getHttpsResponse(Context context, String urlPrefix, String reqJson) {
		getHttpsResponse(context, urlPrefix, reqJson, true);
	}

	/** 发请求，showProgress 为 true 时显示加载框 */
	public void getHttpsResponse(Context context, final String urlPrefix, final String reqJson,
			boolean showProgress) {
		if (showProgress) {
			// Any earlier dialog is closed first, so the field never loses track of a dialog that
			// is still showing.
			dismissProgress();
			progressDialog = ProgressDialog.show(context, "", "加载中，请稍候...", true);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				request(urlPrefix, reqJson);
			}
		}).start();
	}

	private void request(String urlPrefix, String reqJson) {
		HttpURLConnection conn = null;
		try {
			// The whole JSON string is URL-encoded as UTF-8 before it is appended, so {"a":1}
			// becomes %7B%22a%22%3A1%7D.
			URL url = new URL(urlPrefix + URLEncoder.encode(reqJson, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			// Connecting is limited to 15 s and each read to 30 s; going over either raises
			// SocketTimeoutException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// getResponseCode sends the request and blocks until the status line arrives, which is
			// why this runs on the background thread.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				sendMessage(obtainMessage(MSG_SUCCESS, read(conn.getInputStream())));
			} else {
				InputStream error = conn.getErrorStream();
				// getErrorStream can return null when the server sent no body; an empty body falls
				// back to a {"retMsg":"HTTP <code>"} object.
				String body = error == null ? "" : read(error);
				sendMessage(obtainMessage(MSG_FAILURE,
						body.length() > 0 ? body : errorJson("HTTP " + code)));
			}
		} catch (SocketTimeoutException e) {
			sendMessage(obtainMessage(MSG_TIMEOUT));
		} catch (IOException e) {
			// String.valueOf(e) gives the exception class name plus its message.
			sendMessage(obtainMessage(MSG_FAILURE, errorJson(String.valueOf(e))));
		} finally {
			// disconnect runs in finally, so the connection is released on success, error and
			// timeout alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The body is decoded only after it has been read in full, so a UTF-8 character split across
	 * two 4 KB reads is not broken. The stream is closed even if a read throws.
	 */
	private static String read(InputStream in) throws IOException, UnsupportedEncodingException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * JsonObject escapes quotes and backslashes in text, so the result is always valid JSON for
	 * onHttpFailure to parse.
	 */
	private static String errorJson(String text) {
		JsonObject obj = new JsonObject();
		obj.addProperty("retMsg", text);
		return obj.toString();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SUCCESS:
			onHttpSuccess(msg);
			break;
		case MSG_TIMEOUT:
			onHttpSessionTimeOut(msg);
			break;
		case MSG_FAILURE:
			onHttpFailure(msg);
			break;
		default:
			// Message codes other than the three above go to the default Handler behavior.
			super.handleMessage(msg);
			break;
		}
	}

	/** 请求成功，msg.obj 是应答 JSON 串 */
	public void onHttpSuccess(Message msg) {
		dismissProgress();
	}

	/** 超时，msg.obj 为 null */
	public void onHttpSessionTimeOut(Message msg) {
		dismissProgress();
	}

	/** 失败，msg.obj 是错误正文或 {"retMsg":…} */
	public void onHttpFailure(Message msg) {
		dismissProgress();
	}

	/**
	 * The field is cleared after dismissing, so repeated calls, including one from each callback,
	 * do nothing.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
