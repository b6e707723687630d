/*
 * Holds one order with restaurant and member id strings, an order date string, a reservation time
 * string and a JsonContent body. The key constants give the matching external field names.
 */
package com.mirilix.androidmenu.entity;

public class Order {
	
	public static final String RESTAURANT_ID = "restaurant_id";
	public static final String MEMBER_ID = "member_id";
	public static final String ORDER_DATE = "order_date";
	public static final String JSON_CONTENT = "json_content";
	public static final String RESERVATION_TIME = "reservation_time";
	
	private String restaurant_id;
	private String member_id;
	/**
	 * Defaults to "2000-01-01" until setOrder_date is called. reservation_time defaults to an
	 * empty string, while both ids and json_content start null.
	 */
	private String order_date = "2000-01-01";
	private JsonContent json_content;
	private String reservation_time = "";
	
	
	
	public JsonContent getJson_content() {
		return json_content;
	}
	public String getMember_id() {
		return member_id;
	}
	public String getOrder_date() {
		return order_date;
	}
	public String getReservation_time() {
		return reservation_time;
	}
	public String getRestaurant_id() {
		return restaurant_id;
	}
	public void setJson_content(JsonContent json_content) {
		this.json_content = json_content;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public void setReservation_time(String reservation_time) {
		this.reservation_time = reservation_time;
	}
	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}
	
	

}
