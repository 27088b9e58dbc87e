/*
 * Pairs a department id with a month value for one query, both set by the constructor.
 */
package com.zallarel.hualaishi.bean.request;

public class UnderlingCheckingRequest implements HttpParams {
    private static final long serialVersionUID = -7282960850897023545L;

    private String depId;
    /**
     * Boxed Integer, so null is allowed; no range check is made.
     */
    private Integer mMonth;

    public UnderlingCheckingRequest(String depId, Integer mMonth) {
        this.depId = depId;
        this.mMonth = mMonth;
    }

    public Integer getmMonth() {
        return mMonth;
    }

    public void setmMonth(Integer mMonth) {
        this.mMonth = mMonth;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    /**
     * Static accessor for the fixed UID.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
