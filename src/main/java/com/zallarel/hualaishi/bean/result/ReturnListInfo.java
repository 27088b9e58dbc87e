/*
 * Extends BaseReturnInfo with a public data list of element type T.
 */
package com.zallarel.hualaishi.bean.result;

import java.util.List;

public class ReturnListInfo<T> extends BaseReturnInfo {
	public List<T> data;
}
