/*
 * Groups a name with four status texts for one employee row; every value is a String set by the
 * constructor.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * Implements HttpParams and so is Serializable, but declares no serialVersionUID, so Java derives
 * one from the class shape and any field change alters it.
 */
public class RequestEmployeeCheck implements HttpParams  {

    /**
     * Fields are public as well as having accessors, so a direct write and a setter call have the
     * same effect.
     */
    public String name;
    public String ask_for_leave;
    public String business_trip;
    public String not_clock_in;
    public String normal;

    public RequestEmployeeCheck(String name, String ask_for_leave, String business_trip, String not_clock_in, String normal) {
        this.name = name;
        this.ask_for_leave = ask_for_leave;
        this.business_trip = business_trip;
        this.not_clock_in = not_clock_in;
        this.normal = normal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAsk_for_leave() {
        return ask_for_leave;
    }

    public void setAsk_for_leave(String ask_for_leave) {
        this.ask_for_leave = ask_for_leave;
    }

    public String getBusiness_trip() {
        return business_trip;
    }

    public void setBusiness_trip(String business_trip) {
        this.business_trip = business_trip;
    }

    public String getNot_clock_in() {
        return not_clock_in;
    }

    public void setNot_clock_in(String not_clock_in) {
        this.not_clock_in = not_clock_in;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }
}
