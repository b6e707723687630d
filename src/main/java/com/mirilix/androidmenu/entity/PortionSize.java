/*
 * Describes one portion size: display, alternate and kitchen names, a restaurant id and a print
 * value. Static lookups search either the shared list Global.getInstance().PortionSizes or a list
 * passed in. They scan linearly and compare ids with Integer.equals, so a null id argument matches
 * nothing. getPortionSizeNameByID returns an empty string for absent, unnamed or non-printed
 * sizes, while getPortionSizeNameByID_old returns the raw name or a fixed not-found message.
 */
package com.mirilix.androidmenu.entity;

import java.util.ArrayList;
import java.util.List;

public class PortionSize {

	public final static String ID = "ID";
	public final static String NAME = "Name";
	public final static String ALTERNATENAME = "AlternateName";
	public final static String KITCHENNAME = "KitchenName";
	public final static String RESTAURANTID = "RestaurantID";
	public final static String PRINT = "Print";

	private Integer iD;
	private String name;
	private String alternateName;
	private String kitchenName;
	private Integer restaurantID;
	private Integer print;

	public PortionSize() {
	}

	public PortionSize(PortionSize portionSize) {
		this.iD = portionSize.iD;
		this.name = portionSize.name;
		this.iD = portionSize.iD;
		this.name = portionSize.name;
		this.alternateName = portionSize.alternateName;
		this.kitchenName = portionSize.kitchenName;
		this.restaurantID = portionSize.restaurantID;
		this.print = portionSize.print;
	}

	/**
	 * Arguments are positional in field order: id, name, alternate name, kitchen name, restaurant
	 * id, print.
	 */
	public PortionSize(Integer iD, String name, String alternateName,
			String kitchenName, Integer restaurantID, Integer print) {
		this.iD = iD;
		this.name = name;
		this.alternateName = alternateName;
		this.kitchenName = kitchenName;
		this.restaurantID = restaurantID;
		this.print = print;
	}

	/**
	 * get portionSizes by iD from global
	 * @param pluID
	 * @return
	 */
	public static List<PortionSize> getPortionSizeByPluID_old(Integer pluID) {

		// Collects, in list order, every shared entry whose own ID equals the given pluID, and
		// returns an empty list when none match. Unlike getPortionSizeNameByID it does not check
		// the shared list for null, so that list must be loaded first.
		List<PortionSize> resultPortionSizes = new ArrayList<PortionSize>();

		for (int i = 0; i < Global.getInstance().PortionSizes.size(); i++) {

			PortionSize portionSize = Global.getInstance().PortionSizes.get(i);
			// An entry with a null ID makes equals throw here, so every entry in the shared list
			// needs an id.
			if (portionSize.getID().equals(pluID)) {
				resultPortionSizes.add(portionSize);
			}
		}

		return resultPortionSizes;
	}
	public String getAlternateName() {
		return alternateName;
	}

	public Integer getID() {
		return iD;
	}

	public String getKitchenName() {
		return kitchenName;
	}

	public String getName() {
		return name;
	}

	public Integer getPrint() {
		return print;
	}

	public Integer getRestaurantID() {
		return restaurantID;
	}

	public void setAlternateName(String alternateName) {
		this.alternateName = alternateName;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public void setKitchenName(String kitchenName) {
		this.kitchenName = kitchenName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrint(Integer print) {
		this.print = print;
	}

	public void setRestaurantID(Integer restaurantID) {
		this.restaurantID = restaurantID;
	}

	/**
	 * get PorionSize name by PortionSize id From Global
	 * if Print is 0 or there is no name, it will return ""
	 * @param portionSizeId
	 * @return
	 */
	public static String getPortionSizeNameByID(Integer portionSizeId) {

		// A null shared list gives "" rather than throwing, the same result as an id that is not
		// found.
		if (Global.getInstance().PortionSizes == null)		return "";
		
		for (int i = 0; i < Global.getInstance().PortionSizes.size(); i++) {
			PortionSize portionSize = Global.getInstance().PortionSizes.get(i);
			// Only the first entry with a matching id is used, so a later duplicate is never
			// reached. For example, id 3 named Large gives Large when its print is 1 and "" when
			// its print is 0.
			if (portionSize.getID().equals(portionSizeId)) {
				// The name is checked first, so getPrint is compared only when the name is
				// non-null. A non-null name with a null print would throw here.
				if (portionSize.getName() != null && !portionSize.getPrint().equals(0))
					return portionSize.getName();
				else
					return "";
			}
		}
		return "";
	}
	
	/**
	 * get portionSize Name 
	 * @param portionSizeId Integer
	 * @param portionSizes List<PortionSize>
	 * @return
	 */
	public static String getPortionSizeNameByID_old(Integer portionSizeId,
			List<PortionSize> portionSizes) {

		// Unlike getPortionSizeNameByID, this ignores the print value, can return a null name, and
		// gives the fixed text below instead of "" when the id is missing.
		if (portionSizes == null)
			return "";

		for (int i = 0; i < portionSizes.size(); i++) {
			PortionSize portionSize = portionSizes.get(i);
			if (portionSize.getID().equals(portionSizeId))
				return portionSize.getName();
		}
		return "Portion Size Name No Found";
	}
}
