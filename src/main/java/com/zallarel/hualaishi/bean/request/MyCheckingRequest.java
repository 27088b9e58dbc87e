/*
 * Pairs an account with a month value for one attendance query; both come in through the
 * constructor and can be replaced later.
 */
package com.zallarel.hualaishi.bean.request;

/**
 *
 * 功能描述：我的考勤请求实体类
 *
 */
public class MyCheckingRequest implements HttpParams {
    /**
     * A fixed UID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 3753424641288126974L;
    private String useraccount;
    /**
     * Boxed, so it may be null; nothing here checks its range.
     */
    private Integer mMonth;

    public MyCheckingRequest(String useraccount, Integer mMonth) {
        this.useraccount = useraccount;
        this.mMonth = mMonth;
    }

    public Integer getmMonth() {
        return mMonth;
    }

    public void setmMonth(Integer mMonth) {
        this.mMonth = mMonth;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
