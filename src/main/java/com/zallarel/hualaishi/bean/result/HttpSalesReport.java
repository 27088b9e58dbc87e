/*
 * Four strings describing a report live in a plain bean that its constructor fills in one step and
 * that setters can change afterwards.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * Unlike most sibling result beans, it is not Serializable. Declaring the four-argument
 * constructor removes the default one, so an instance can only be created with all four values
 * supplied at once.
 */
public class HttpSalesReport{
	
	String report_time;
	String report_state;
	String report_all_products;
	String report_total;
	public HttpSalesReport(String report_time, String report_state,
			String report_all_products, String report_total) {
		super();
		this.report_time = report_time;
		this.report_state = report_state;
		this.report_all_products = report_all_products;
		this.report_total = report_total;
	}
	public String getReport_time() {
		return report_time;
	}
	public void setReport_time(String report_time) {
		this.report_time = report_time;
	}
	public String getReport_state() {
		return report_state;
	}
	public void setReport_state(String report_state) {
		this.report_state = report_state;
	}
	public String getReport_all_products() {
		return report_all_products;
	}
	public void setReport_all_products(String report_all_products) {
		this.report_all_products = report_all_products;
	}
	public String getReport_total() {
		return report_total;
	}
	public void setReport_total(String report_total) {
		this.report_total = report_total;
	}

	
}
