/*
 * A plain string bean for one reported goods line, read and written only through its getters and
 * setters.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * 报损/销售上报的一行商品, 存于本地表 tab_scrap / tab_sales
 */
public class HttpRequestScrapAddReport {

	private String id;// 商品id
	private String name;// 商品名称
	private String num;// 数量
	private String note;// 备注
	private String pic;// 拍照图片(base64)
	private String pic_image;// 商品图片
	/**
	 * The transient modifier keeps unit out of Java serialization and, under Gson's default
	 * exclusion, out of Gson output, so a serialized line carries no unit.
	 */
	private transient String unit;// 单位(只在本机显示，不随上报发出)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_image() {
		return pic_image;
	}

	public void setPic_image(String pic_image) {
		this.pic_image = pic_image;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
