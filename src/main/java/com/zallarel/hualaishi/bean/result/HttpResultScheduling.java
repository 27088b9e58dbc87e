/*
 * Pairs one date string with a scheduling status string, both plain text with getters and setters.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultScheduling implements Serializable {

    /**
     * Explicit serialization version; changing it stops earlier serialized data from loading.
     */
    private static final long serialVersionUID = 6888817383756672272L;

    private String date; //日期
    private String scheduling;//播单状态

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getScheduling() {
        return scheduling;
    }

    public void setScheduling(String scheduling) {
        this.scheduling = scheduling;
    }
}
