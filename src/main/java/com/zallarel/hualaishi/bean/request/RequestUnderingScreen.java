/*
 * Holds four filter texts, set together by the constructor and replaceable one by one.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * 下属的考勤筛选的内容
 */
public class RequestUnderingScreen {
    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    String sign_state;
    String emploee_name;
    /**
     * Both bounds are plain text; nothing checks their format or that start_time comes before
     * end_time.
     */
    String start_time;
    String end_time;

    public RequestUnderingScreen(String sign_state, String emploee_name, String start_time, String end_time) {
        this.sign_state = sign_state;
        this.emploee_name = emploee_name;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getSign_state() {
        return sign_state;
    }

    public void setSign_state(String sign_state) {
        this.sign_state = sign_state;
    }

    public String getEmploee_name() {
        return emploee_name;
    }

    public void setEmploee_name(String emploee_name) {
        this.emploee_name = emploee_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }


}
