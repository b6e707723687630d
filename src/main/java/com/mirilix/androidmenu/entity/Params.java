/*
 * Holds the values for one order request: cover, member id, table name, points value and the list
 * of OrderedPlu items. The time, device and frommobile strings start with fixed values and keep
 * them unless their setters are called; every other field starts null.
 */
package com.mirilix.androidmenu.entity;

import java.util.List;

public class Params {
	private String cover;
	private String memberid;
	private String tableName;
	private Integer usepoints;
	private List<OrderedPlu> items;
	private String time ="2015-09-2514: 07: 06";
	private String device ="amber";
	private String frommobile ="1";

	public Params() {

	}

	public String getCover() {
		return cover;
	}

	public String getDevice() {
		return device;
	}

	public String getFrommobile() {
		return frommobile;
	}

	public List<OrderedPlu> getItems() {
		return items;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTime() {
		return time;
	}

	public Integer getUsepoints() {
		return usepoints;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public void setFrommobile(String frommobile) {
		this.frommobile = frommobile;
	}
	/**
	 * Keeps the caller's list by reference, so changes made to that list after this call show up
	 * here.
	 */
	public void setItems(List<OrderedPlu> items) {
		this.items = items;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUsepoints(Integer usepoints) {
		this.usepoints = usepoints;
	}

}
