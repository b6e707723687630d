/*
 * Holds one menu entry, either read from a JSON object keyed by the string constants below or
 * built as the fixed logout entry by the no-argument constructor. The JSON constructor fills the
 * fields in a set order and prints any failure instead of throwing it. Every field can be read or
 * replaced afterward through its getter and setter. The articles identifier and list are filled
 * only through their setters.
 */
package com.mirilix.androidmenu.entity;

import java.util.List;

import org.json.JSONObject;

public class Menus {
	
	/**
	 * Neither constructor sets this field or the list below, so both stay null until their setters
	 * are called.
	 */
	private String articlesID;
    private List<Articles> articlesList;

    public String getArticlesID() {
        return articlesID;
    }

    public void setArticlesID(String articlesID) {
        this.articlesID = articlesID;
    }

    public List<Articles> getArticlesList() {
        return articlesList;
    }

    public void setArticlesList(List<Articles> articlesList) {
        this.articlesList = articlesList;
    }

	/**
	 * JSON key names read by the JSON constructor; each is looked up once there, so changing a
	 * value changes which key is read.
	 */
	public static final String ID = "ID", 
			RESTAURANTID = "RestaurantID",
			GROUPID = "GroupID",
			NAME = "Name",
			ICONFILE = "iconFile",
			CREATETIMESTAMP = "create_timestamp",
			UPDATETIMESTAMP = "update_timestamp", 
			DELETETIMESTAMP = "delete_timestamp",
			ISDISABLED = "isDisabled",
			MENUTYPE = "MenuType",
			DATESTART = "date_start",
			DATEEND = "date_end",
			NOTIMELIMIT = "noTimeLimit" ,
			ISDEFAULT = "isDefault",
			SEQUENCE = "sequence",
			DEFAULTICON = "defaultIcon";
	/**
	 * Flags such as isDisabled and isDefault are kept as strings, for example "0" and "1" in the
	 * logout entry, not as booleans.
	 */
	private String restaurantID, groupID, name, iconFile, createTimeStamp, updateTimeStamp, deleteTimeStamp,
					isDisabled, menuType,dateStart,dateEnd,noTimeLimit,isDefault,defaultIcon;
	/**
	 * Boxed so it can stay null; the no-argument constructor never sets it.
	 */
	private Integer iD;
	private int sequence;
	/**
	 * Sets only the display fields; iD, restaurantID, groupID, the three timestamps, both dates
	 * and noTimeLimit all stay null.
	 */
	public Menus() {
    	// entry for the logout button
    	name = "Logout";
        iconFile = "ico_logout.png";
        isDisabled = "0";
        menuType = "9999";
        isDefault = "1";
        sequence = 99;
        defaultIcon = "ico_logout.png";
    }


	public Menus(JSONObject entry) {
		// Keys are read in the order below, and any exception ends the read at that key: fields
		// read before it keep their values, later ones stay null or 0, the stack trace is printed
		// and the object is still constructed.
		try {
			iD = entry.getInt(ID);
			restaurantID = entry.getString(RESTAURANTID);
			groupID = entry.getString(GROUPID);
			name = entry.getString(NAME);
			iconFile = entry.getString(ICONFILE);
			createTimeStamp = entry.getString(CREATETIMESTAMP);
			updateTimeStamp = entry.getString(UPDATETIMESTAMP);
			deleteTimeStamp = entry.getString(DELETETIMESTAMP);

			isDisabled = entry.getString(ISDISABLED);
			menuType = entry.getString(MENUTYPE);
			dateStart = entry.getString(DATESTART);
			dateEnd = entry.getString(DATEEND);
			noTimeLimit = entry.getString(NOTIMELIMIT);
			isDefault = entry.getString(ISDEFAULT);
			// Read as an int, unlike the string flags above, so a non-numeric value ends parsing
			// here and leaves defaultIcon unread.
			sequence = entry.getInt(SEQUENCE);
			defaultIcon = entry.getString(DEFAULTICON);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the JSON key constant, not this entry's id; the instance id comes from getiD.
	 */
	public static String getID() {
		return ID;
	}
	
	public String getCreateTimeStamp() {
		return createTimeStamp;
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public String getDateStart() {
		return dateStart;
	}

	public String getDefaultIcon() {
		return defaultIcon;
	}

	public String getDeleteTimeStamp() {
		return deleteTimeStamp;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getIconFile() {
		return iconFile;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getIsDisabled() {
		return isDisabled;
	}

	public String getMenuType() {
		return menuType;
	}

	public String getName() {
		return name;
	}

	public String getNoTimeLimit() {
		return noTimeLimit;
	}

	public String getRestaurantID() {
		return restaurantID;
	}

	public int getSequence() {
		return sequence;
	}

	public String getUpdateTimeStamp() {
		return updateTimeStamp;
	}

	public Integer getiD() {
		return iD;
	}

	public void setCreateTimeStamp(String createTimeStamp) {
		this.createTimeStamp = createTimeStamp;
	}

	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	public void setDefaultIcon(String defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	public void setDeleteTimeStamp(String deleteTimeStamp) {
		this.deleteTimeStamp = deleteTimeStamp;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setIconFile(String iconFile) {
		this.iconFile = iconFile;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setIsDisabled(String isDisabled) {
		this.isDisabled = isDisabled;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNoTimeLimit(String noTimeLimit) {
		this.noTimeLimit = noTimeLimit;
	}

	public void setRestaurantID(String restaurantID) {
		this.restaurantID = restaurantID;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setUpdateTimeStamp(String updateTimeStamp) {
		this.updateTimeStamp = updateTimeStamp;
	}

	public void setiD(Integer iD) {
		this.iD = iD;
	}


	

}
