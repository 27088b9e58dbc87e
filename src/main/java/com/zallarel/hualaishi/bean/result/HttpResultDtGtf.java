/*
 * Pairs a creation date text with an income text; both are Strings stored and returned unchanged,
 * so parsing happens in the caller.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultDtGtf implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createDt;
	private String sevenIncome;

	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	public String getSevenIncome() {
		return sevenIncome;
	}

	public void setSevenIncome(String sevenIncome) {
		this.sevenIncome = sevenIncome;
	}

}
