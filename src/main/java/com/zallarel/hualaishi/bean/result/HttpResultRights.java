/*
 * Holds six permission values as three view-and-add pairs, each stored as a String with a plain
 * getter and setter.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * The values are text rather than boolean, and the class is not Serializable. What counts as
 * granted depends entirely on how callers compare these strings.
 */
public class HttpResultRights {

    /**
     * No defaults are assigned, so each of these six fields stays null until its setter runs.
     */
    private String attruleview;   //查看货运考勤权限
    private String attruleadd;    //创建货运考勤权限
    private String bindingview;   //查看绑定钉钉
    private String bindingadd;    //创建绑定钉钉
    private String reportview;   //销售报备（列表）查看
    private String reportadd;    //销售报备（列表）上报查看

    public String getReportview() {
        return reportview;
    }

    public void setReportview(String reportview) {
        this.reportview = reportview;
    }

    public String getReportadd() {
        return reportadd;
    }

    public void setReportadd(String reportadd) {
        this.reportadd = reportadd;
    }



    public String getAttruleview() {
        return attruleview;
    }

    public void setAttruleview(String attruleview) {
        this.attruleview = attruleview;
    }

    public String getAttruleadd() {
        return attruleadd;
    }

    public void setAttruleadd(String attruleadd) {
        this.attruleadd = attruleadd;
    }

    public String getBindingadd() {
        return bindingadd;
    }

    public void setBindingadd(String bindingadd) {
        this.bindingadd = bindingadd;
    }

    public String getBindingview() {
        return bindingview;
    }

    public void setBindingview(String bindingview) {
        this.bindingview = bindingview;
    }
}
