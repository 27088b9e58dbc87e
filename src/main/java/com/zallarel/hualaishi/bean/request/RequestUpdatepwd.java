/*
 * Carries the old and new password texts with a time string, a digest text, the account and a
 * device identifier, all fixed at construction and open to setters afterwards.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * 功能描述：修改密码的请求消息类 是一个封装了参数的实体类
 */
public class RequestUpdatepwd implements HttpParams {
    /**
     * A fixed UID of 1 keeps serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String oldpwd;
    private String newpwd;
    private String timestr;
    private String md5text;
    private String useraccount;
    private String imei;
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getUseraccount() {
        return useraccount;
    }
    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getOldpwd() {
        return oldpwd;
    }
    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }
    public String getNewpwd() {
        return newpwd;
    }
    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }
    public String getTimestr() {
        return timestr;
    }
    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }
    public String getMd5text() {
        return md5text;
    }
    public void setMd5text(String md5text) {
        this.md5text = md5text;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    /**
     * All six parameters are Strings in the order oldpwd, newpwd, timestr, md5text, useraccount,
     * imei; passing two in the wrong order compiles and stores them under the wrong fields.
     */
    public RequestUpdatepwd(String oldpwd, String newpwd, String timestr, String md5text, String useraccount, String imei) {
        this.oldpwd = oldpwd;
        this.newpwd = newpwd;
        this.timestr = timestr;
        this.md5text = md5text;
        this.useraccount = useraccount;
        this.imei = imei;
    }

}
