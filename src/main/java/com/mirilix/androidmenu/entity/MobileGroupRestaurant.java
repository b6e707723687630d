/*
 * Holds one restaurant within a mobile group: identifiers, location, URL strings, loyalty
 * settings, color strings, enable flags, sort position and created and deleted timestamps. Its
 * only constructor reads all of these from a JSON object keyed by the constants below; the first
 * failing key is printed and stops parsing, leaving later fields at null or 0. compareTo orders
 * restaurants so that enabled ones come first by ascending sort index, and it relies on isEnabled,
 * enabled and sortIndex having been read. The location configuration is attached later through its
 * setter, and every field can be replaced through setters.
 */
package com.mirilix.androidmenu.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MobileGroupRestaurant
		implements Serializable, Comparable<MobileGroupRestaurant> {

	/**
	 * Key names the JSON constructor looks up; each field except locationConfig is read from
	 * exactly one of them.
	 */
	public static final String ID = "id";
	public static final String MOBILEGROUPID = "mobile_group_id";
	public static final String GROUPID = "group_id";
	public static final String RESTAURANTID = "restaurant_id";
	public static final String SAPPHIREID = "sapphire_id";
	public static final String NAME = "name";
	public static final String IMAGE = "image";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String URLPC = "url_pc";
	public static final String URLPOS = "url_pos";
	public static final String URLSONG = "url_song";
	public static final String URLRESERVATION = "url_reservation";
	public static final String URLINVITATION = "url_invitation";
	public static final String LOYALTYPOINT = "loyalty_point";
	public static final String INVITATIONREFEREE = "invitation_referee";
	public static final String BUTTONCOLOR = "button_color";
	public static final String BUTTONTEXTCOLOR = "button_text_color";
	public static final String MENUPROFILECOLOR = "menu_profile_color";
	public static final String MENUPROFILETEXTCOLOR =
			"menu_profile_text_color";
	public static final String MENUCOLOR = "menu_color";
	public static final String MENUTEXTCOLOR = "menu_text_color";
	public static final String TITLECOLOR = "title_color";
	public static final String TITLETEXTCOLOR = "title_text_color";
	public static final String MAINCATEGORYCOLOR = "main_category_color";
	public static final String MAINCATEGORYTEXTCOLOR =
			"main_category_text_color";
	public static final String LABELCOLOR = "label_color";
	public static final String TEXTCOLOR = "text_color";
	public static final String POINTNAME = "point_name";
	/**
	 * Two separate enable keys; compareTo treats 0 in either of them as disabled.
	 */
	public static final String ISENABLED = "is_enabled";
	public static final String ENABLED = "enabled";
	public static final String SORTINDEX = "sort_index";
	public static final String AVAILABLEBEFORE =
			"reservation_available_before";
	public static final String RESERVATIONPOLICY = "reservation_policy";
	public static final String CALLFORBILLMSG = "call_for_bill_msg";
	public static final String TOGGLEMOBILEPAYMENT = "toggle_mobile_payment";
	public static final String CREATED = "created";
	public static final String DELETED = "deleted";

	/**
	 * Primitive ints default to 0, and compareTo reads 0 in isEnabled or enabled as disabled, so a
	 * restaurant whose parsing stopped before those keys sorts among the disabled ones.
	 */
	private int iD, loyaltyPoint, invitationReferee, isEnabled, enabled, sortIndex;
	/**
	 * Boxed, unlike iD, so it is null until parsed or set; setMobileGroupID takes an int and boxes
	 * it.
	 */
	private Integer mobileGroupID;
	/**
	 * Colors, URLs and the reservation and payment settings are kept exactly as the JSON strings;
	 * nothing in this class checks their format.
	 */
	private String groupID, restaurantID, sapphireID, name, image, urlPc,
			urlPos, urlSong, urlReservation, urlInvitation,
			buttonColor, buttonTextColor, menuProfileColor, menuProfileTextColor,
			menuColor, menuTextColor, titleColor, titleTextColor, mainCategoryColor,
			mainCategoryTextColor, labelColor, textColor,
			pointName, reservationAvailableBefore, reservationPolicy, callForBillMsg,
			toggleMobilePayment;
	/**
	 * Read with getDouble, so both stay 0.0 if parsing stops before them.
	 */
	private double longitude, latitude;
	private Date createdDate, deletedDate;

	/**
	 * Not read from JSON; null until setLocationConfig is called.
	 */
	private LocationConfig locationConfig;

	/**
	 * A null r throws NullPointerException at the first read, which the catch below also prints,
	 * leaving every field at its default.
	 */
	public MobileGroupRestaurant(JSONObject r) {

		try {
			iD = r.getInt(ID);
			mobileGroupID = r.getInt(MOBILEGROUPID);
			groupID = r.getString(GROUPID);
			restaurantID = r.getString(RESTAURANTID);
			sapphireID = r.getString(SAPPHIREID);
			name = r.getString(NAME);
			image = r.getString(IMAGE);
			longitude = r.getDouble(LONGITUDE);
			latitude = r.getDouble(LATITUDE);
			urlPc = r.getString(URLPC);
			urlPos = r.getString(URLPOS);
			urlSong = r.getString(URLSONG);
			urlReservation = r.getString(URLRESERVATION);
			urlInvitation = r.getString(URLINVITATION);
			loyaltyPoint = r.getInt(LOYALTYPOINT);
			invitationReferee = r.getInt(INVITATIONREFEREE);

			buttonColor = r.getString(BUTTONCOLOR);
			buttonTextColor = r.getString(BUTTONTEXTCOLOR);

			menuProfileColor = r.getString(MENUPROFILECOLOR);
			menuProfileTextColor = r.getString(MENUPROFILETEXTCOLOR);
			menuColor = r.getString(MENUCOLOR);
			menuTextColor = r.getString(MENUTEXTCOLOR);

			titleColor = r.getString(TITLECOLOR);
			titleTextColor = r.getString(TITLETEXTCOLOR);
			mainCategoryColor = r.getString(MAINCATEGORYCOLOR);
			mainCategoryTextColor = r.getString(MAINCATEGORYTEXTCOLOR);

			labelColor = r.getString(LABELCOLOR);
			textColor = r.getString(TEXTCOLOR);
			pointName = r.getString(POINTNAME);

			// These three ints drive compareTo; a non-numeric value for any of them ends parsing
			// here.
			isEnabled = r.getInt(ISENABLED);
			enabled = r.getInt(ENABLED);
			sortIndex = r.getInt(SORTINDEX);

			reservationAvailableBefore = r.getString(AVAILABLEBEFORE);
			reservationPolicy = r.getString(RESERVATIONPOLICY);
			callForBillMsg = r.getString(CALLFORBILLMSG);
			toggleMobilePayment = r.getString(TOGGLEMOBILEPAYMENT);

			// One pattern serves both timestamps: date and 24-hour time separated by a space; text
			// in another layout throws ParseException, which is caught below.
			SimpleDateFormat dateformat =
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString = r.getString(CREATED);
			// Empty strings and the literal text "null" are skipped, so a blank value leaves the
			// date null instead of throwing.
			if (dateString != null && !dateString.equals("") &&
					!dateString.equals("null")) {
				createdDate = dateformat.parse(dateString);
			}

			// Read after created, so an unparsable created value also leaves deletedDate null.
			dateString = r.getString(DELETED);
			if (dateString != null && !dateString.equals("") &&
					!dateString.equals("null")) {
				deletedDate = dateformat.parse(dateString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the flags first and compares sortIndex only when both restaurants are enabled.
	 * Example: A with sortIndex 3 and B with sortIndex 1, both enabled, give A.compareTo(B) = 1,
	 * so B sorts first; C with enabled 0 and sortIndex 0 returns 1 against either and sorts last.
	 * Two disabled restaurants compare equal whatever their sort indexes, so a stable sort keeps
	 * their input order. A null r throws NullPointerException.
	 */
	@Override
	public int compareTo(MobileGroupRestaurant r) {

		// disabled entries sort after the others; enabled ones by sort index
		boolean otherDisabled = r.isEnabled == 0 || r.enabled == 0;
		// The isEnabled and enabled branches return the same values, so the two flags are
		// interchangeable for ordering.
		if (isEnabled == 0) {
			return otherDisabled ? 0 : 1;
		} else {
			if (enabled == 0) {
				return otherDisabled ? 0 : 1;
			} else if (otherDisabled) {
				return -1;
			} else {
				// Comparing with > and < rather than subtracting gives the right sign for any pair
				// of int values, including the extremes.
				if (sortIndex > r.sortIndex) {
					return 1;
				} else if (sortIndex < r.sortIndex) {
					return -1;
				} else {
					return 0;
				}
			}
		}

	}

	public String getButtonColor() {
		return buttonColor;
	}

	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public String getCallForBillMsg() {
		return callForBillMsg;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public Date getDeletedDate() {
		return deletedDate;
	}

	public int getEnabled() {
		return enabled;
	}

	public String getGroupID() {
		return groupID;
	}

	public int getID() {
		return iD;
	}

	public String getImage() {
		return image;
	}

	public int getInvitationReferee() {
		return invitationReferee;
	}

	public int getIsEnabled() {
		return isEnabled;
	}

	public String getLabelColor() {
		return labelColor;
	}

	public double getLatitude() {
		return latitude;
	}

	public LocationConfig getLocationConfig() {
		return locationConfig;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLoyaltyPoint() {
		return loyaltyPoint;
	}

	public String getMainCategoryColor() {
		return mainCategoryColor;
	}

	public String getMainCategoryTextColor() {
		return mainCategoryTextColor;
	}

	public String getMenuColor() {
		return menuColor;
	}

	public String getMenuProfileColor() {
		return menuProfileColor;
	}

	public String getMenuProfileTextColor() {
		return menuProfileTextColor;
	}

	public String getMenuTextColor() {
		return menuTextColor;
	}

	public Integer getMobileGroupID() {
		return mobileGroupID;
	}

	public String getName() {
		return name;
	}

	public String getPointName() {
		return pointName;
	}

	public String getReservationAvailableBefore() {
		return reservationAvailableBefore;
	}

	public String getReservationPolicy() {
		return reservationPolicy;
	}

	public String getRestaurantID() {
		return restaurantID;
	}

	public String getSapphireID() {
		return sapphireID;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public String getTitleTextColor() {
		return titleTextColor;
	}

	public String getToggleMobilePayment() {
		return toggleMobilePayment;
	}

	public String getUrlInvitation() {
		return urlInvitation;
	}

	public String getUrlPc() {
		return urlPc;
	}

	public String getUrlPos() {
		return urlPos;
	}

	public String getUrlReservation() {
		return urlReservation;
	}

	public String getUrlSong() {
		return urlSong;
	}

	public void setButtonColor(String buttonColor) {
		this.buttonColor = buttonColor;
	}

	public void setButtonTextColor(String buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	public void setCallForBillMsg(String callForBillMsg) {
		this.callForBillMsg = callForBillMsg;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setDeletedDate(Date deletedDate) {
		this.deletedDate = deletedDate;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setID(int iD) {
		this.iD = iD;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setInvitationReferee(int invitationReferee) {
		this.invitationReferee = invitationReferee;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setLabelColor(String labelColor) {
		this.labelColor = labelColor;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocationConfig(LocationConfig locationConfig) {
		this.locationConfig = locationConfig;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLoyaltyPoint(int loyaltyPoint) {
		this.loyaltyPoint = loyaltyPoint;
	}

	public void setMainCategoryColor(String mainCategoryColor) {
		this.mainCategoryColor = mainCategoryColor;
	}

	public void setMainCategoryTextColor(String mainCategoryTextColor) {
		this.mainCategoryTextColor = mainCategoryTextColor;
	}

	public void setMenuColor(String menuColor) {
		this.menuColor = menuColor;
	}

	public void setMenuProfileColor(String menuProfileColor) {
		this.menuProfileColor = menuProfileColor;
	}

	public void setMenuProfileTextColor(String menuProfileTextColor) {
		this.menuProfileTextColor = menuProfileTextColor;
	}

	public void setMenuTextColor(String menuTextColor) {
		this.menuTextColor = menuTextColor;
	}

	public void setMobileGroupID(int mobileGroupID) {
		this.mobileGroupID = mobileGroupID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public void setReservationAvailableBefore(String reservationAvailableBefore) {
		this.reservationAvailableBefore = reservationAvailableBefore;
	}

	public void setReservationPolicy(String reservationPolicy) {
		this.reservationPolicy = reservationPolicy;
	}

	public void setRestaurantID(String restaurantID) {
		this.restaurantID = restaurantID;
	}

	public void setSapphireID(String sapphireID) {
		this.sapphireID = sapphireID;
	}

	/**
	 * Changing sortIndex, isEnabled or enabled does not reorder a list that was already sorted; it
	 * keeps its old order until it is sorted again.
	 */
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleTextColor(String titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setToggleMobilePayment(String toggleMobilePayment) {
		this.toggleMobilePayment = toggleMobilePayment;
	}

	public void setUrlInvitation(String urlInvitation) {
		this.urlInvitation = urlInvitation;
	}

	public void setUrlPc(String urlPc) {
		this.urlPc = urlPc;
	}

	public void setUrlPos(String urlPos) {
		this.urlPos = urlPos;
	}

	public void setUrlReservation(String urlReservation) {
		this.urlReservation = urlReservation;
	}

	public void setUrlSong(String urlSong) {
		this.urlSong = urlSong;
	}
}
