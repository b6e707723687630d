/*
 * Holds one menu item, filled only through setters, plus two static lookups over Global.Items.
 * getItemsByCategoryID filters that shared list by category, deletion flag and availability
 * schema, falling back to the category's schema IDs when an item has none, and returns a new list
 * sorted by Sequence; getItemByID is a linear search. PLU.fromItem later copies the name,
 * description, label flag, photo and the featured2 to featured6 flags from these objects into menu
 * rows.
 */
package com.mirilix.androidmenu.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A menu item (ItemParser, record GetRItemsResult). The same class holds the restaurant's featured
 * icon names (FeaturedIconsParser, record Restaurant), whose ID goes to fID.
 */
public class Item {

	private Integer iD;
	private String name;
	private String name2;
	private String emenuItemName;
	private String shortName;
	private String posName;
	private String kitchenName;
	private String description;
	private String shortDescription;
	private String thumbnail;
	private String photo;
	private String actionBy;
	private String unit;
	/**
	 * Boxed, so it can be null; getItemsByCategoryID treats only TRUE as deleted, so null counts
	 * as not deleted.
	 */
	private Boolean delInd;
	private boolean valid;
	/**
	 * Null for an item without a category; getItemsByCategoryID skips such items rather than
	 * comparing them.
	 */
	private Integer categoryID;
	private Integer kitchenID;
	private Integer sequence;
	/**
	 * Independent flags; PLU.fromItem copies only featured2 to featured6 onto its rows.
	 */
	private boolean featured, featured2, featured3, featured4, featured5, featured6;
	private boolean isLabel;
	private boolean isSetMeal;
	private boolean showDescription;
	/** Comma list of availability schema IDs; null when the record has none. */
	private String item_avaliableSchema_id;

	private Integer fID;
	private Integer sapphireID;
	private String featuredPhoto, featuredPhoto2, featuredPhoto3, featuredPhoto4, featuredPhoto5, featuredPhoto6;

	/**
	 * The items of Global.Items in this category, ordered by Sequence, without those the
	 * availability schemas hide right now (state 1 of ItemAvaliableSchema.checkItemAvailabilitySchema).
	 * An item without schema IDs of its own follows the category's.
	 */
	public static List<Item> getItemsByCategoryID(Integer categoryId, String itemAvaliableSchemaID) {
		// A fresh list on each call, empty when Global.Items is null, so callers can change it
		// without touching the shared list.
		List<Item> result = new ArrayList<Item>();
		List<Item> items = Global.getInstance().Items;
		if (items == null)
			return result;
		// One schema list serves the whole pass.
		List<ItemAvaliableSchema> ias = ItemAvaliableSchema.getCurrentIasArray();
		for (Item item : items) {
			if (item.categoryID == null || !item.categoryID.equals(categoryId) || Boolean.TRUE.equals(item.delInd))
				continue;
			// Example: with the category's IDs "3,5", an item with null schema IDs is checked
			// against "3,5", while an item with "7" is checked against "7" only.
			String schema = item.item_avaliableSchema_id != null ? item.item_avaliableSchema_id : itemAvaliableSchemaID;
			// When both the item and the category give null there is nothing to check and the item
			// is kept; otherwise only state 1 removes it, so other states still list it.
			if (schema == null || ItemAvaliableSchema.checkItemAvailabilitySchema(schema, ias) != 1)
				result.add(item);
		}
		// Collections.sort is stable, so items with equal Sequence keep their Global.Items order;
		// null Sequence sorts as 0, so items A (null), B (2), C (0) come out A, C, B.
		Collections.sort(result, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				return (a.sequence == null ? 0 : a.sequence) - (b.sequence == null ? 0 : b.sequence);
			}
		});
		return result;
	}

	/** The item of Global.Items with this ID, or null. */
	public static Item getItemByID(Integer id) {
		List<Item> items = Global.getInstance().Items;
		if (items != null && id != null) {
			for (Item item : items) {
				// First match in list order; items with a null ID are passed over because equals
				// is called on id.
				if (id.equals(item.iD))
					return item;
			}
		}
		return null;
	}

	public Integer getID() { return iD; }
	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getPhoto() { return photo; }
	public boolean getValid() { return valid; }
	public Integer getCategoryID() { return categoryID; }
	public boolean getisLabel() { return isLabel; }
	public boolean isFeatured2() { return featured2; }
	public boolean isFeatured3() { return featured3; }
	public boolean isFeatured4() { return featured4; }
	public boolean isFeatured5() { return featured5; }
	public boolean isFeatured6() { return featured6; }
	public String getFeaturedPhoto2() { return featuredPhoto2; }
	public String getFeaturedPhoto3() { return featuredPhoto3; }
	public String getFeaturedPhoto4() { return featuredPhoto4; }
	public String getFeaturedPhoto5() { return featuredPhoto5; }
	public String getFeaturedPhoto6() { return featuredPhoto6; }

	public void setID(Integer iD) { this.iD = iD; }
	public void setName(String name) { this.name = name; }
	public void setName2(String name2) { this.name2 = name2; }
	public void setEmenuItemName(String emenuItemName) { this.emenuItemName = emenuItemName; }
	public void setShortName(String shortName) { this.shortName = shortName; }
	public void setPosName(String posName) { this.posName = posName; }
	public void setKitchenName(String kitchenName) { this.kitchenName = kitchenName; }
	public void setDescription(String description) { this.description = description; }
	public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public void setPhoto(String photo) { this.photo = photo; }
	public void setActionBy(String actionBy) { this.actionBy = actionBy; }
	public void setUnit(String unit) { this.unit = unit; }
	public void setDelInd(Boolean delInd) { this.delInd = delInd; }
	public void setValid(boolean valid) { this.valid = valid; }
	public void setCategoryID(Integer categoryID) { this.categoryID = categoryID; }
	public void setKitchenID(Integer kitchenID) { this.kitchenID = kitchenID; }
	public void setSequence(Integer sequence) { this.sequence = sequence; }
	public void setFeatured(boolean featured) { this.featured = featured; }
	public void setFeatured2(boolean featured2) { this.featured2 = featured2; }
	public void setFeatured3(boolean featured3) { this.featured3 = featured3; }
	public void setFeatured4(boolean featured4) { this.featured4 = featured4; }
	public void setFeatured5(boolean featured5) { this.featured5 = featured5; }
	public void setFeatured6(boolean featured6) { this.featured6 = featured6; }
	public void setisLabel(boolean isLabel) { this.isLabel = isLabel; }
	public void setisSetMeal(boolean isSetMeal) { this.isSetMeal = isSetMeal; }
	public void setshowDescription(boolean showDescription) { this.showDescription = showDescription; }
	public void setItem_avaliableSchema_id(String item_avaliableSchema_id) { this.item_avaliableSchema_id = item_avaliableSchema_id; }

	public void setfID(Integer fID) { this.fID = fID; }
	public void setSapphireID(Integer sapphireID) { this.sapphireID = sapphireID; }
	public void setFeaturedPhoto(String featuredPhoto) { this.featuredPhoto = featuredPhoto; }
	public void setFeaturedPhoto2(String featuredPhoto2) { this.featuredPhoto2 = featuredPhoto2; }
	public void setFeaturedPhoto3(String featuredPhoto3) { this.featuredPhoto3 = featuredPhoto3; }
	public void setFeaturedPhoto4(String featuredPhoto4) { this.featuredPhoto4 = featuredPhoto4; }
	public void setFeaturedPhoto5(String featuredPhoto5) { this.featuredPhoto5 = featuredPhoto5; }
	public void setFeaturedPhoto6(String featuredPhoto6) { this.featuredPhoto6 = featuredPhoto6; }
}
