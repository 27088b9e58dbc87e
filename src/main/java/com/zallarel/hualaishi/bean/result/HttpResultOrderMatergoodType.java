/*
 * Describes one goods type with id, name, code, picture fields and a list of objects of this same
 * class, so instances can nest inside one another to any depth. All members are plain getter and
 * setter pairs.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure.
 */
public class HttpResultOrderMatergoodType implements Serializable{

	private Long mgTypeid;
	private String mgTypename;
	private String mgTypecode;
	private Long mgPtypeid;
	private String picturesId;
	private String picturesPath;
	/**
	 * This field is package-private, unlike the other fields, so code in the same package can
	 * reach it directly. Serializing an instance also writes every nested element, and Java
	 * serialization writes a shared or cyclic reference only once.
	 */
	List<HttpResultOrderMatergoodType> listOrderMatergoodType;

	public void setMgTypeid(Long mgTypeid) {
	    this.mgTypeid = mgTypeid;
	}
	public Long getMgTypeid() {
	    return mgTypeid;
	}

	public void setMgTypename(String mgTypename) {
	    this.mgTypename = mgTypename;
	}
	public String getMgTypename() {
	    return mgTypename;
	}

	public void setMgTypecode(String mgTypecode) {
	    this.mgTypecode = mgTypecode;
	}
	public String getMgTypecode() {
	    return mgTypecode;
	}

	public void setMgPtypeid(Long mgPtypeid) {
	    this.mgPtypeid = mgPtypeid;
	}
	public Long getMgPtypeid() {
	    return mgPtypeid;
	}

	public String getPicturesId() {
		return picturesId;
	}

	public void setPicturesId(String picturesId) {
		this.picturesId = picturesId;
	}

	public String getPicturesPath() {
		return picturesPath;
	}

	public void setPicturesPath(String picturesPath) {
		this.picturesPath = picturesPath;
	}

	public List<HttpResultOrderMatergoodType> getListOrderMatergoodType() {
		return listOrderMatergoodType;
	}

	public void setListOrderMatergoodType(List<HttpResultOrderMatergoodType> listOrderMatergoodType) {
		this.listOrderMatergoodType = listOrderMatergoodType;
	}
}
