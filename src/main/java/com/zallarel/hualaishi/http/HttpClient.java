/*
 * Sends asynchronous HTTP GET and POST requests through one shared AsyncHttpClient, handing each
 * response to the caller's handler. Each method builds a full URL first: a fixed base address plus
 * a relative path, or a caller-supplied host plus a path. The GET method that takes only a URL
 * passes it through unchanged. The static block applies the JVM proxy properties before any
 * request is sent.
 */
package com.zallarel.hualaishi.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpClient {
	
  /**
   * A single client serves every call, so the proxy settings below apply to all requests.
   */
  private static AsyncHttpClient client = new AsyncHttpClient();

  static {
      // 系统代理设置（http.proxyHost/http.proxyPort）同样用于本客户端
      String proxyHost = System.getProperty("http.proxyHost");
      if (proxyHost != null && proxyHost.length() > 0)
          client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
  }
	
  public static void get(String host,String url, RequestParams params,AsyncHttpResponseHandler responseHandler) {
      client.get(getAbsoluteUrl(host,url), params, responseHandler);
  }
  public static void get(String url, RequestParams params,FileAsyncHttpResponseHandler responseHandler) {
      client.get(getAbsoluteUrl(url), params, responseHandler);
  }
  public static void get(String url, AsyncHttpResponseHandler responseHandler) {
      // The URL is used exactly as given, so it must already be absolute.
      client.get(url, responseHandler);
  }
  
  public static void post(String url, RequestParams params,AsyncHttpResponseHandler responseHandler) {
      client.post(getAbsoluteUrl(url), params, responseHandler);
  }
  
  public static void post1(String url, RequestParams params,AsyncHttpResponseHandler responseHandler) {
      client.post(getAbsoluteUrl1(url), params, responseHandler);
  }
  
  private static String getAbsoluteUrl1(String relativeUrl) {
      // Plain concatenation: "/login" becomes the base address followed by "/demo-app/login".
      return "http://203.0.113.10:8081/demo-app" + relativeUrl;
  }

  private static String getAbsoluteUrl(String relativeUrl) {
      return "http://203.0.113.10:8081/demo" + relativeUrl;
  }
  
  private static String getAbsoluteUrl(String host,String relativeUrl) {
      return host + relativeUrl;
  }
}
