package com.zallarel.hualaishi.bean.request;

/**
 * 上报提交的一行商品; 列表转成JSON作为参数 data 发送, 字段名即JSON键
 */
public class HttpRequestAddReport {

	/**
	 * Renaming a field changes the key the server receives in data.
	 */
	private String id;// 商品id
	private String num;// 数量
	private String note;// 备注
	private String pic;// 图片

	public HttpRequestAddReport(String id, String num, String note, String pic) {
		this.id = id;
		this.num = num;
		this.note = note;
		this.pic = pic;
	}
}
