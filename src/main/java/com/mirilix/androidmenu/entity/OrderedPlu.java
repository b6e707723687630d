/*
 * Holds one ordered menu line: a PLU with its quantity, price, portion text, modifiers and
 * set-meal course lines, plus voucher, discount and quantity-step fields. An instance can be built
 * empty and filled through setters, copied from another OrderedPlu, or parsed from a JSON object
 * using the key constants declared at the top. When parsing, option entries and discount entries
 * are both appended to the same modifiers list. Course lines are added afterwards with
 * addCourseItem, which needs courseItems to exist, so an object made by the no-argument
 * constructor needs setCourseItems first.
 */
package com.mirilix.androidmenu.entity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderedPlu{
	/**
	 * The JSON constructor reads PLUID, NAME, QTY, PORTIONSIZE, PRICE, REMARKS, ITEMSETMEAL,
	 * POSITEMID, PARENTITEMID, OPTIONARRAY and DISCOUNTARRAY. The portion text comes from
	 * PORTIONSIZE rather than PORTIONSIZENAME.
	 */
	public final static String ITEMSETMEAL = "itemSetMeal";
	public final static String KITCHENNAME = "kitchenName";
	public final static String NAME = "name";
	public final static String OPTIONARRAY="optionArray";
	public final static String PARENTITEMID="parentItemID";
	public final static String PLUID="plu";
	public final static String PORTIONSIZE = "portionSize";
	public final static String PORTIONSIZENAME = "name2";
	public final static String POSITEMID="posItemID";
	public final static String PRICE="price";
	public final static String PRICETEXT="priceText";
	public final static String QTY="qty";
	public final static String REMARKS = "remarks";
	public final static String SHORTNAME = "shortName";
	public final static String VOUCHERID = "voucherID";
	public final static String VOUCHERTYPE = "voucherType";
	public final static String VOUCHERVALUE = "voucherValue";
	public final static String DISCOUNTARRAY	= "discountArray";
	
	private Integer gstTaxType;
	private List<Modifier> hiddenModifers;
	private Integer uniqueID; // 用于标识相同的OrderedPlu, 有可能有多个相同pluID;//用于绑定 modifierList 
	private Integer pluID;
	private Integer qty;
	private String name;
	private String portion_size_name;

	/**
	 * After JSON parsing this holds option modifiers first, then discount modifiers. It stays null
	 * when neither array is present.
	 */
	private List<Modifier> modifiers;	//Modifier List
	private List<CourseItem> courseItems ;
	private Double price;
	private String rmks;  //备注
	private Integer isItemSetMeal;
	private Boolean isCategorySetMeal;
	private Integer setMealID;
	private String setCourseItemID;
	/**
	 * Not filled by the JSON constructor, because the local JSONArray of the same name shadows
	 * this field inside its loops.
	 */
	private String optionArray= null;
	
	/**
	 * A primitive, so it is 0 both by default and when optInt finds no parentItemID key.
	 */
	private int parentItemID;
	private String priceText;
	private String posItemID;
	/**
	 * minQty, maxQty and stepQty are set only through setters or the copy constructor, never from
	 * JSON.
	 */
	private Double minQty;
	private Double maxQty;
	private Double stepQty;
	private Integer voucherID;
	private Double voucherValue;
	private Integer voucherType;
	private Integer PresetDiscountID;
	private String voucherPOSItemID;

	
	
	public OrderedPlu(){
	}
	
	/**
	 * Copies every field, but the lists (modifiers, courseItems, hiddenModifers) are shared by
	 * reference. Adding a modifier or course line to the copy therefore also changes the original.
	 */
	public OrderedPlu(OrderedPlu ordPlu) {
		
		this.uniqueID = ordPlu.uniqueID;
		this.gstTaxType = ordPlu.gstTaxType;
		this.pluID = ordPlu.pluID;
		this.qty=ordPlu.qty;
		this.name=ordPlu.name;
		this.portion_size_name=ordPlu.portion_size_name;
		this.modifiers=ordPlu.modifiers;
		this.courseItems=ordPlu.courseItems;
		this.price=ordPlu.price;
		this.rmks=ordPlu.rmks;
		hiddenModifers = ordPlu.hiddenModifers;
		
		isItemSetMeal=ordPlu.isItemSetMeal;
		setCourseItemID=ordPlu.setCourseItemID;
		optionArray=ordPlu.optionArray;
	
		parentItemID = ordPlu.parentItemID;
		priceText = ordPlu.priceText;
		
		isCategorySetMeal = ordPlu.isCategorySetMeal;
		setMealID = ordPlu.setMealID;
		
		posItemID = ordPlu.posItemID;
		minQty =ordPlu.minQty;
		maxQty = ordPlu.maxQty;
		stepQty = ordPlu.stepQty;
		
		voucherID = ordPlu.voucherID;
		voucherValue = ordPlu.voucherValue;
		voucherType = ordPlu.voucherType;
		

		PresetDiscountID = ordPlu.PresetDiscountID;
		voucherPOSItemID = ordPlu.getvoucherPOSItemID();	
		
	}
	
	/**
	 * Keys are read in this order. "remarks" and "parentItemID" may be absent (null and 0). Any other
	 * missing or mistyped key throws, the catch below runs, and every later field keeps its default.
	 */
	public OrderedPlu (JSONObject orderedPluJson){
		try {
			// Created first, so course lines can be added even when a later key fails.
			courseItems = new ArrayList<CourseItem>();
			
			pluID = orderedPluJson.getInt(PLUID);
			name = orderedPluJson.getString(NAME);
			
			qty = orderedPluJson.getInt(QTY);
			
			portion_size_name = orderedPluJson.getString(PORTIONSIZE);
			
			price = orderedPluJson.getDouble(PRICE);
			this.rmks=orderedPluJson.optString(REMARKS, null);
			this.isItemSetMeal=orderedPluJson.getInt(ITEMSETMEAL);
			posItemID = orderedPluJson.getString(POSITEMID);
			parentItemID = orderedPluJson.optInt(PARENTITEMID);
			
			// isNull is true for a missing key as well as for an explicit JSON null, so in either
			// case the loop is skipped and nothing is added.
			if(!orderedPluJson.isNull(OPTIONARRAY))
			{
				// The list is created lazily here and again below, so whichever array is present
				// first creates it and the other appends to it. For example, 2 option entries and
				// 1 discount entry leave 3 modifiers, options first.
				if (modifiers==null) modifiers = new ArrayList<Modifier>();
				Modifier modifier = new Modifier();
				JSONArray optionArray = orderedPluJson.getJSONArray(OPTIONARRAY);
				for(int i=0;i<optionArray.length();i++)
				{
					modifier = new Modifier(optionArray.getJSONObject(i));
					modifiers.add(modifier);
				}
			}
			
			if(!orderedPluJson.isNull(DISCOUNTARRAY))
			{
				if (modifiers==null) modifiers = new ArrayList<Modifier>();
				Modifier modifier = new Modifier();
				JSONArray optionArray = orderedPluJson.getJSONArray(DISCOUNTARRAY);
				for(int i=0;i<optionArray.length();i++)
				{
					// The two-argument Modifier constructor gets the entry's position within
					// discountArray. That position counts from 0 again no matter how many options
					// were added before it.
					modifier = new Modifier(optionArray.getJSONObject(i),i);  //index, start from 0
					modifiers.add(modifier);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Appends to courseItems. That list is non-null after the JSON constructor but null after the
	 * no-argument constructor until setCourseItems is called; for a copy, the list is shared with
	 * the source.
	 */
	public void addCourseItem(CourseItem courseItem){
		courseItems.add(courseItem);
	}



	public List<CourseItem> getCourseItems() {
		return courseItems;
	}
	/**
	 * Formats price with two decimals and a dollar prefix: 12 gives "$12.00" and 3.5 gives
	 * "$3.50". Price must be set before calling this.
	 */
	public String getFormatedPrice(){
		DecimalFormat df=new DecimalFormat("#0.00");
		return "$"+df.format(price);
	}
	public Integer getGstTaxType() {
		return gstTaxType;
	}
	public List<Modifier> getHiddenModifers() {
		return hiddenModifers;
	}

	public Boolean getIsCategorySetMeal() {
		return isCategorySetMeal;
	}

	public Integer getIsItemSetMeal() {
		return isItemSetMeal;
	}

	public Double getMaxQty() {
		return maxQty;
	}

	public Double getMinQty() {
		return minQty;
	}
	public List<Modifier> getModifiers() {
		return modifiers;
	}

	public String getName() {
		return name;
	}

	public int getParentItemID() {
		return parentItemID;
	}

	public Integer getPluID() {
		return pluID;
	}
	
	public String getPortion_size_name() {
		return portion_size_name;
	}

	public String getPosItemID() {
		return posItemID;
	}

	public Integer getPresetDiscountID() {
		return PresetDiscountID;
	}

	public Double getPrice() {
		return price;
	}

	public String getPriceText() {
		return priceText;
	}

	public Integer getQty() {
		return qty;
	}
	public String getRmks() {
		return rmks;
	}

	public String getSetCourseItemID() {
		return setCourseItemID;
	}

	public Integer getSetMealID() {
		return setMealID;
	}

	public Double getStepQty() {
		return stepQty;
	}

	public Integer getUniqueID() {
		return uniqueID;
	}

	public Integer getVoucherID() {
		return voucherID;
	}

	public Integer getVoucherType() {
		return voucherType;
	}

	public Double getVoucherValue() {
		return voucherValue;
	}
	
	public String getvoucherPOSItemID() {
		return voucherPOSItemID;
	}

	/**
	 * Keeps the caller's list by reference instead of copying it, so later addCourseItem calls
	 * write into that same list.
	 */
	public void setCourseItems(List<CourseItem> courseItems) {
		this.courseItems = courseItems;
	}

	public void setGstTaxType(Integer gstTaxType) {
		this.gstTaxType = gstTaxType;
	}

	public void setHiddenModifers(List<Modifier> hiddenModifers) {
		this.hiddenModifers = hiddenModifers;
	}

	public void setIsCategorySetMeal(Boolean isCategorySetMeal) {
		this.isCategorySetMeal = isCategorySetMeal;
	}

	public void setIsItemSetMeal(Integer isItemSetMeal) {
		this.isItemSetMeal = isItemSetMeal;
	}

	public void setMaxQty(Double maxQty) {
		this.maxQty = maxQty;
	}

	public void setMinQty(Double minQty) {
		this.minQty = minQty;
	}
	/**
	 * @param modifiers the modifiers to set
	 */
	public void setModifiers(List<Modifier> modifiers) {
		// Replacing the list discards whatever the JSON constructor parsed. The given list is kept
		// by reference.
		this.modifiers = modifiers;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentItemID(int parentItemID) {
		this.parentItemID = parentItemID;
	}
	
	
	public void setPluID(Integer pluID) {
		this.pluID = pluID;
	}

	public void setPortion_size_name(String portion_size_name) {
		this.portion_size_name = portion_size_name;
	}

	public void setPosItemID(String posItemID) {
		this.posItemID = posItemID;
	}

	public void setPresetDiscountID(Integer presetDiscountID) {
		PresetDiscountID = presetDiscountID;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}
	public void setRmks(String rmks) {
		this.rmks = rmks;
	}

	public void setSetCourseItemID(String setCourseItemID) {
		this.setCourseItemID = setCourseItemID;
	}

	public void setSetMealID(Integer setMealID) {
		this.setMealID = setMealID;
	}

	public void setStepQty(Double stepQty) {
		this.stepQty = stepQty;
	}

	public void setUniqueID(Integer uniqueID) {
		this.uniqueID = uniqueID;
	}

	public void setVoucherID(Integer voucherID) {
		this.voucherID = voucherID;
	}

	public void setVoucherType(Integer voucherType) {
		this.voucherType = voucherType;
	}

	public void setVoucherValue(Double voucherValue) {
		this.voucherValue = voucherValue;
	}

	public void setvoucherPOSItemID(String voucherPOSItemID) {
		this.voucherPOSItemID = voucherPOSItemID;
	}

}
