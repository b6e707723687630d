/*
 * Holds an outlet id, a date and a nested ReservationDateForTimeJsonContent, set only through the
 * setters; the three constants are the matching key names, and nothing here reads or writes JSON.
 */
package com.mirilix.androidmenu.entity;

public class ReservationDateForTable {
	public static final String OUTLET_ID="outletid";
	public static final String DATE="date";
	public static final String JSON_CONTENT="json_content";
	private String date;
	private String outletid;
	private ReservationDateForTimeJsonContent json_content;
	public String getDate() {
		return date;
	}
	public ReservationDateForTimeJsonContent getJson_content() {
		return json_content;
	}
	public String getOutletid() {
		return outletid;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setJson_content(ReservationDateForTimeJsonContent json_content) {
		this.json_content = json_content;
	}
	public void setOutletid(String outletid) {
		this.outletid = outletid;
	}
	
	
}
