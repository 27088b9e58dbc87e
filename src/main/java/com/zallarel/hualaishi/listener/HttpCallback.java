package com.zallarel.hualaishi.listener;

/**
 * Both outcomes are delivered as a raw string.
 */
public interface HttpCallback {

	/**
	 * 加载成功
	 * @param result
	 */
	void success(String result);

	/**
	 * 加载失败
	 * @param result
	 */
	void fail(String result);
	
}
