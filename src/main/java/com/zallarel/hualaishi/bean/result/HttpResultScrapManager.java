/*
 * Bundles an id, a state and a total as text together with a list of detail rows. They are set
 * together by the constructor and can be changed through the setters.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HttpResultScrapManager implements Serializable {
    String useinfoId;
    String state;
    String total;
    /**
     * The constructor replaces the empty ArrayList assigned here with its argument, so the list is
     * null whenever null is passed in.
     */
    List<HttpResultScrapDetail> listAppSalesScrapMessageSub=new ArrayList<HttpResultScrapDetail>();

    public HttpResultScrapManager(String useinfoId, String state, String total, List<HttpResultScrapDetail> httpResultScrapDetail) {
        this.useinfoId = useinfoId;
        this.state = state;
        this.total = total;
        this.listAppSalesScrapMessageSub = httpResultScrapDetail;
    }

    public String getUseinfoId() {
        return useinfoId;
    }

    public void setUseinfoId(String useinfoId) {
        this.useinfoId = useinfoId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * The accessor names differ from the field name. This returns the stored list itself, so
     * changes made through the returned list alter this object.
     */
    public List<HttpResultScrapDetail> getResultScrapDetail() {
        return listAppSalesScrapMessageSub;
    }

    public void setResultScrapDetail(List<HttpResultScrapDetail> httpResultScrapDetail) {
        this.listAppSalesScrapMessageSub = httpResultScrapDetail;
    }
}
