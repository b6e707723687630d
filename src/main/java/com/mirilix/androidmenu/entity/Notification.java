/*
 * Holds one notification record parsed from a JSON object using the key constants below. It also
 * carries a separate count that the constructor never sets and only setCount changes. Every field
 * is a nullable wrapper or String, so callers must expect null whenever parsing stopped early.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class Notification {
	
	public static final String ID 				= "id";
	public static final String GROUPID 			= "group_id";
	public static final String RESTAURANTID 	= "restaurant_id";
	public static final String MEMBERID 		= "member_id";
	public static final String TITLE 			= "title";
	public static final String STATUS 			= "status";
	public static final String CREATED 			= "created";
	public static final String MESSAGE 			= "message";
	public static final String DELETED 			= "deleted";
	/**
	 * Not read from JSON, so it stays 0 until setCount is called.
	 */
	private int count;
	private Integer id;
	private String group_id;
    private String restaurant_id;
    private String member_id;
    private String title;
    private String status;
    private String created;
    private String message;
    private String deleted;
	
    /**
     * Returns the JSON key name "id", not the id of any instance; getId returns that value
     * instead.
     */
    public static String getID() {
		return ID;
	}

	public Notification(JSONObject obj) {
        // Keys are read in declaration order, and the first missing key or wrong type throws. The
        // exception is printed, not rethrown, so the object is still built, with that field and
        // every later one left null.
        try {
			id = obj.getInt(ID);
			group_id = obj.getString(GROUPID);
			restaurant_id = obj.getString(RESTAURANTID);
			member_id = obj.getString(MEMBERID);
			title = obj.getString(TITLE);
			status = obj.getString(STATUS);
			created = obj.getString(CREATED);
			message = obj.getString(MESSAGE);
			deleted = obj.getString(DELETED);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	
	/**
	 * Independent of the parsed data; it reflects only the last setCount call.
	 */
	public int getCount() {
		return count;
	}

	public String getCreated() {
		return created;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getGroup_id() {
		return group_id;
	}

	/**
	 * Boxed Integer, so null when the id key was missing or not numeric.
	 */
	public Integer getId() {
		return id;
	}

	public String getMember_id() {
		return member_id;
	}

	public String getMessage() {
		return message;
	}

	public String getRestaurant_id() {
		return restaurant_id;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
