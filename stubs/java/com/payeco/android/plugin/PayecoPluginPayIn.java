// Stand-in for the Payeco payment plugin (not served by any registry): a payment service, plain.
// No money moves: every order answers unpaid (Status "01"), on the main looper, with no error.
// Only a test's own call to setStatus can make it answer otherwise (e.g. "02" = paid).
package com.payeco.android.plugin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayecoPluginPayIn {

	private static volatile String status = "01";

	public static void setStatus(String payStatus) {
		status = payStatus;
	}

	public static void doPay(Activity activity, Map<String, Object> params,
			final PayecoPluginPayCallBack callBack) {
		final JSONObject result = new JSONObject();
		try {
			String s = status;
			result.put("Status", s);
			result.put("respDesc", "02".equals(s) ? "支付成功" : "未支付");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.callBack(result.toString(), null, null);
			}
		});
	}
}
