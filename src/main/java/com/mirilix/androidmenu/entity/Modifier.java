/*
 * Models an add-on line with an id, a name and a price. The fields are filled from a JSON object,
 * either through the ID, NAME and PRICE keys or from the discountName and discountAmt keys with
 * the id fixed at -11.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class Modifier {
	public static final String ID = "optionID";
	public static final String NAME = "name";
	public static final String PRICE = "price";
	private Integer modiid;
	private String modiName;
	private Double modiPrice;

	public Modifier() {
	}

	public Modifier(JSONObject obj) {
		try {
			// Fields are read in this order, and a missing or mistyped key throws, so fields read
			// earlier keep their values and later ones stay null.
			modiid = obj.getInt(ID);
			modiName = obj.getString(NAME);
			modiPrice = obj.getDouble(PRICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Modifier(JSONObject obj, int isDiscount) {
		try {
			modiid = -11;
			modiName = obj.getString("discountName");
			modiPrice = obj.getDouble("discountAmt");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///getters///
	public String getModiName() {
		return modiName;
	}

	public Double getModiPrice() {
		return modiPrice;
	}

	public Integer getModiid() {
		return modiid;
	}

	///setters///
	public void setModiName(String modiName) {
		this.modiName = modiName;
	}

	public void setModiPrice(Double modiPrice) {
		this.modiPrice = modiPrice;
	}

	public void setModiid(Integer modiid) {
		this.modiid = modiid;
	}

}
