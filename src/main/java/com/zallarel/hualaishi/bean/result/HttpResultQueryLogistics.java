/*
 * Pairs an address string with a date string for one logistics query result. Both come in through
 * the constructor and can later be replaced through the setters.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpResultQueryLogistics {

    String query_address;
    String query_date;

    /**
     * This is the only constructor, so no no-argument form exists. Both values are stored exactly
     * as given, null included.
     */
    public HttpResultQueryLogistics(String query_address, String query_date) {
        this.query_address = query_address;
        this.query_date = query_date;
    }

    public String getQuery_address() {
        return query_address;
    }

    public void setQuery_address(String query_address) {
        this.query_address = query_address;
    }

    public String getQuery_date() {
        return query_date;
    }

    public void setQuery_date(String query_date) {
        this.query_date = query_date;
    }
}
