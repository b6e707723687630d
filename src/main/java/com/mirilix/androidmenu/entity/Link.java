/*
 * Models one record linking a menu ID to an article ID, with create, update and delete timestamps,
 * a restaurant ID and a group ID. The constants hold the JSON key names that the JSONObject
 * constructor reads, and the getters and setters expose each field. Timestamps and most IDs are
 * kept as strings; only the record ID is an Integer.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class Link {
	/**
	 * Used as the JSON keys in the JSONObject constructor; renaming one changes which field it
	 * reads from the incoming object.
	 */
	public static final String ID = "ID";
	public static final String MENUID = "MenuID";
	public static final String ARTICLEID = "ArticleID";
	public static final String CREATETIMESTAMP = "create_timestamp";
	public static final String UPDATETIMESTAMP = "update_timestamp";
	public static final String DELETETIMESTAMP = "delete_timestamp";
	public static final String RESTAURANTID = "RestaurantID";
	public static final String GROUPID = "GroupID";

	 private Integer iD;
	 private String menuID;
	 private String articleID;
	 private String createTimeStamp;
	 private String updateTimeStamp;
	 private String deleteTimeStamp;
	 private String restaurantID;
	 private String groupID;

	/**
	 * Leaves every field null so callers can fill them through the setters.
	 */
	public Link() {
	}

	/**
	 * Reads the fields in declared order. A missing key or a wrong type makes org.json throw, and
	 * the exception is only printed. Fields read before the failure keep their values, and the
	 * rest stay null, so a partly filled Link can come out of a bad object.
	 */
	public Link(JSONObject object) {
		try {
			// getInt requires a number or number-like value; if this first read fails, every field
			// stays null.
			this.iD = object.getInt(ID);
			this.menuID = object.getString(MENUID);
			this.articleID = object.getString(ARTICLEID);
			this.createTimeStamp = object.getString(CREATETIMESTAMP);
			this.updateTimeStamp = object.getString(UPDATETIMESTAMP);
			this.deleteTimeStamp = object.getString(DELETETIMESTAMP);
			this.restaurantID = object.getString(RESTAURANTID);
			this.groupID = object.getString(GROUPID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 *
	 * @return
	 *     The iD
	 */
	 public Integer getiD() {
	return iD;
	 }

	/**
	 *
	 * @param iD
	 *     The ID
	 */
	 public void setiD(Integer iD) {
	 this.iD = iD;
	 }

	/**
	 *
	 * @return
	 *     The menuID
	 */
	 public String getMenuID() {
	 return menuID;
	 }

	/**
	 *
	 * @param menuID
	 *     The MenuID
	 */
	 public void setMenuID(String menuID) {
	 this.menuID = menuID;
	 }

	/**
	 *
	 * @return
	 *     The articleID
	 */
	 public String getArticleID() {
	 return articleID;
	 }

	/**
	 *
	 * @param articleID
	 *     The ArticleID
	 */
	 public void setArticleID(String articleID) {
	 this.articleID = articleID;
	 }

	/**
	 *
	 * @return
	 *     The createTimeStamp
	 */
	 public String getCreateTimeStamp() {
	 return createTimeStamp;
	 }

	/**
	 *
	 * @param createTimeStamp
	 *     The create_timestamp
	 */
	 public void setCreateTimeStamp(String createTimeStamp) {
	 this.createTimeStamp = createTimeStamp;
	 }

	/**
	 *
	 * @return
	 *     The updateTimeStamp
	 */
	 public String getUpdateTimeStamp() {
	 return updateTimeStamp;
	 }

	/**
	 *
	 * @param updateTimeStamp
	 *     The update_timestamp
	 */
	 public void setUpdateTimeStamp(String updateTimeStamp) {
	 this.updateTimeStamp = updateTimeStamp;
	 }

	/**
	 *
	 * @return
	 *     The deleteTimeStamp
	 */
	 public String getDeleteTimeStamp() {
	 return deleteTimeStamp;
	 }

	/**
	 *
	 * @param deleteTimeStamp
	 *     The delete_timestamp
	 */
	 public void setDeleteTimeStamp(String deleteTimeStamp) {
	 this.deleteTimeStamp = deleteTimeStamp;
	 }

	/**
	 *
	 * @return
	 *     The restaurantID
	 */
	 public String getRestaurantID() {
	 return restaurantID;
	 }

	/**
	 *
	 * @param restaurantID
	 *     The RestaurantID
	 */
	 public void setRestaurantID(String restaurantID) {
	 this.restaurantID = restaurantID;
	 }

	/**
	 *
	 * @return
	 *     The groupID
	 */
	 public String getGroupID() {
	 return groupID;
	 }

	/**
	 *
	 * @param groupID
	 *     The GroupID
	 */
	 public void setGroupID(String groupID) {
	 this.groupID = groupID;
	 }
}
