/*
 * Holds the outlet id, date and nested content for a timing query, with purpose and type preset.
 * The content object has a getter but no setter; it is set through the void method below.
 */
package com.mirilix.androidmenu.entity;

public class ReservationDateForTime {
	public static final String TYPE="type";
	public static final String PURPOSE="purpose";
	public static final String OUTLET_ID="outletid";
	public static final String DATE="date";
	public static final String JSON_CONTENT="json_content";
	/**
	 * Defaults apply to every new instance until setPurpose or setType replaces them.
	 */
	private String purpose="get_timing";
	private String type="client";
	private String outletid;
	private String date;
	private ReservationDateForTimeJsonContent json_content;
	/**
	 * Despite its name this is an ordinary void method, not a constructor, and it is the only way
	 * to assign json_content.
	 */
	public void ReservationDateJsonContent(ReservationDateForTimeJsonContent json_content){
		this.json_content=json_content;
	}
	public String getDate() {
		return date;
	}
	public ReservationDateForTimeJsonContent getJson_content() {
		return json_content;
	}
	public String getOutletid() {
		return outletid;
	}
	public String getPurpose() {
		return purpose;
	}
	public String getType() {
		return type;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setOutletid(String outletid) {
		this.outletid = outletid;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
