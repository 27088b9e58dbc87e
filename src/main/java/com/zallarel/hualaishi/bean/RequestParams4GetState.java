package com.zallarel.hualaishi.bean;

/**
 * 余额是否转存返回数据: 实名认证状态
 */
public class RequestParams4GetState extends BaseResponseParams {

	/**
	 * state is a String, so compare it with "1", not the number 1. It is not among the inherited
	 * signed names.
	 */
	private String state;// 实名认证状态: 0 处理中, 1 已认证, 10 未注册

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
