/*
 * Holds one selectable configuration entry with four text fields, an image URL string and a
 * default-selection flag, all exposed through plain accessors.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultRevenueConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;//编号
    private String num;//名称
    private String moneynum;//金额
    private String name;//简写
    private String img_url;//报销图片
    /**
     * This is a primitive boolean, so it reads false when never set and can never be null.
     */
    private boolean is_default;//是否默认选中


    public String getCode() {
        return code;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Returns the primitive directly, so callers always get true or false, never null.
     */
    public boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}
