/*
 * Lazily creates one Apache DefaultHttpClient and returns that same instance on every later call.
 */
package com.zallarel.hualaishi.http;

import org.apache.http.impl.client.DefaultHttpClient;

public class MyHttpClient {
	public static org.apache.http.client.HttpClient client;

	public static org.apache.http.client.HttpClient getInstance() {
		if (client == null) {
			client = new DefaultHttpClient();
		}
		return client;
	}
}
