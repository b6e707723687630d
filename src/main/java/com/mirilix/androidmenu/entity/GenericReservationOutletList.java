/*
 * Holds one reservation outlet, built from a JSON object keyed by the lower-case constants or
 * filled through its public fields and setters.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class GenericReservationOutletList {

	public static final String OUTLETID = "outletid";
	public static final String NAME = "name";
	public static final String RESTAURANTID = "restaurant_id";


	public String outletid;
	public String name;
	public String restaurant_id;

	public GenericReservationOutletList() {
		super();
	}
	
	/**
	 * Reads the three strings in order. A missing key throws and is printed, and that field and
	 * every later one stay null while the object is still built.
	 */
	public GenericReservationOutletList(JSONObject jsonObject) {
		try {
			outletid = jsonObject.getString(OUTLETID);
			name= jsonObject.getString(NAME);
			restaurant_id = jsonObject.getString(RESTAURANTID);
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	


	public String getName() {
		return name;
	}



	public String getOutletid() {
		return outletid;
	}
	

	public String getRestaurant_id() {
		return restaurant_id;
	}
	

	public void setName(String name) {
		this.name = name;
	}

	public void setOutletid(String outletid) {
		this.outletid = outletid;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}
}
