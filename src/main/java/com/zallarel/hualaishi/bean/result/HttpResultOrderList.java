/*
 * Holds one row of order-list data as four text fields, each read and written through a plain
 * getter and setter pair with no checks or conversion, so unset fields stay null.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultOrderList implements Serializable {
    /**
     * Fixed version tag for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String num;      //数量
    private String moneynum; //金额
    private String name;     //名称
    private String code;     //合同代码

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
}
