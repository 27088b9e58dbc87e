/*
 * Holds one inventory entry as six text fields with getter and setter pairs. The stock amount is
 * kept as a String, so any numeric use means parsing it first.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultQueryInventroy implements Serializable {
    private static final long serialVersionUID = 1L;
    private String materName;  // 物品类型
    private String materId ;
    /**
     * Because this is text, it may hold a value that is not a number. Integer.parseInt on such a
     * value throws NumberFormatException, and it does the same on null.
     */
    private String materNum;   // 库存数量
    private String picPath ;
    private String picturesId ;
    private String materUnit;


    public String getMaterName() {
        return materName;
    }

    public void setMaterName(String materName) {
        this.materName = materName;
    }

    public String getMaterNum() {
        return materNum;
    }

    public void setMaterNum(String materNum) {
        this.materNum = materNum;
    }

    public String getMaterId() {
        return materId;
    }

    public void setMaterId(String materId) {
        this.materId = materId;
    }

    public String getPicturesId() {
        return picturesId;
    }

    public void setPicturesId(String picturesId) {
        this.picturesId = picturesId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getMaterUnit() {
        return materUnit;
    }

    public void setMaterUnit(String materUnit) {
        this.materUnit = materUnit;
    }
}
