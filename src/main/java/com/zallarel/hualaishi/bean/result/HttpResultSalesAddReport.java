/*
 * Pairs a report name with a report unit string. Both are set through the only constructor and can
 * be replaced through the setters.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpResultSalesAddReport {

    /**
     * These fields are package-private, so code in the same package can change them without going
     * through the setters.
     */
    String report_name;
    String report_unit;

    public HttpResultSalesAddReport(String report_name, String report_unit) {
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
