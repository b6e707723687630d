/*
 * Carries one discount scheme as plain properties, with no behaviour beyond getters and setters.
 * There is only the default constructor, so every field is null until a setter assigns it. The
 * string constants name the keys of each property, but nothing in this class reads them; whatever
 * fills the object must use them itself.
 */
package com.mirilix.androidmenu.entity;

public class DiscountSchema {
	public static final String ACTIONBY = "ActionBy";
	public static final String AVAILABLEDAYS = "AvailableDays";
	public static final String DELIND = "DelInd";
	public static final String DISCOUNTDAYSOFWEEK = "DiscountDaysOfWeek";
	public static final String DISCOUNTENDDATE = "DiscountEndDate";
	public static final String DISCOUNTSTARTDATE = "DiscountStartDate";
	public static final String DISCOUNTTIMERANGE = "DiscountTimeRange";
	public static final String DISCOUNTTYPEID = "DiscountTypeID";
	public static final String DISCOUNTVALUE = "DiscountValue";
	public static final String GROUPID = "GroupID";
	public static final String ID = "ID";
	public static final String MINORDER = "MinOrder";
	public static final String NAME = "Name";
	public static final String RESTAURANTIDS = "RestaurantIDs";

	private String actionBy;
	private String availableDays;
	/**
	 * DelInd is a Boolean here, whereas Course stores its DelInd as an Integer.
	 */
	private Boolean delInd;
	/**
	 * The days of week, available days, start and end dates and time range are kept as raw strings
	 * and are not parsed or checked here, so their format is whatever the source supplied.
	 */
	private String discountDaysOfWeek;
	private String discountEndDate;
	private String discountStartDate;
	private String discountTimeRange;
	private Integer discountTypeID;
	private Double discountValue;
	private String groupID;
	private Integer iD;
	/**
	 * The minimum order is a String while discountValue is a Double; a caller that compares an
	 * order total with it has to convert it first.
	 */
	private String minOrder;
	private String name;
	/**
	 * Several restaurant IDs share this one String field; this class neither splits nor validates
	 * it.
	 */
	private String restaurantIDs;

	public String getActionBy() {
		return actionBy;
	}

	public String getAvailableDays() {
		return availableDays;
	}

	public Boolean getDelInd() {
		return delInd;
	}

	public String getDiscountDaysOfWeek() {
		return discountDaysOfWeek;
	}

	public String getDiscountEndDate() {
		return discountEndDate;
	}

	public String getDiscountStartDate() {
		return discountStartDate;
	}

	public String getDiscountTimeRange() {
		return discountTimeRange;
	}

	public Integer getDiscountTypeID() {
		return discountTypeID;
	}

	public Double getDiscountValue() {
		return discountValue;
	}

	public String getGroupID() {
		return groupID;
	}

	public Integer getID() {
		return iD;
	}

	public String getMinOrder() {
		return minOrder;
	}

	public String getName() {
		return name;
	}

	public String getRestaurantIDs() {
		return restaurantIDs;
	}

	public void setActionBy(String actionBy) {
		this.actionBy = actionBy;
	}

	public void setAvailableDays(String availableDays) {
		this.availableDays = availableDays;
	}

	public void setDelInd(Boolean delInd) {
		this.delInd = delInd;
	}

	public void setDiscountDaysOfWeek(String discountDaysOfWeek) {
		this.discountDaysOfWeek = discountDaysOfWeek;
	}

	public void setDiscountEndDate(String discountEndDate) {
		this.discountEndDate = discountEndDate;
	}

	public void setDiscountStartDate(String discountStartDate) {
		this.discountStartDate = discountStartDate;
	}

	public void setDiscountTimeRange(String discountTimeRange) {
		this.discountTimeRange = discountTimeRange;
	}

	public void setDiscountTypeID(Integer discountTypeID) {
		this.discountTypeID = discountTypeID;
	}

	public void setDiscountValue(Double discountValue) {
		this.discountValue = discountValue;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public void setMinOrder(String minOrder) {
		this.minOrder = minOrder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRestaurantIDs(String restaurantIDs) {
		this.restaurantIDs = restaurantIDs;
	}
}
