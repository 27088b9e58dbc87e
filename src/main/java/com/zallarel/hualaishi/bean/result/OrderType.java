/*
 * Wraps a single otName string, which OrderTypeBussRO nests as its orderType.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class OrderType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String otName;

	public String getOtName() {
		return otName;
	}

	public void setOtName(String otName) {
		this.otName = otName;
	}

}
