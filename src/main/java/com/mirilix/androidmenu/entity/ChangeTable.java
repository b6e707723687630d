/*
 * Request body for a table change, holding the order date, the restaurant and member IDs and a
 * nested JsonContentChangeTable, with static getters that expose the JSON key names.
 */
package com.mirilix.androidmenu.entity;

public class ChangeTable {
	public static final String JSON_CONTENT = "json_content";
	public static final String ORDER_DATE = "order_date";
	public static final String RESTAURANT_ID = "restaurant_id";
	/**
	 * These static getters return the key-name constants, not an instance's values; use the
	 * instance getters to read data.
	 */
	public static String getJsonContent() {
		return JSON_CONTENT;
	}

	public static String getOrderDate() {
		return ORDER_DATE;
	}

	public static String getRestaurantId() {
		return RESTAURANT_ID;
	}

	/**
	 * Has a fixed default, so the date is never null unless setOrder_date stores null; the other
	 * three fields start null.
	 */
	private String order_date="2000-01-01";
	private String restaurant_id;
	private String member_id;
	private JsonContentChangeTable json_content;

	public JsonContentChangeTable getJson_content() {
		return json_content;
	}

	public String getMember_id() {
		return member_id;
	}

	public String getOrder_date() {
		return order_date;
	}

	public String getRestaurant_id() {
		return restaurant_id;
	}

	public void setJson_content(JsonContentChangeTable json_content) {
		this.json_content = json_content;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

}
