/*
 * Pairs a report name with a report unit. Both are set through the only constructor and can be
 * changed through the setters.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpResultScrapReport {

    String report_name;
    String report_unit;

    /**
     * Stores both arguments as given, null included; no no-argument constructor exists.
     */
    public HttpResultScrapReport(String report_name, String report_unit) {
        this.report_name = report_name;
        this.report_unit = report_unit;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public String getReport_unit() {
        return report_unit;
    }

    public void setReport_unit(String report_unit) {
        this.report_unit = report_unit;
    }
}
