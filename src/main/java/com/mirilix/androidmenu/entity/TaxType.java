/*
 * Holds one tax entry: id, restaurant, percent, name, the withTax, onSubtotal and ifCharge values
 * and three timestamps, all as strings. The constants give key names, but nothing here reads or
 * writes JSON. The fields are public, so callers can read and write them directly as well as
 * through the getters and setters.
 */
package com.mirilix.androidmenu.entity;

public class TaxType {
	public static final String ID = "ID";
	public static final String RESTAURANTID = "restaurantID";
	public static final String PERCENT = "percent";
	public static final String NAME = "Name";
	public static final String WITHTAX = "withTax";
	public static final String ONSUBTOTAL = "onSubtotal";
	/**
	 * The constant name says IFCHANGE while its value is "ifCharge", which matches the ifCharge
	 * field.
	 */
	public static final String IFCHANGE = "ifCharge";
	public static final String CREATETIMESTAMP = "create_timestamp";
	public static final String UPDATETIMESTAMP = "update_timestamp";
	public static final String DELETETIMESTAMP = "delete_timestamp";

	/**
	 * Public fields bypass the setters, so nothing keeps any value in a particular format;
	 * percent, for instance, is a string and must be parsed by the caller.
	 */
	public  String Id;
	public  String restaurantId;
	public  String percent;
	public  String name;
	public  String withTax;
	public  String onSubtotal;
    public  String createTimestamp;
    public  String updateTimestamp;
    public  String deleteTimestamp;
    public  String ifCharge;
	public String getCreateTimestamp() {
		return createTimestamp;
	}
	public String getDeleteTimestamp() {
		return deleteTimestamp;
	}
	public String getId() {
		return Id;
	}
	public String getIfCharge() {
		return ifCharge;
	}
	public String getName() {
		return name;
	}
	public String getOnSubtotal() {
		return onSubtotal;
	}
	public String getPercent() {
		return percent;
	}
	public String getRestaurantId() {
		return restaurantId;
	}
	public String getUpdateTimestamp() {
		return updateTimestamp;
	}
	public String getWithTax() {
		return withTax;
	}
	public void setCreateTimestamp(String createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
	public void setDeleteTimestamp(String deleteTimestamp) {
		this.deleteTimestamp = deleteTimestamp;
	}
	/**
	 * The field is spelled Id with a capital I, so plain assignment reaches it without this.
	 */
	public void setId(String id) {
		Id = id;
	}
	public void setIfCharge(String ifCharge) {
		this.ifCharge = ifCharge;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOnSubtotal(String onSubtotal) {
		this.onSubtotal = onSubtotal;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}
	public void setUpdateTimestamp(String updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}
	public void setWithTax(String withTax) {
		this.withTax = withTax;
	}
	/**
	 * Parameter order differs from the field order: ifCharge comes last, after the three
	 * timestamps, so positional calls must follow this list.
	 */
	public TaxType(String id, String restaurantId, String percent, String name,
			String withTax, String onSubtotal, String createTimestamp,
			String updateTimestamp, String deleteTimestamp, String ifCharge) {
		super();
		Id = id;
		this.restaurantId = restaurantId;
		this.percent = percent;
		this.name = name;
		this.withTax = withTax;
		this.onSubtotal = onSubtotal;
		this.createTimestamp = createTimestamp;
		this.updateTimestamp = updateTimestamp;
		this.deleteTimestamp = deleteTimestamp;
		this.ifCharge = ifCharge;
	}
	public TaxType(){
		
	}
    
}
