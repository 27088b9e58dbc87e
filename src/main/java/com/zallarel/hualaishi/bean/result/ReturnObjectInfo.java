/*
 * Extends BaseReturnInfo with a single public data field of type T.
 */
package com.zallarel.hualaishi.bean.result;

public class ReturnObjectInfo<T> extends BaseReturnInfo {
	public T data;
}
