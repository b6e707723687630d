/*
 * Holds one menu category, filled through setters or from a JSON object, plus static lookups over
 * the category lists kept in Global. filterCategories builds a two-level picker list: it takes the
 * ParentID 0 rows of Global.Categories through getCategoriesByParentID, then each one's children,
 * testing every row against one availability-schema list fetched at the start of the call.
 * getCategoryByID reads Global.AllCategories instead, a different list from the one
 * filterCategories walks. Only parentID and itemAvaliableSchemaID have non-null defaults, 0 and
 * "0", which leave a category without those values top-level and unrestricted.
 */
package com.mirilix.androidmenu.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * A menu category (CategoryParser, record Category). ParentID 0 marks a top-level row; its
 * children carry its ID as ParentID.
 */
public class Category {

	private String actionBy;
	private String alternateName;
	private String categoryIconPhoto;
	private Date create_timestamp;
	private Date createdDate;
	private Date delete_timestamp;
	private Date update_timestamp;
	private Date updatedDate;
	private Boolean delInd;
	private Boolean displayPhoto;
	private Boolean displaySidePhoto;
	private boolean isFeedback;
	private boolean isOnlyForMembership;
	private boolean isWebView;
	private boolean pOS;
	private boolean valid;
	private boolean maxNoOfOrder;
	private boolean isSetMeal;
	private Integer discountSchemaID;
	private Integer groupID;
	private Integer iD;
	private Integer numberOfColumns;
	/**
	 * Default 0 makes a category whose ParentID is never set count as top-level in
	 * filterCategories, and keeps getCategoriesByParentID from meeting a null parentID.
	 */
	private Integer parentID = 0;
	private Integer presetDiscountID;
	private Integer sequence;
	private Integer type;
	private String iconPhoto;
	/** Comma list of availability schema IDs; "0" means no restriction. */
	private String itemAvaliableSchemaID = "0";
	private String name;
	private String photo;
	private String quickKey;
	private String showInProducts;
	private String thumbnail;
	private String uRL;
	/** Result of the last availability-schema check (SchemaNTimeSlot); not parsed. */
	private boolean isIasChecking;

	public Category() {
	}

	/**
	 * Reads the same keys as the XML tags. As in the other JSON entities, the reads share one try
	 * block, so the first missing key leaves that field and the later ones at their defaults.
	 */
	public Category(JSONObject json) {
		try {
			iD = json.getInt("ID");
			name = json.getString("Name");
			parentID = json.getInt("ParentID");
			valid = json.getBoolean("Valid");
			// Only the exact text "1" sets the flag; any other value, such as "true" or "0",
			// leaves it false, while a missing key throws and stops the reads that follow.
			isSetMeal = "1".equals(json.getString("isSetMeal"));
			itemAvaliableSchemaID = json.getString("ItemAvaliableSchemaID");
			photo = json.getString("Photo");
			sequence = json.getInt("Sequence");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The picker rows: each top-level category of Global.Categories followed by its children,
	 * keeping only those the availability schemas do not hide right now. A top-level row left
	 * without children is dropped. Null when no categories are loaded.
	 */
	public static List<Category> filterCategories() {
		List<Category> categories = Global.getInstance().Categories;
		if (categories == null)
			return null;
		// Fetched once per call, so every parent and child in this pass is checked against the
		// same schema list.
		List<ItemAvaliableSchema> ias = ItemAvaliableSchema.getCurrentIasArray();
		List<Category> result = new ArrayList<Category>();
		for (Category parent : getCategoriesByParentID(0, categories)) {
			// State 1 hides the parent, and its children are then skipped without being checked;
			// any other state keeps it as a candidate.
			if (ItemAvaliableSchema.checkItemAvailabilitySchema(parent.itemAvaliableSchemaID, ias) == 1)
				continue;
			List<Category> children = new ArrayList<Category>();
			// Only one level below the top is walked, so a child's own children never reach the
			// result. A parent with a null ID matches no ParentID and so gets no children.
			for (Category child : getCategoriesByParentID(parent.iD, categories)) {
				if (ItemAvaliableSchema.checkItemAvailabilitySchema(child.itemAvaliableSchemaID, ias) != 1)
					children.add(child);
			}
			// Example: parent 4 with children 7 and 9, where 9 is hidden, gives rows 4, 7; if both
			// were hidden, or parent 4 had no children at all, nothing from it would appear.
			if (children.size() > 0) {
				result.add(parent);
				result.addAll(children);
			}
		}
		return result;
	}

	/** The entries of categories whose ParentID equals parentId, in list order; never null. */
	public static List<Category> getCategoriesByParentID(Integer parentId, List<Category> categories) {
		List<Category> result = new ArrayList<Category>();
		if (categories != null) {
			for (Category category : categories) {
				// parentID must not be null here, or equals throws; the field default of 0 covers
				// categories whose ParentID was never set.
				if (category.parentID.equals(parentId))
					result.add(category);
			}
		}
		return result;
	}

	/** The category of Global.AllCategories with this ID, or null. */
	public static Category getCategoryByID(Integer id) {
		List<Category> categories = Global.getInstance().AllCategories;
		if (categories != null && id != null) {
			for (Category category : categories) {
				// Calling equals on id lets entries with a null ID be passed over; with duplicate
				// IDs the first in list order wins.
				if (id.equals(category.iD))
					return category;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// Null when the category has no name, as after the default constructor.
		return name;
	}

	public Integer getID() { return iD; }
	public Integer getParentID() { return parentID; }
	public String getName() { return name; }
	public String getPhoto() { return photo; }
	public boolean getisSetMeal() { return isSetMeal; }
	public String getItemAvaliableSchemaID() { return itemAvaliableSchemaID; }
	public boolean getValid() { return valid; }
	public Date getUpdatedDate() { return updatedDate; }
	/**
	 * Reports what setIasChecking last stored; false until then.
	 */
	public boolean getisIasChecking() { return isIasChecking; }
	public void setIasChecking(boolean isIasChecking) { this.isIasChecking = isIasChecking; }

	public void setActionBy(String actionBy) { this.actionBy = actionBy; }
	public void setAlternateName(String alternateName) { this.alternateName = alternateName; }
	public void setCategoryIconPhoto(String categoryIconPhoto) { this.categoryIconPhoto = categoryIconPhoto; }
	public void setcreate_timestamp(Date create_timestamp) { this.create_timestamp = create_timestamp; }
	public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }
	public void setdelete_timestamp(Date delete_timestamp) { this.delete_timestamp = delete_timestamp; }
	public void setupdate_timestamp(Date update_timestamp) { this.update_timestamp = update_timestamp; }
	public void setUpdatedDate(Date updatedDate) { this.updatedDate = updatedDate; }
	public void setDelInd(Boolean delInd) { this.delInd = delInd; }
	public void setDisplayPhoto(Boolean displayPhoto) { this.displayPhoto = displayPhoto; }
	public void setDisplaySidePhoto(Boolean displaySidePhoto) { this.displaySidePhoto = displaySidePhoto; }
	public void setisFeedback(boolean isFeedback) { this.isFeedback = isFeedback; }
	public void setisOnlyForMembership(boolean isOnlyForMembership) { this.isOnlyForMembership = isOnlyForMembership; }
	public void setisWebView(boolean isWebView) { this.isWebView = isWebView; }
	public void setPOS(boolean pOS) { this.pOS = pOS; }
	public void setValid(boolean valid) { this.valid = valid; }
	public void setMaxNoOfOrder(boolean maxNoOfOrder) { this.maxNoOfOrder = maxNoOfOrder; }
	public void setisSetMeal(boolean isSetMeal) { this.isSetMeal = isSetMeal; }
	public void setDiscountSchemaID(Integer discountSchemaID) { this.discountSchemaID = discountSchemaID; }
	public void setGroupID(Integer groupID) { this.groupID = groupID; }
	public void setID(Integer iD) { this.iD = iD; }
	public void setNumberOfColumns(Integer numberOfColumns) { this.numberOfColumns = numberOfColumns; }
	public void setParentID(Integer parentID) { this.parentID = parentID; }
	public void setPresetDiscountID(Integer presetDiscountID) { this.presetDiscountID = presetDiscountID; }
	public void setSequence(Integer sequence) { this.sequence = sequence; }
	public void setType(Integer type) { this.type = type; }
	public void setIconPhoto(String iconPhoto) { this.iconPhoto = iconPhoto; }
	public void setItemAvaliableSchemaID(String itemAvaliableSchemaID) { this.itemAvaliableSchemaID = itemAvaliableSchemaID; }
	public void setName(String name) { this.name = name; }
	public void setPhoto(String photo) { this.photo = photo; }
	public void setQuickKey(String quickKey) { this.quickKey = quickKey; }
	public void setShowInProducts(String showInProducts) { this.showInProducts = showInProducts; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public void setURL(String uRL) { this.uRL = uRL; }
}
