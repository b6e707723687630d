/*
 * Holds one app configuration parsed from JSON, with a few display and ordering settings that fall
 * back to built-in defaults. getConfig takes the object stored under a fixed top-level key, and
 * getList scans an array for the entry whose app name matches that same fixed value; both hand the
 * chosen object to the one-argument constructor. A separate two-argument constructor reads a
 * different set of capitalised keys and only overrides defaults when a usable value is present.
 * Every parse path prints and swallows its exception, so callers can get null from getConfig or
 * getList, or an instance with only the leading fields filled.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Configure {
	/**
	 * Most of these constants are the keys the one-argument constructor reads, in the same order
	 * as its assignments; changing a value changes which JSON key is looked up.
	 */
	public static final String APPNAME = "app_name";
	public static final String URLPC = "url_pc";
	public static final String URLPOS = "url_pos";
	public static final String URLSONG = "url_song";
	public static final String URLRESERVATION = "url_reservation";
	public static final String URLINVITATION = "url_invitation";
	public static final String GROUPID = "group_id";
	public static final String RESTAURANTID = "restaurant_id";
	public static final String SAPPHIREID = "sapphire_id";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String GCMSENDERID = "gcm_sender_id";
	public static final String GCMSERVERAPI = "gcm_server_api";
	public static final String BUTTONCOLOUR = "button_colour";
	public static final String BUTTONCOLOUR2 = "button_colour2";
	public static final String BACKGROUNDCOLOUR = "background_colour";
	public static final String POINTNAME = "point_name";
	public static final String MENU_FONT_COLOUR = "menu_font_colour";
	public static final String LocalFile = "configure.json";
	/**
	 * Neither constructor reads IOSAPPID, BUNDLEIDENTIFIER or LocalFile, so iosAppId and
	 * bundleIdentifier get values only through their setters.
	 */
	public static final String IOSAPPID = "ios_appid";
	public static final String BUNDLEIDENTIFIER = "bundle_identifier";
	
	/**
	 * Returns the key constant itself, not the app name held by an instance; getAppName returns
	 * the parsed value.
	 */
	public static String getAPPNAME() 
	{
		return APPNAME;
	}

	/**
	 * Parses the whole string as a JSON object and builds from the object under one fixed
	 * top-level key. Returns null when the text is not valid JSON or that key is missing or not an
	 * object, because the JSONException is caught before the assignment.
	 */
	public static Configure getConfig(String configurestr) 
	{
		Configure configure = null ;
		try {
			JSONObject algobject = new JSONObject(configurestr);
			JSONObject selectedAlgobject = algobject.getJSONObject("JCafe Demo");
			// Field errors inside the constructor are caught there, so a non-null result can still
			// have fields left null or 0.
			configure = new Configure(selectedAlgobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return configure;
	}

	private String appName;
	private String urlPc;
	private String urlPos;
	private String urlSong;
	private String urlReservation;
	private String urlInvitation;
	private String groupId;
	private String restaurantId;
	private String sapphireId;
	private double longitude;
	private double latitude;
	private String gcmSenderId;
	private String gcmServerApi;
	private String buttonColour;
	private String buttonColour2;
	private String backgroundColour;
	private String iosAppId;
	private String bundleIdentifier;
	private String pointName;
	private String menu_font_colour;
	
	/**
	 * Kept unless the two-argument constructor finds a value that is neither empty nor the text
	 * "null".
	 */
	private String confirmArrivalTimeMessage = "Scan QR Code upon arrival";
	public String getConfirmArrivalTimeMessage() {
		return confirmArrivalTimeMessage;
	}
	public void setConfirmArrivalTimeMessage(String confirmArrivalTimeMessage) {
		this.confirmArrivalTimeMessage = confirmArrivalTimeMessage;
	}

	/**
	 * Defaults to 1000.0; the two-argument constructor replaces it only with a non-zero value, so
	 * a JSON 0 keeps 1000.0.
	 */
	private double locationRange = 1000.0;
	public double getLocationRange() {
		return locationRange;
	}
	public void setLocationRange(double locationRange) {
		this.locationRange = locationRange;
	}

	private String outOfRangeMessage = "You are out of range.";
	public String getOutOfRangeMessage() {
		return outOfRangeMessage;
	}
	public void setOutOfRangeMessage(String outOfRangeMessage) {
		this.outOfRangeMessage = outOfRangeMessage;
	}

	/**
	 * Stays false unless the two-argument constructor reads exactly 1; 0, 2 or any other integer
	 * leaves it false.
	 */
	private boolean showArrivalTime;
	public boolean getShowArrivalTime() {
		return showArrivalTime;
	}
	public void setShowArrivalTime(boolean showArrivalTime) {
		this.showArrivalTime = showArrivalTime;
	}

	/**
	 * Remains 0 when LastOrder is absent, is JSON null, or is never reached because an earlier
	 * read in the two-argument constructor threw.
	 */
	private int lastOrderHour;
	public int getLastOrderHour() {
		return lastOrderHour;
	}
	public void setLastOrderHour(int lastOrderHour) {
		this.lastOrderHour = lastOrderHour;
	}

	private int maxSelectionHours;
	public int getMaxSelectionHours() {
		return maxSelectionHours;
	}
	public void setMaxSelectionHours(int maxSelectionHours) {
		this.maxSelectionHours = maxSelectionHours;
	}


	/**
	 * Keys read only by the two-argument constructor, capitalised unlike the snake_case keys
	 * above.
	 */
	public static final String CONFIRMARRIVALTIMEMESSAGE = "ConfirmArrivalTimeMessage";
	public static final String LOCATIONRANGE = "LocationRange";
	public static final String OUTOFRANGEMESSAGE = "OutOfRangeMessage";
	public static final String SHOWARRIVALTIME = "ShowArrivalTime";
	public static final String LASTORDER = "LastOrder";
	public static final String MAXSELECTIONHOURS = "MaxSelectionHours";
	
	public Configure() {
		super();
	}

	/**
	 * Reads fields strictly in this order. getString and getDouble throw on a missing key, and
	 * getDouble also throws on a non-numeric value; the catch ends the sequence, so every field
	 * after the failing one keeps its default. For example, a missing longitude leaves latitude,
	 * both gcm fields, the colours, pointName and menu_font_colour unset, and getButtonColour then
	 * uses its fallback.
	 */
	public Configure(JSONObject jsonObject) {
		
		try {
			this.appName = jsonObject.getString(APPNAME);
			this.urlPc = jsonObject.getString(URLPC);
			this.urlPos = jsonObject.getString(URLPOS);
			this.urlSong = jsonObject.getString(URLSONG);
			this.urlReservation = jsonObject.getString(URLRESERVATION);
			this.urlInvitation = jsonObject.getString(URLINVITATION);
			this.groupId = jsonObject.getString(GROUPID);
			this.restaurantId = jsonObject.getString(RESTAURANTID);
			this.sapphireId = jsonObject.getString(SAPPHIREID);
			this.longitude = jsonObject.getDouble(LONGITUDE);
			this.latitude = jsonObject.getDouble(LATITUDE);
			this.gcmSenderId = jsonObject.getString(GCMSENDERID);
			this.gcmServerApi = jsonObject.getString(GCMSERVERAPI);
			this.buttonColour = jsonObject.getString(BUTTONCOLOUR);
			this.buttonColour2 = jsonObject.getString(BUTTONCOLOUR2);
			this.backgroundColour = jsonObject.getString(BACKGROUNDCOLOUR);
			this.pointName = jsonObject.getString(POINTNAME);
			this.menu_font_colour = jsonObject.getString(MENU_FONT_COLOUR);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The boolean parameter is never read and only selects this overload. Each key is required: a
	 * missing key throws, the catch stops processing, and later settings keep their defaults. For
	 * example, without ShowArrivalTime the LastOrder and MaxSelectionHours values are never read.
	 */
	public Configure(JSONObject json, boolean helper) {
		try {
			// Both the text "null" and an empty string leave the default message in place.
			if(!json.getString(CONFIRMARRIVALTIMEMESSAGE).equals("null")
					&& !json.getString(CONFIRMARRIVALTIMEMESSAGE).equals("")) {
				this.setConfirmArrivalTimeMessage(json.getString(CONFIRMARRIVALTIMEMESSAGE));
			}
			// Zero counts as unset, so locationRange stays 1000.0.
			if(json.getDouble(LOCATIONRANGE) != 0) {
				this.setLocationRange(json.getDouble(LOCATIONRANGE));
			}
			if(!json.getString(OUTOFRANGEMESSAGE).equals("null")
					&& !json.getString(OUTOFRANGEMESSAGE).equals("")) {
				this.setOutOfRangeMessage(json.getString(OUTOFRANGEMESSAGE));
			}
			if(json.getInt(SHOWARRIVALTIME) == 1) {
				this.setShowArrivalTime(true);
			}
			// isNull is true for a missing key or JSON null, so those cases skip the setter
			// instead of throwing; a non-numeric string still makes getInt throw.
			if(!json.isNull(LASTORDER) && !json.getString(LASTORDER).equals("null")) {
				this.setLastOrderHour(json.getInt(LASTORDER));
			}
			if(!json.isNull(MAXSELECTIONHOURS) && !json.getString(MAXSELECTIONHOURS).equals("null")) {
				this.setMaxSelectionHours(json.getInt(MAXSELECTIONHOURS));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Function to Parse json data from String 
	 */
	public Configure getList(String configurestr)
	{
		// Parses an array, builds a Configure for each entry in order, and stops at the first one
		// whose app name equals the value getConfig uses as its key. With no match, the last
		// entry's Configure is returned; an empty array or invalid JSON returns null. Reads no
		// instance state.
		Configure configure = null ;
		try {
			
			JSONArray algobject = new JSONArray(configurestr);

			for (int l = 0; l < (algobject.length()); l++) {

				JSONObject selectedAlgobject = algobject.getJSONObject(l);
				configure = new Configure(selectedAlgobject);

				// The break keeps the matching entry, and later array entries are not parsed.
				if(configure.getAppName().equals("JCafe Demo"))
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return configure;
	}
	
	
	
	public String getAppName() {
		return appName;
	}

	public String getUrlPc() {
		return urlPc;
	}

	public String getUrlPos() {
		return urlPos;
	}

	public String getUrlSong() {
		return urlSong;
	}

	public String getUrlReservation() {
		return urlReservation;
	}

	public String getUrlInvitation() {
		return urlInvitation;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public String getSapphireId() {
		return sapphireId;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getGcmSenderId() {
		return gcmSenderId;
	}

	public String getGcmServerApi() {
		return gcmServerApi;
	}

	public String getButtonColour() {
		// Falls back to a fixed six-character colour string when the field was never set, for
		// example when parsing stopped before button_colour; getButtonColour2 has no such
		// fallback.
		if (buttonColour == null) {
			return "000000"; 
		} else {
			return buttonColour;
		}
	}

	public String getButtonColour2() {
		return buttonColour2;
	}

	public String getBackgroundColour() {
		// Same null fallback as getButtonColour, with a different fixed value.
		if (backgroundColour == null) {
			return "E4CEB8"; 
		} else {
			return backgroundColour; 
		}
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Spelled with a lowercase 'u', unlike the other setters; callers must use this exact name.
	 */
	public void seturlPc(String urlPc) {
		this.urlPc = urlPc;
	}

	public void setUrlPos(String urlPos) {
		this.urlPos = urlPos;
	}

	public void setUrlSong(String urlSong) {
		this.urlSong = urlSong;
	}

	public void setUrlReservation(String urlReservation) {
		this.urlReservation = urlReservation;
	}

	public void setUrlInvitation(String urlInvitation) {
		this.urlInvitation = urlInvitation;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public void setSapphireId(String sapphireId) {
		this.sapphireId = sapphireId;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setGcmSenderId(String gcmSenderId) {
		this.gcmSenderId = gcmSenderId;
	}

	public void setGcmServerApi(String gcmServerApi) {
		this.gcmServerApi = gcmServerApi;
	}

	public void setButtonColour(String buttonColour) {
		this.buttonColour = buttonColour;
	}

	public void setButtonColour2(String buttonColour2) {
		this.buttonColour2 = buttonColour2;
	}

	public void setBackgroundColour(String backgroundColour) {
		this.backgroundColour = backgroundColour;
	}

	public String getIosAppId() {
		return iosAppId;
	}

	public void setIosAppId(String iosAppId) {
		this.iosAppId = iosAppId;
	}

	public String getBundleIdentifier() {
		return bundleIdentifier;
	}

	public void setBundleIdentifier(String bundleIdentifier) {
		this.bundleIdentifier = bundleIdentifier;
	}
	
	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getMenu_font_colour() {
		return menu_font_colour;
	}

	public void setMenu_font_colour(String menu_font_colour) {
		this.menu_font_colour = menu_font_colour;
	}

	
}
