/*
 * Holds one sellable menu row and builds lists of them from the shared data in Global. After
 * PLUParser fills Global.Plus, setPLUTimeSlot must run once on that list; getPluByItems then turns
 * a category's items into rows by copying matching PLUs and merging item fields into the copies
 * through fromItem, while getPLUsForCategorySetMeal builds rows for a category's set meals from
 * CategorySetMeal and Course data. Rows from getPluByItems, getPLUsForCategorySetMeal and
 * getPLUByID are copies or new objects, so flags set on them leave Global.Plus unchanged.
 * Favourites take a separate path: whole PLU objects written to and read from a per-restaurant
 * JSON file with Gson.
 */
package com.mirilix.androidmenu.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilix.androidmenu.tools.Helper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A price look-up unit: one sellable variant (price, portion size, time slot) of an Item.
 * Parsed fields come from PLUParser. Name, description, label and featured flags come from the
 * linked Item, and the set-meal fields from getPLUsForCategorySetMeal.
 *
 * NotShow: PLUParser stores the server's flag (true = never list). setPLUTimeSlot keeps that in
 * hidden and turns notShow into the flag the menu code reads (SchemaNTimeSlot, CourseItem):
 * true = listed in the current time slot.
 */
public class PLU {

	private Integer iD;
	private Integer pLUTypeID;
	private Integer rItemID;
	/**
	 * Defaults to 0.0, so rows built here without a price, such as label rows, format as "$0.00".
	 */
	private Double price = 0.0;
	private String priceText;
	private Integer membershipPoints;
	private Boolean sellByMeasure;
	private String availableSchemaID;
	private String discountSchemaID;
	private String presetDiscountID;
	private String posItemID;
	private String additionalPosItemID;
	private String thumbnail;
	private String photo;
	private String optionGroupIDs;
	/**
	 * Default 0 stays for label rows and for set meals whose time slot is null.
	 */
	private Integer timeSlotID = 0;
	private Integer portionSizeID;
	private Integer sequence;
	private boolean valid;
	private boolean notShow;
	/**
	 * Written only by setPLUTimeSlot; getPluByItems skips every PLU with it set, and the copy
	 * constructor and Gson carry it along.
	 */
	private boolean hidden;
	private Boolean deliverable;
	private Double minQty;
	private Double maxQty;
	private Double stepQty;
	private String uom;
	private Boolean non_discount;
	private Integer printer1, printer2, printer3, printer4, printer5;
	private Boolean autoAdd;
	private Boolean addOnPax;
	private Boolean editOnHold;
	private String inventoryCount;
	private Boolean serviceCharge;
	private String tax;
	private String quickKey;
	private boolean hasCourses;
	private String timeRequired;
	private String eRPID;
	private Integer measure;
	private String unit;
	private Double cost;
	private Integer rCategoryID;
	private Boolean showAsCourseItem;
	private String inventoryCountAlert;
	private Boolean maxNoOfOrder;
	private String courses;
	private String delta;
	private Date deleted_TimeStamp;

	private String name;
	private String description;
	private boolean isLabel;
	private boolean featured2, featured3, featured4, featured5, featured6;
	/**
	 * True only on rows from getPLUsForCategorySetMeal; setMealID is then the set meal's ID and
	 * otherwise stays 0.
	 */
	private boolean categorySetMeal;
	private Integer setMealID = 0;

	public PLU() {
	}

	/** Copies every field. */
	public PLU(PLU o) {
		iD = o.iD; pLUTypeID = o.pLUTypeID; rItemID = o.rItemID; price = o.price; priceText = o.priceText;
		membershipPoints = o.membershipPoints; sellByMeasure = o.sellByMeasure; availableSchemaID = o.availableSchemaID;
		discountSchemaID = o.discountSchemaID; presetDiscountID = o.presetDiscountID; posItemID = o.posItemID;
		additionalPosItemID = o.additionalPosItemID; thumbnail = o.thumbnail; photo = o.photo;
		optionGroupIDs = o.optionGroupIDs; timeSlotID = o.timeSlotID; portionSizeID = o.portionSizeID;
		sequence = o.sequence; valid = o.valid; notShow = o.notShow; hidden = o.hidden; deliverable = o.deliverable;
		minQty = o.minQty; maxQty = o.maxQty; stepQty = o.stepQty; uom = o.uom; non_discount = o.non_discount;
		printer1 = o.printer1; printer2 = o.printer2; printer3 = o.printer3; printer4 = o.printer4; printer5 = o.printer5;
		autoAdd = o.autoAdd; addOnPax = o.addOnPax; editOnHold = o.editOnHold; inventoryCount = o.inventoryCount;
		serviceCharge = o.serviceCharge; tax = o.tax; quickKey = o.quickKey; hasCourses = o.hasCourses;
		timeRequired = o.timeRequired; eRPID = o.eRPID; measure = o.measure; unit = o.unit; cost = o.cost;
		rCategoryID = o.rCategoryID; showAsCourseItem = o.showAsCourseItem; inventoryCountAlert = o.inventoryCountAlert;
		maxNoOfOrder = o.maxNoOfOrder; courses = o.courses; delta = o.delta; deleted_TimeStamp = o.deleted_TimeStamp;
		name = o.name; description = o.description; isLabel = o.isLabel; featured2 = o.featured2; featured3 = o.featured3;
		featured4 = o.featured4; featured5 = o.featured5; featured6 = o.featured6;
		categorySetMeal = o.categorySetMeal; setMealID = o.setMealID;
	}

	/**
	 * Load step, after the time slots: keeps the server's NotShow in hidden and sets notShow to
	 * "not hidden and in a current time slot". Returns the same list.
	 */
	public static List<PLU> setPLUTimeSlot(List<PLU> plus, List<Timeslot> timeslots) {
		// Not idempotent, because a second call would read the already converted notShow as the
		// server flag. Example: server NotShow false in a current slot gives hidden false, notShow
		// true; calling again would make hidden true and notShow false. plus must not be null.
		for (PLU plu : plus) {
			plu.hidden = plu.notShow;
			plu.notShow = !plu.hidden && inTimeslot(plu.timeSlotID, timeslots);
		}
		return plus;
	}

	/** SchemaNTimeSlot.getTimeSlot against the holidays in Global; an unknown slot ID (or 0) is never current. */
	private static boolean inTimeslot(Integer timeSlotID, List<Timeslot> timeslots) {
		// A null holiday list is replaced by an empty one so the slot check still runs; null
		// timeslots make every PLU count as outside its slot.
		List<Holiday> holidays = Global.getInstance().Holidaies;
		return timeslots != null && new SchemaNTimeSlot().getTimeSlot(timeSlotID, timeslots,
				holidays != null ? holidays : new ArrayList<Holiday>());
	}

	/** Stable sort by ascending price, in place (SchemaNTimeSlot.sortPLU). */
	public List<PLU> sortPLU(List<PLU> plus) {
		return new SchemaNTimeSlot().sortPLU(plus);
	}

	/** Stable sort by ascending Sequence (null as 0), in place; after sortPLU, equal sequences stay in price order. */
	public List<PLU> sortPLU2(List<PLU> plus) {
		Collections.sort(plus, new Comparator<PLU>() {
			@Override
			public int compare(PLU a, PLU b) {
				// Null Sequence counts as 0; Collections.sort is stable, which is what keeps an
				// earlier price order within equal sequences.
				return (a.sequence == null ? 0 : a.sequence) - (b.sequence == null ? 0 : b.sequence);
			}
		});
		return plus;
	}

	/**
	 * The rows for these items, in item order: a label item gives one label row (null ID);
	 * any other item gives copies of its PLUs from Global.Plus that are not hidden, are in a
	 * current time slot and whose availability schemas do not hide them now. A PLU is valid only
	 * when the PLU and the item are valid, its schemas make it available and its inventory count
	 * is not "0".
	 */
	public static List<PLU> getPluByItems(List<Item> items) {
		List<PLU> result = new ArrayList<PLU>();
		List<PLU> plus = Global.getInstance().Plus;
		List<ItemAvaliableSchema> ias = ItemAvaliableSchema.getCurrentIasArray();
		// items must not be null; output follows their order, and each item's PLUs follow
		// Global.Plus order.
		for (Item item : items) {
			if (item.getisLabel()) {
				// A label row has a null ID, price 0.0 and valid false, since only fromItem and
				// notShow are applied to it.
				PLU label = new PLU();
				label.fromItem(item);
				label.notShow = true;
				result.add(label);
				continue;
			}
			// With no PLUs loaded, label rows are still produced but no others.
			if (plus == null)
				continue;
			for (PLU p : plus) {
				// The slot is checked again against Global.timeslots at call time instead of
				// relying on the notShow computed at load. A non-label item must have a non-null
				// ID, since equals is called on it.
				if (p.hidden || !item.getID().equals(p.rItemID) || !inTimeslot(p.timeSlotID, Global.getInstance().timeslots))
					continue;
				// A PLU without schema IDs is checked as "0".
				int state = ItemAvaliableSchema.checkItemAvailabilitySchema(p.availableSchemaID == null ? "0" : p.availableSchemaID, ias);
				// State 1 drops the PLU; state 2 keeps it listed but makes it invalid below.
				if (state == 1)
					continue;
				// Works on a copy so fromItem, notShow and valid do not alter the shared
				// Global.Plus entry.
				PLU plu = new PLU(p);
				plu.fromItem(item);
				plu.notShow = true;
				// Example: a valid PLU of a valid item with state 0 and inventory "3" is valid;
				// the same with inventory "0" is not; a null inventory count is not "0" and does
				// not block it.
				plu.valid = p.valid && item.getValid() && state != 2 && !"0".equals(p.inventoryCount);
				result.add(plu);
			}
		}
		return result;
	}

	/**
	 * Merges the item's display fields into this row; the item's photo is used only when the PLU
	 * has none (null or empty), so a PLU's own photo wins.
	 */
	private void fromItem(Item item) {
		name = item.getName();
		description = item.getDescription();
		isLabel = item.getisLabel();
		featured2 = item.isFeatured2();
		featured3 = item.isFeatured3();
		featured4 = item.isFeatured4();
		featured5 = item.isFeatured5();
		featured6 = item.isFeatured6();
		if (photo == null || photo.isEmpty())
			photo = item.getPhoto();
	}

	/**
	 * One row per set meal of Global.categorySetMeal whose RCategoryID is categoryId, unless the
	 * set meal is NotShow or its schemas hide it now. The row's ID and SetMealID are the set
	 * meal's ID, RCategoryID the category, Courses the IDs (";"-joined) of the set meal's courses.
	 */
	public static List<PLU> getPLUsForCategorySetMeal(String categoryId, String photo) {
		// categoryId must be non-null, since equals is called on it, and must parse as an integer,
		// or Integer.valueOf below throws NumberFormatException.
		List<PLU> result = new ArrayList<PLU>();
		List<CategorySetMeal> setMeals = Global.getInstance().categorySetMeal;
		if (setMeals == null)
			return result;
		List<ItemAvaliableSchema> ias = ItemAvaliableSchema.getCurrentIasArray();
		for (CategorySetMeal sm : setMeals) {
			// A null NotShow counts as shown.
			if (!categoryId.equals(sm.getrCategoryID()) || Boolean.TRUE.equals(sm.getNotShow()))
				continue;
			// Unlike getPluByItems, a null schema is not checked as "0" but taken as state 0
			// directly. Set-meal rows get no time-slot check here: notShow is set true whatever
			// timeSlotID holds.
			int state = sm.getAvailableSchemaID() == null ? 0 : ItemAvaliableSchema.checkItemAvailabilitySchema(sm.getAvailableSchemaID(), ias);
			if (state == 1)
				continue;
			PLU plu = new PLU();
			plu.iD = sm.getiD();
			plu.setMealID = sm.getiD();
			plu.categorySetMeal = true;
			plu.rCategoryID = Integer.valueOf(categoryId);
			plu.photo = photo;
			// A null or empty EmenuItemName falls back to Name.
			plu.name = sm.getEmenuItemName() != null && !sm.getEmenuItemName().isEmpty() ? sm.getEmenuItemName() : sm.getName();
			plu.price = sm.getPrice() != null ? sm.getPrice() : 0.0;
			plu.posItemID = sm.getPosItemID();
			plu.availableSchemaID = sm.getAvailableSchemaID();
			if (sm.getTimeSlotID() != null)
				plu.timeSlotID = sm.getTimeSlotID();
			plu.valid = sm.isValid() && state != 2;
			plu.notShow = true;
			StringBuilder ids = new StringBuilder();
			// Example: courses 11 and 14 with this SetMealID give "11;14" and hasCourses true; no
			// matching course gives "" and false. The set meal's ID must not be null, since equals
			// is called on it.
			if (Global.getInstance().courses != null) {
				for (Course course : Global.getInstance().courses) {
					if (sm.getiD().equals(course.getSetMealID()))
						ids.append(ids.length() > 0 ? ";" : "").append(course.getID());
				}
			}
			plu.courses = ids.toString();
			plu.hasCourses = ids.length() > 0;
			result.add(plu);
		}
		return result;
	}

	/** A copy of the PLU of Global.Plus with this ID (callers change its flags), or null. */
	public static PLU getPLUByID(Integer id) {
		// First match in Global.Plus order, returned as a copy.
		List<PLU> plus = Global.getInstance().Plus;
		if (plus != null && id != null) {
			for (PLU plu : plus) {
				if (id.equals(plu.iD))
					return new PLU(plu);
			}
		}
		return null;
	}

	/** Favourites are kept per restaurant as JSON in the package folder. */
	private static String favoritesFileName() {
		// mobileGroupRestaurant must be set; restaurant ID 12 gives "12Favorites.json".
		return Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "Favorites.json";
	}

	/** The saved favourites; an empty list when none are saved or the file does not parse. */
	public static List<PLU> getFavoritesFromfile() {
		try {
			// Gson fills every field by reflection, so hidden, notShow, valid and price come back
			// as saved and are not refreshed from Global.Plus.
			List<PLU> list = new Gson().fromJson(Helper.readFileAsString(favoritesFileName()),
					new TypeToken<List<PLU>>() {}.getType());
			// Gson returns null for empty text, which falls through to the empty list just like a
			// parse failure.
			if (list != null)
				return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<PLU>();
	}

	public static void saveFavoritesToFile(List<PLU> favorites) {
		// Serializes the given list as one JSON array, the form getFavoritesFromfile reads back,
		// so callers pass the complete favourites list.
		Helper.writeStringAsFile(new Gson().toJson(favorites), favoritesFileName());
	}

	@Override
	public String toString() {
		return name;
	}

	/** "$" and two decimals, e.g. 5.5 gives "$5.50". */
	public String getFormatedPrice() {
		// The "#0.00" pattern keeps a leading zero and always two decimals: 12 gives "$12.00", 0.5
		// gives "$0.50". The decimal separator follows the default locale.
		return "$" + new DecimalFormat("#0.00").format(price);
	}

	public String getName() { return name; }
	public String getDescription() { return description; }
	public boolean getIsLabel() { return isLabel; }
	public boolean isFeatured2() { return featured2; }
	public boolean isFeatured3() { return featured3; }
	public boolean isFeatured4() { return featured4; }
	public boolean isFeatured5() { return featured5; }
	public boolean isFeatured6() { return featured6; }
	public boolean getCategorySetMeal() { return categorySetMeal; }
	public Integer getSetMealID() { return setMealID; }

	public Integer getID() { return iD; }
	public Integer getPLUTypeID() { return pLUTypeID; }
	public Integer getRItemID() { return rItemID; }
	public Double getPrice() { return price; }
	public String getPriceText() { return priceText; }
	public Integer getMembershipPoints() { return membershipPoints; }
	public Boolean getSellByMeasure() { return sellByMeasure; }
	public String getAvailableSchemaID() { return availableSchemaID; }
	public String getDiscountSchemaID() { return discountSchemaID; }
	public String getPresetDiscountID() { return presetDiscountID; }
	public String getPosItemID() { return posItemID; }
	public String getAdditionalPosItemID() { return additionalPosItemID; }
	public String getThumbnail() { return thumbnail; }
	public String getPhoto() { return photo; }
	public String getOptionGroupIDs() { return optionGroupIDs; }
	public Integer getTimeSlotID() { return timeSlotID; }
	public Integer getPortionSizeID() { return portionSizeID; }
	public Integer getSequence() { return sequence; }
	public boolean getValid() { return valid; }
	public boolean getNotShow() { return notShow; }
	public Boolean getDeliverable() { return deliverable; }
	public Double getminQty() { return minQty; }
	public Double getmaxQty() { return maxQty; }
	public Double getstepQty() { return stepQty; }
	public String getuom() { return uom; }
	public Boolean getnon_discount() { return non_discount; }
	public Integer getPrinter1() { return printer1; }
	public Integer getPrinter2() { return printer2; }
	public Integer getPrinter3() { return printer3; }
	public Integer getPrinter4() { return printer4; }
	public Integer getPrinter5() { return printer5; }
	public Boolean getAutoAdd() { return autoAdd; }
	public Boolean getAddOnPax() { return addOnPax; }
	public Boolean getEditOnHold() { return editOnHold; }
	public String getInventoryCount() { return inventoryCount; }
	public Boolean getServiceCharge() { return serviceCharge; }
	public String getTax() { return tax; }
	public String getQuickKey() { return quickKey; }
	public boolean gethasCourses() { return hasCourses; }
	public String getTimeRequired() { return timeRequired; }
	public Integer getmeasure() { return measure; }
	public String getunit() { return unit; }
	public Double getcost() { return cost; }
	public Integer getRCategoryID() { return rCategoryID; }
	public String getInventoryCountAlert() { return inventoryCountAlert; }
	public Boolean getMaxNoOfOrder() { return maxNoOfOrder; }
	public String getCourses() { return courses; }
	public String getDelta() { return delta; }
	public Date getDeleted_TimeStamp() { return deleted_TimeStamp; }

	public void setID(Integer iD) { this.iD = iD; }
	public void setPLUTypeID(Integer pLUTypeID) { this.pLUTypeID = pLUTypeID; }
	public void setRItemID(Integer rItemID) { this.rItemID = rItemID; }
	public void setPrice(Double price) { this.price = price; }
	public void setPriceText(String priceText) { this.priceText = priceText; }
	public void setMembershipPoints(Integer membershipPoints) { this.membershipPoints = membershipPoints; }
	public void setSellByMeasure(Boolean sellByMeasure) { this.sellByMeasure = sellByMeasure; }
	public void setAvailableSchemaID(String availableSchemaID) { this.availableSchemaID = availableSchemaID; }
	public void setDiscountSchemaID(String discountSchemaID) { this.discountSchemaID = discountSchemaID; }
	public void setPresetDiscountID(String presetDiscountID) { this.presetDiscountID = presetDiscountID; }
	public void setPosItemID(String posItemID) { this.posItemID = posItemID; }
	public void setAdditionalPosItemID(String additionalPosItemID) { this.additionalPosItemID = additionalPosItemID; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public void setPhoto(String photo) { this.photo = photo; }
	public void setOptionGroupIDs(String optionGroupIDs) { this.optionGroupIDs = optionGroupIDs; }
	public void setTimeSlotID(Integer timeSlotID) { this.timeSlotID = timeSlotID; }
	public void setPortionSizeID(Integer portionSizeID) { this.portionSizeID = portionSizeID; }
	public void setSequence(Integer sequence) { this.sequence = sequence; }
	public void setValid(boolean valid) { this.valid = valid; }
	public void setNotShow(boolean notShow) { this.notShow = notShow; }
	public void setDeliverable(Boolean deliverable) { this.deliverable = deliverable; }
	public void setminQty(Double minQty) { this.minQty = minQty; }
	public void setmaxQty(Double maxQty) { this.maxQty = maxQty; }
	public void setstepQty(Double stepQty) { this.stepQty = stepQty; }
	public void setuom(String uom) { this.uom = uom; }
	public void setnon_discount(Boolean non_discount) { this.non_discount = non_discount; }
	public void setPrinter1(Integer printer1) { this.printer1 = printer1; }
	public void setPrinter2(Integer printer2) { this.printer2 = printer2; }
	public void setPrinter3(Integer printer3) { this.printer3 = printer3; }
	public void setPrinter4(Integer printer4) { this.printer4 = printer4; }
	public void setPrinter5(Integer printer5) { this.printer5 = printer5; }
	public void setAutoAdd(Boolean autoAdd) { this.autoAdd = autoAdd; }
	public void setAddOnPax(Boolean addOnPax) { this.addOnPax = addOnPax; }
	public void setEditOnHold(Boolean editOnHold) { this.editOnHold = editOnHold; }
	public void setInventoryCount(String inventoryCount) { this.inventoryCount = inventoryCount; }
	public void setServiceCharge(Boolean serviceCharge) { this.serviceCharge = serviceCharge; }
	public void setTax(String tax) { this.tax = tax; }
	public void setQuickKey(String quickKey) { this.quickKey = quickKey; }
	public void sethasCourses(boolean hasCourses) { this.hasCourses = hasCourses; }
	public void setTimeRequired(String timeRequired) { this.timeRequired = timeRequired; }
	public void setERPID(String eRPID) { this.eRPID = eRPID; }
	public void setmeasure(Integer measure) { this.measure = measure; }
	public void setunit(String unit) { this.unit = unit; }
	public void setcost(Double cost) { this.cost = cost; }
	public void setRCategoryID(Integer rCategoryID) { this.rCategoryID = rCategoryID; }
	public void setShowAsCourseItem(Boolean showAsCourseItem) { this.showAsCourseItem = showAsCourseItem; }
	public void setInventoryCountAlert(String inventoryCountAlert) { this.inventoryCountAlert = inventoryCountAlert; }
	public void setMaxNoOfOrder(Boolean maxNoOfOrder) { this.maxNoOfOrder = maxNoOfOrder; }
	public void setCourses(String courses) { this.courses = courses; }
	public void setDelta(String delta) { this.delta = delta; }
	public void setDeleted_TimeStamp(Date deleted_TimeStamp) { this.deleted_TimeStamp = deleted_TimeStamp; }
}
