package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultCheck implements Serializable {
    /**
     * A fixed UID of 1 keeps serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private fields, so same-package code can bypass the accessors.
     */
    String ulemp_id; //员工的ID
    String ulemp_name;//员工的姓名
    /**
     * Counts are Strings, so summing them needs parsing first; for example, "3" + "2" concatenates
     * to "32".
     */
    String normalnum;//正常的人数
    String leavenum;//请假的人数
    String gooutnum;//外出的人数
    String abnormalnum;//异常的人数

    /**
     * Declaring this constructor removes Java's default one, so every instance needs all six
     * values, with nulls allowed.
     */
    public HttpResultCheck(String ulemp_id, String ulemp_name, String normalnum, String leavenum, String gooutnum, String abnormalnum) {
        this.ulemp_id = ulemp_id;
        this.ulemp_name = ulemp_name;
        this.normalnum = normalnum;
        this.leavenum = leavenum;
        this.gooutnum = gooutnum;
        this.abnormalnum = abnormalnum;
    }

    public String getUlemp_id() {
        return ulemp_id;
    }

    public void setUlemp_id(String ulemp_id) {
        this.ulemp_id = ulemp_id;
    }

    public String getUlemp_name() {
        return ulemp_name;
    }

    public void setUlemp_name(String ulemp_name) {
        this.ulemp_name = ulemp_name;
    }

    public String getNormalnum() {
        return normalnum;
    }

    public void setNormalnum(String normalnum) {
        this.normalnum = normalnum;
    }

    public String getLeavenum() {
        return leavenum;
    }

    public void setLeavenum(String leavenum) {
        this.leavenum = leavenum;
    }

    public String getGooutnum() {
        return gooutnum;
    }

    public void setGooutnum(String gooutnum) {
        this.gooutnum = gooutnum;
    }

    public String getAbnormalnum() {
        return abnormalnum;
    }

    public void setAbnormalnum(String abnormalnum) {
        this.abnormalnum = abnormalnum;
    }
}
