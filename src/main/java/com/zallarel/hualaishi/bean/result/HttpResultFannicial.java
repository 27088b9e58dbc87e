/*
 * Adds a list of HttpResultFannicaObject entries to the inherited BaseResponseParams fields. It
 * also exposes a fixed array of parameter names and a map of the inherited values.
 */
package com.zallarel.hualaishi.bean.result;

import com.zallarel.hualaishi.bean.BaseResponseParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResultFannicial extends BaseResponseParams {

	private List<HttpResultFannicaObject> list;
	
	
	public List<HttpResultFannicaObject> getList() {
		return list;
	}
	public void setList(List<HttpResultFannicaObject> list) {
		this.list = list;
	}
	
	/**
	 * Lists seq, funCode, retCode and list, whereas getMap uses sign in place of list, so the two
	 * do not cover the same keys.
	 */
	private transient String[] paramNames = {"seq","funCode","retCode","list"};
	public void setParamNames(String[] paramNames) {
		this.paramNames = paramNames;
	}
	public String[] getParamNames() {
		return paramNames;
	}
	
	private transient  Map<String, String> map = null;
	/**
	 * Builds a fresh HashMap on every call, replacing the previous one in the field. The four
	 * entries come from the inherited getters; the list is never included, and a null value is
	 * stored as null.
	 */
	public Map<String, String> getMap() {
	    map = new HashMap<String, String>();
	    map.put("seq", getSeq());
	    map.put("funCode", getFunCode());
	    map.put("retCode", getRetCode());
	    map.put("sign", getSign());
	    return map;
	}
}
