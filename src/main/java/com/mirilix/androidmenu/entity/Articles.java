/*
 * Article record parsed from a JSONObject, using the key names held in its string constants, with
 * a getter and setter for each field. Dates, timestamps and most IDs are kept as strings, exactly
 * as the JSON gives them.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class Articles {
	/**
	 * JSON keys read by the JSONObject constructor. Their case differs: "sequence" is lowercase
	 * while the other keys are capitalised.
	 */
	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String CONTENT = "Content";
	public static final String SEQUENCE = "sequence";
	
	public static final String RESTAURANTID = "RestaurantID";
	public static final String GROUPID = "GroupID";
	public static final String DATESTART = "date_start";
	public static final String DATEEND = "date_end";
	public static final String NOTIMELIMIT = "noTimeLimit";
	public static final String CREATETIMESTAMP = "create_timestamp";
	public static final String UPDATETIMESTAMP = "update_timestamp";
	public static final String DELETETIMESTAMP = "delete_timestamp";

	/**
	 * Boxed, so it stays null when the ID key is missing; sequence is a primitive and stays 0 in
	 * the same case.
	 */
	private Integer iD;
	private String name;
	private String content;
	private int sequence;

	private String restaurantID;
	private String groupID;
	private String dateStart;
	private String dateEnd;
	private String noTimeLimit;
	private String createTimeStamp;
	private String updateTimeStamp;
	private String deleteTimeStamp;

	public Articles() {
	}

	public Articles(JSONObject jObject) {
		// Fields are filled one by one in this order. The first missing or unconvertible key
		// throws JSONException, which is caught and printed. That field and every field after it
		// keep their defaults, and a partly filled object is returned.
		try {
			// getInt accepts a number or a numeric string, and getString turns a non-string value,
			// such as a number, into its text.
			iD = jObject.getInt(ID);
			name = jObject.getString(NAME);
			content = jObject.getString(CONTENT);
			createTimeStamp = jObject.getString(CREATETIMESTAMP);
			updateTimeStamp = jObject.getString(UPDATETIMESTAMP);
			deleteTimeStamp = jObject.getString(DELETETIMESTAMP);
			restaurantID = jObject.getString(RESTAURANTID);
			groupID = jObject.getString(GROUPID);
			dateStart = jObject.getString(DATESTART);
			dateEnd = jObject.getString(DATEEND);
			noTimeLimit = jObject.getString(NOTIMELIMIT);
			sequence = jObject.getInt(SEQUENCE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getContent() {
		return content;
	}

	public String getCreateTimeStamp() {
		return createTimeStamp;
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public String getDateStart() {
		return dateStart;
	}

	public String getDeleteTimeStamp() {
		return deleteTimeStamp;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getName() {
		return name;
	}

	public String getNoTimeLimit() {
		return noTimeLimit;
	}

	public String getRestaurantID() {
		return restaurantID;
	}

	public int getSequence() {
		return sequence;
	}

	public String getUpdateTimeStamp() {
		return updateTimeStamp;
	}

	public Integer getiD() {
		return iD;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTimeStamp(String createTimeStamp) {
		this.createTimeStamp = createTimeStamp;
	}

	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	public void setDeleteTimeStamp(String deleteTimeStamp) {
		this.deleteTimeStamp = deleteTimeStamp;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNoTimeLimit(String noTimeLimit) {
		this.noTimeLimit = noTimeLimit;
	}

	public void setRestaurantID(String restaurantID) {
		this.restaurantID = restaurantID;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setUpdateTimeStamp(String updateTimeStamp) {
		this.updateTimeStamp = updateTimeStamp;
	}

	public void setiD(Integer iD) {
		this.iD = iD;
	}

}
