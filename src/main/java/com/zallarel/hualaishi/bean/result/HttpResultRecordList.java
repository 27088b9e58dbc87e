/*
 * Wraps one day's attendance: a day label, a list of record groups and a total work-time string,
 * each with plain accessors.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;
import java.util.List;

public class HttpResultRecordList implements Serializable {


    private static final long serialVersionUID = -4029145043951199377L;

    private String toDay;  //今日
    /**
     * Stored as the setter received it, not copied. It stays null until set, and its elements are
     * serialized together with this object.
     */
    private List<HttpResultRecordGroup> record_list;

    private String sumWorkTime; //今日共工作时长

    public String getToDay() {
        return toDay;
    }

    public void setToday(String toDay) {
        this.toDay = toDay;
    }

    public List<HttpResultRecordGroup> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(List<HttpResultRecordGroup> record_list) {
        this.record_list = record_list;
    }

    public String getSumWorkTime() {
        return sumWorkTime;
    }

    public void setSumWorkTime(String sumWorkTime) {
        this.sumWorkTime = sumWorkTime;
    }
}
