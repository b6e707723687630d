/*
 * Holds one menu option record of 35 fields, created empty, through a field-by-field constructor
 * or as a copy of another Option. The static lookup scans the shared Global option list and
 * returns the entries whose group id matches. getName passes ordinary names through unchanged, but
 * replaces any name containing "please select" with a prompt built from AllowMultiple and
 * AllowOptional. Those two flags must therefore be set on such options before the name is
 * displayed.
 */
package com.mirilix.androidmenu.entity;

import java.util.ArrayList;
import java.util.List;

public class Option {

	/**
	 * Key names for the fields below. Their casing differs from the field names, as with ID for
	 * iD, ALLOWOptional for AllowOptional and HIDEINPRODUCTS for HidenInProducts.
	 */
	public static final String ID 				= "ID";
	public static final String NAME 			= "Name";
	public static final String ALTERNATENAME 	= "AlternateName";
	public static final String KITCHENNAME 		= "KitchenName";
	public static final String DESCRIPTION 		= "Description";
	public static final String POSITEMID 		= "POSItemID";
	public static final String ERPID 			= "ERPID";
	public static final String OPTIONGROUPID 	= "OptionGroupID";
	public static final String PHOTO 			= "Photo";
	public static final String THUMBNAIL 		= "Thumbnail";
	public static final String ACTIONBY 		= "ActionBy";
	public static final String DELIND 			= "DelIND";
	public static final String PRICE 			= "Price";
	public static final String PRICEFLOAT 		= "PriceFloat";
	public static final String NOTSHOW 			= "NotShow";
	public static final String PORTIONSIZEID 	= "PortionSizeID";
	public static final String TIMESLOTID 		= "TimeSlotID";
	public static final String AVAILABLESCHEMAID = "AvailableSchemaID";
	public static final String SEQUENCE 		= "Sequence";
	public static final String RESTAURANTID 	= "RestaurantID";
	public static final String CREATETIME 		= "CreateTime";
	public static final String UPDATETIME 		= "UpdateTime";
	public static final String ISNONMODIFIER 	= "IsNonModifier";
	public static final String ALLOWOptional	= "AllowOptional";
	public static final String ALLOWMULTIPLE 	= "AllowMultiple";
	public static final String MAXCHOICE 		= "MaxChoice";
	public static final String NON_DISCOUNT 	= "Non_Discount";
	public static final String PRINTER1 		= "Printer1";
	public static final String PRINTER2 		= "Printer2";
	public static final String PRINTER3 		= "Printer3";
	public static final String PRINTER4 		= "Printer4";
	public static final String PRINTER5 		= "Printer5";
	public static final String OPTIONGROUPNAME	= "OptionGroupName";
	public static final String SHOWINPRODUCTS 	= "ShowInProducts";
	public static final String HIDEINPRODUCTS 	= "HideInProducts";
	public static final String TIMEREQUIRED 	= "TimeRequired";
	public static final String PRINTITEM 		= "PrintItem";

	/**
	 * All fields use wrapper types, so each one can be null, and callers unboxing a getter result
	 * must check it first.
	 */
	private Integer iD;
	private String name;
	private String alternateName;
	private String kitchenName;
	private String description;
	private String pOSItemID;
	private String eRPID;
	private String optionGroupID;
	private String photo;
	private String thumbnail;
	private String actionBy;
	private Boolean delIND;
	private Double price;
	private Double priceFloat;
	private String notShow;
	private Integer portionSizeID;
	private Integer timeSlotID;
	private Integer availableSchemaID;
	private Integer sequence;
	private Boolean isNonModifier;
	private Integer restaurantID;
	private Integer printer1;
	private Integer printer2;
	private Integer printer3;
	private Integer printer4;
	private Integer printer5;
	/**
	 * These six fields are filled only by the copy constructor or their setters, because the long
	 * constructor does not take them.
	 */
	private String OptionGroupName;
	private Boolean AllowOptional;
	private Boolean AllowMultiple;
	private Integer MaxChoice;
	private String ShowInProducts;
	/**
	 * Exposed through getHidenInProducts and setHidenInProducts, spelled like the field rather
	 * than like its key constant.
	 */
	private String HidenInProducts;
	private String timeRequired;
	private Boolean printItem;
	private Integer non_Discount;
	

	public Option() {
	}

	//copy
	public Option(Option o){
		iD = o.iD;
		name = o.name;
		alternateName = o.alternateName;
		kitchenName = o.kitchenName;
		description = o.description;
		pOSItemID = o.pOSItemID;
		eRPID = o.eRPID;
		optionGroupID = o.optionGroupID;
		photo = o.photo;
		thumbnail = o.thumbnail;
		actionBy = o.actionBy;
		delIND = o.delIND;
		price = o.price;
		priceFloat = o.priceFloat;
		notShow = o.notShow;
		portionSizeID = o.portionSizeID;
		timeSlotID = o.timeSlotID;
		availableSchemaID = o.availableSchemaID;
		sequence = o.sequence;
		isNonModifier = o.isNonModifier;
		restaurantID = o.restaurantID;
		printer1= o.printer1;
		printer2= o.printer2;
		printer3= o.printer3;
		printer4= o.printer4;
		printer5= o.printer5;
		printItem = o.printItem;
		timeRequired = o.timeRequired;
		non_Discount = o.non_Discount;
		OptionGroupName = o.OptionGroupName;
		AllowOptional = o.AllowOptional;
		AllowMultiple = o.AllowMultiple;
		MaxChoice = o.MaxChoice;
		ShowInProducts = o.ShowInProducts;
		HidenInProducts = o.HidenInProducts;
	}
	
	
	/**
	 * Sets 29 fields from the arguments. OptionGroupName, AllowOptional, AllowMultiple, MaxChoice,
	 * ShowInProducts and HidenInProducts stay null until their setters run, so getName throws for
	 * a "please select" name built only this way.
	 */
	public Option(Integer iD, String name, String alternateName,
			String kitchenName, String description, String pOSItemID,
			String eRPID, String optionGroupID, String photo,
			String thumbnail, String actionBy, Boolean delIND, Double price,
			Double priceFloat, String notShow, Integer portionSizeID,
			Integer timeSlotID, Integer availableSchemaID, Integer sequence,
			Boolean isNonModifier, Integer restaurantID, Integer printer1,
			Integer printer2, Integer printer3, Integer printer4,
			Integer printer5,Boolean printItem, String timeRequired, Integer non_Discount) {
		super();
		this.iD = iD;
		this.name = name;
		this.alternateName = alternateName;
		this.kitchenName = kitchenName;
		this.description = description;
		this.pOSItemID = pOSItemID;
		this.eRPID = eRPID;
		this.optionGroupID = optionGroupID;
		this.photo = photo;
		this.thumbnail = thumbnail;
		this.actionBy = actionBy;
		this.delIND = delIND;
		this.price = price;
		this.priceFloat = priceFloat;
		this.notShow = notShow;
		this.portionSizeID = portionSizeID;
		this.timeSlotID = timeSlotID;
		this.availableSchemaID = availableSchemaID;
		this.sequence = sequence;
		this.isNonModifier = isNonModifier;
		this.restaurantID = restaurantID;
		this.printer1 = printer1;
		this.printer2 = printer2;
		this.printer3 = printer3;
		this.printer4 = printer4;
		this.printer5 = printer5;
		this.printItem = printItem;
		this.timeRequired = timeRequired;
		this.non_Discount = non_Discount;
	}
	
	/**
	 * Returns every option in the shared Global list whose optionGroupID equals opID, in list
	 * order.
	 */
	public static List<Option> getOptionsByOptionGroupID(String opID){
		List<Option> result = new ArrayList<Option>();
		
		// A null global list yields an empty list rather than null, so callers can iterate the
		// result directly.
		if(Global.getInstance().Options == null) return result;
		
		// The matched entries are the shared instances, not copies. Use Option(Option) before
		// changing one, otherwise the change shows up for every other reader of the global list.
		for(int i = 0;i<Global.getInstance().Options.size();i++){
			Option optionItem = Global.getInstance().Options.get(i);
			// equals is called on the entry's group id, so an entry with a null optionGroupID
			// throws NullPointerException. A null opID simply matches nothing.
			if(optionItem.getOptionGroupID().equals(opID)){
				result.add(optionItem);
			}
		}
		return result;
	}


	/**
	 * getter/setter
	 */

	public String getActionBy() {
		return actionBy;
	}

	public Boolean getAllowMultiple() {
		return AllowMultiple;
	}

	public Boolean getAllowOptional() {
		return AllowOptional;
	}

	public String getAlternateName() {
		return alternateName;
	}

	public Integer getAvailableSchemaID() {
		return availableSchemaID;
	}

	public Boolean getDelIND() {
		return delIND;
	}

	public String getDescription() {
		return description;
	}

	public String getERPID() {
		return eRPID;
	}

	public String getHidenInProducts() {
		return HidenInProducts;
	}

	public Integer getID() {
		return iD;
	}

	public Boolean getIsNonModifier() {
		return isNonModifier;
	}

	public String getKitchenName() {
		return kitchenName;
	}

	public Integer getMaxChoice() {
		return MaxChoice;
	}

	/**
	 * Returns the name unchanged unless it contains "please select" in any letter case. In that
	 * case it returns a prompt built from the choice flags, and the original name text is dropped.
	 */
	public String getName() {
		String pre = "";
		// Requires a non-null name, and lowercasing uses the default locale.
		if(name.toLowerCase().contains("please select")){
			pre = "* ";
		}else{
			// Ordinary names short-circuit here, so "Large" is returned as "Large" without the
			// flags being read.
			return name;
		}
		
		// Unboxing makes a null AllowMultiple or AllowOptional throw NullPointerException on this
		// path.
		if(!AllowMultiple){
			pre +="Single choice";			
		}else{
			pre +="Multiple choices";
		}
		// For example, "Please select size" with AllowMultiple false and AllowOptional false gives
		// "* Single choice & Mandatory", while AllowMultiple true and AllowOptional true gives "*
		// Multiple choices".
		if(!AllowOptional){
			pre +=" & Mandatory";
		}
		return pre;
	}
	
	public Integer getNon_Discount() {
		return non_Discount;
	}

	public String getNotShow() {
		return notShow;
	}

	public String getOptionGroupID() {
		return optionGroupID;
	}

	public String getOptionGroupName() {
		return OptionGroupName;
	}

	public String getPOSItemID() {
		return pOSItemID;
	}

	public String getPhoto() {
		return photo;
	}

	public Integer getPortionSizeID() {
		return portionSizeID;
	}

	public Double getPrice() {
		return price;
	}

	public Boolean getPrintItem() {
		return printItem;
	}

	public Integer getPrinter1() {
		return printer1;
	}

	public Integer getPrinter2() {
		return printer2;
	}

	public Integer getPrinter3() {
		return printer3;
	}

	public Integer getPrinter4() {
		return printer4;
	}

	public Integer getPrinter5() {
		return printer5;
	}

	public Integer getRestaurantID() {
		return restaurantID;
	}

	public Integer getSequence() {
		return sequence;
	}

	public String getShowInProducts() {
		return ShowInProducts;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTimeRequired() {
		return timeRequired;
	}

	public Integer getTimeSlotID() {
		return timeSlotID;
	}

	public void setActionBy(String actionBy) {
		this.actionBy = actionBy;
	}

	/**
	 * This flag decides between "Single choice" and "Multiple choices" in getName.
	 */
	public void setAllowMultiple(Boolean allowMultiple) {
		AllowMultiple = allowMultiple;
	}

	/**
	 * When false, getName appends " & Mandatory" to the prompt.
	 */
	public void setAllowOptional(Boolean allowOptional) {
		AllowOptional = allowOptional;
	}

	public void setAlternateName(String alternateName) {
		this.alternateName = alternateName;
	}

	public void setAvailableSchemaID(Integer availableSchemaID) {
		this.availableSchemaID = availableSchemaID;
	}

	public void setDelIND(Boolean delIND) {
		this.delIND = delIND;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setERPID(String eRPID) {
		this.eRPID = eRPID;
	}

	public void setHidenInProducts(String hidenInProducts) {
		HidenInProducts = hidenInProducts;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public void setIsNonModifier(Boolean isNonModifier) {
		this.isNonModifier = isNonModifier;
	}

	public void setKitchenName(String kitchenName) {
		this.kitchenName = kitchenName;
	}

	public void setMaxChoice(Integer maxChoice) {
		MaxChoice = maxChoice;
	}

	/**
	 * getName reads this value, so a name containing "please select" changes what getName returns.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setNon_Discount(Integer non_Discount) {
		this.non_Discount = non_Discount;
	}

	public void setNotShow(String notShow) {
		this.notShow = notShow;
	}

	public void setOptionGroupID(String optionGroupID) {
		this.optionGroupID = optionGroupID;
	}

	public void setOptionGroupName(String optionGroupName) {
		OptionGroupName = optionGroupName;
	}

	public void setPOSItemID(String pOSItemID) {
		this.pOSItemID = pOSItemID;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPortionSizeID(Integer portionSizeID) {
		this.portionSizeID = portionSizeID;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setPriceFloat(Double priceFloat) {
		this.priceFloat = priceFloat;
	}

	public void setPrintItem(Boolean printItem) {
		this.printItem = printItem;
	}

	public void setPrinter1(Integer printer1) {
		this.printer1 = printer1;
	}

	public void setPrinter2(Integer printer2) {
		this.printer2 = printer2;
	}

	public void setPrinter3(Integer printer3) {
		this.printer3 = printer3;
	}

	public void setPrinter4(Integer printer4) {
		this.printer4 = printer4;
	}

	public void setPrinter5(Integer printer5) {
		this.printer5 = printer5;
	}

	public void setRestaurantID(Integer restaurantID) {
		this.restaurantID = restaurantID;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public void setShowInProducts(String showInProducts) {
		ShowInProducts = showInProducts;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTimeRequired(String timeRequired) {
		this.timeRequired = timeRequired;
	}

	public void setTimeSlotID(Integer timeSlotID) {
		this.timeSlotID = timeSlotID;
	}

}
