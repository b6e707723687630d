/*
 * Holds a member ID and a table name as strings, both starting at "0"; the table accessors are
 * spelled getTablename and setTablename.
 */
package com.mirilix.androidmenu.entity;

public class JsonContentChangeTable {

	private String memberid = "0";
	private String tableName = "0";

	public String getMemberid() {
		return memberid;
	}
	public String getTablename() {
		return tableName;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public void setTablename(String name) {
		this.tableName = name;
	}

}
