/*
 * Bundles one order for display. It holds eleven text fields for identifiers, time, state, note,
 * department name, a start and end date, a count and picture data, plus a list of detail rows. An
 * instance is built in one step by the twelve-argument constructor, and its fields can then be
 * changed one by one through the setters. When the object is serialized, the detail rows go with
 * it.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure.
 * Serializing an instance also requires every element of order_detail to be serializable.
 */
public class HttpResultQueryOrder implements Serializable {

    private String order_sn;
    private String order_id;
    private String order_time;
    private String order_state;
    private String order_note;
    private String dept_name;
    private String userDateStart;
    private String userDateEnd;
    private String orderNum;
    private String picId;
    private String picPath;

    /**
     * The list reference is kept as passed in, not copied, so later changes made by whoever holds
     * the same list show through here. A null argument is stored as null.
     */
    private List<HttpResultAppOrderDetail> order_detail;

    /**
     * The arguments are positional, and all but the last are String, so swapping two of them still
     * compiles. For example, passing an order id as the first argument would store it in order_sn.
     * Because this is the only constructor, the implicit no-argument one does not exist.
     */
    public HttpResultQueryOrder(String order_sn, String order_id, String order_time, String order_state, String order_note, String dept_name, String userDateStart, String userDateEnd, String orderNum, String picId, String picPath, List<HttpResultAppOrderDetail> order_detail) {
        this.order_sn = order_sn;
        this.order_id = order_id;
        this.order_time = order_time;
        this.order_state = order_state;
        this.order_note = order_note;
        this.dept_name = dept_name;
        this.userDateStart = userDateStart;
        this.userDateEnd = userDateEnd;
        this.orderNum = orderNum;
        this.picId = picId;
        this.picPath = picPath;
        this.order_detail = order_detail;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getUserDateStart() {
        return userDateStart;
    }

    public void setUserDateStart(String userDateStart) {
        this.userDateStart = userDateStart;
    }

    public String getUserDateEnd() {
        return userDateEnd;
    }

    public void setUserDateEnd(String userDateEnd) {
        this.userDateEnd = userDateEnd;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public List<HttpResultAppOrderDetail> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(List<HttpResultAppOrderDetail> order_detail) {
        this.order_detail = order_detail;
    }
}
