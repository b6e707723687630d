/*
 * Set-meal category record with JSON key constants and a matching boxed field, getter and setter
 * for each key. Boxed types let each field stay null until it is set. The class has only the
 * default constructor and never reads these keys itself, so they serve as names for code that maps
 * JSON onto it. Some field names are spelled differently from their keys, for example non_discount
 * for NonDiscount and edit_on_hold for EditOnHold.
 */
package com.mirilix.androidmenu.entity;

public class CategorySetMeal {
	/**
	 * Keys keep the mixed case of their source: emenuItemName starts lowercase while the rest are
	 * capitalised, and NAME and NAME2 are separate entries.
	 */
	public static final String ID = "ID";
	public static final String RCATEGORYID = "RCategoryID";
	public static final String NAME = "Name";
	public static final String NAME2 = "Name2";
	public static final String SHORTNAME = "ShortName";
	public static final String PRICE = "Price";
	public static final String VALID = "Valid";
	public static final String NOTSHOW = "NotShow";
	public static final String TYPE = "Type";
	public static final String NONDISCOUNT = "NonDiscount";
	public static final String TIMESLOTID = "TimeSlotID";
	public static final String POSITEMID = "PosItemID";
	public static final String EDITONHOLD = "EditOnHold";
	public static final String PRIORITY = "Priority";
	public static final String EMENUITEMNAME = "emenuItemName";
	public static final String SEQUENCE = "Sequence";
	public static final String SERVICECHARGETYPE = "ServiceChargeType";
	public static final String GSTTYPE = "GstType";
	public static final String DELIND = "DelInd";
	public static final String MIXMATCH = "MixMatch";
	public static final String CATEGORYID = "CategoryID";
	public static final String PRESETDISCOUNTID = "PresetDiscountID";
	public static final String DISCOUNTSCHEMAID = "DiscountSchemaID";
	public static final String AVAILABLESCHEMAID = "AvailableSchemaID";

	/**
	 * Every field is a reference type and starts null; price is a Double, so its values are
	 * floating point.
	 */
	private Integer iD;
	private String rCategoryID;
	private String name;
	private String name2;
	private String shortName;
	private Double price;
	private Boolean valid;
	private Boolean notShow;
	private Boolean type;
	private Boolean non_discount;
	private Integer timeSlotID;
	private String posItemID;
	private Boolean edit_on_hold;
	private Integer priority;
	private String emenuItemName;
	private Integer sequence;
	private Integer serviceChargeType;
	private Integer gstType;
	private Integer presetDiscountID;
	private Integer discountSchemaID;
	/**
	 * mixMatch, categoryID and availableSchemaID are strings, while discountSchemaID and
	 * presetDiscountID are integers, so compare each ID using its own type.
	 */
	private String mixMatch;
	private String categoryID;
	private Boolean delInd;
	private String availableSchemaID;

	public String getAvailableSchemaID() {
		return availableSchemaID;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public Integer getDiscountSchemaID() {
		return discountSchemaID;
	}

	public Boolean getEdit_on_hold() {
		return edit_on_hold;
	}

	public String getEmenuItemName() {
		return emenuItemName;
	}

	public Integer getGstType() {
		return gstType;
	}

	public String getMixMatch() {
		return mixMatch;
	}

	public String getName() {
		return name;
	}

	public String getName2() {
		return name2;
	}

	public Boolean getNon_discount() {
		return non_discount;
	}

	public Boolean getNotShow() {
		return notShow;
	}

	public String getPosItemID() {
		return posItemID;
	}

	public Integer getPresetDiscountID() {
		return presetDiscountID;
	}

	public Double getPrice() {
		return price;
	}

	public Integer getPriority() {
		return priority;
	}

	public Integer getSequence() {
		return sequence;
	}

	public Integer getServiceChargeType() {
		return serviceChargeType;
	}

	public String getShortName() {
		return shortName;
	}

	public Integer getTimeSlotID() {
		return timeSlotID;
	}

	public Integer getiD() {
		return iD;
	}

	public String getrCategoryID() {
		return rCategoryID;
	}

	/**
	 * Unboxes delInd into a primitive, so setDelInd must have run first; if the field is still
	 * null, the call throws NullPointerException.
	 */
	public boolean isDelInd() {
		return delInd;
	}

	/**
	 * Unlike isDelInd and isValid, this returns the Boolean itself, so callers may receive null
	 * and must check for it before using the value in a condition.
	 */
	public Boolean isType() {
		return type;
	}

	/**
	 * The same unboxing rule as isDelInd applies: valid must be set before this is called.
	 */
	public boolean isValid() {
		return valid;
	}

	public void setAvailableSchemaID(String availableSchemaID) {
		this.availableSchemaID = availableSchemaID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	/**
	 * The argument is a primitive that gets autoboxed, so this setter can never store null; delInd
	 * is null only in its default state.
	 */
	public void setDelInd(boolean delInd) {
		this.delInd = delInd;
	}

	public void setDiscountSchemaID(Integer discountSchemaID) {
		this.discountSchemaID = discountSchemaID;
	}

	public void setEdit_on_hold(Boolean edit_on_hold) {
		this.edit_on_hold = edit_on_hold;
	}

	public void setEmenuItemName(String emenuItemName) {
		this.emenuItemName = emenuItemName;
	}

	public void setGstType(Integer gstType) {
		this.gstType = gstType;
	}

	public void setMixMatch(String mixMatch) {
		this.mixMatch = mixMatch;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public void setNon_discount(Boolean non_discount) {
		this.non_discount = non_discount;
	}

	public void setNotShow(Boolean notShow) {
		this.notShow = notShow;
	}

	public void setPosItemID(String posItemID) {
		this.posItemID = posItemID;
	}

	public void setPresetDiscountID(Integer presetDiscountID) {
		this.presetDiscountID = presetDiscountID;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public void setServiceChargeType(Integer serviceChargeType) {
		this.serviceChargeType = serviceChargeType;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setTimeSlotID(Integer timeSlotID) {
		this.timeSlotID = timeSlotID;
	}

	public void setType(Boolean type) {
		this.type = type;
	}

	/**
	 * Like setDelInd, this autoboxes its argument, so after any call valid is non-null and isValid
	 * can be called.
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setiD(Integer iD) {
		this.iD = iD;
	}

	public void setrCategoryID(String rCategoryID) {
		this.rCategoryID = rCategoryID;
	}

}
