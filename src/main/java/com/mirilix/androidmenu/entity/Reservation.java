/*
 * Holds one table reservation as plain strings, filled empty, from fourteen values, by copying
 * another reservation, or from a JSON object read with the key constants below. The value, copy
 * and JSON constructors all fill the same fourteen fields; type, sms_consent, email_consent and
 * purpose are reachable only through their setters. The JSON constructor reads keys in a fixed
 * order and stops at the first failure, so a partly parsed object is possible. Getters and setters
 * just read and write the fields.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class Reservation {
	/**
	 * Key names used when reading JSON; some differ from the field names, for example COMMENT is
	 * "comments" and USERIP is "user_ip".
	 */
	public static final String OUTLETID = "outletid";	
	public static final String DATE = "date";
	public static final String TIME = "time";	
	public static final String HP = "hp";	
	public static final String FULLNAME = "fullname";
	public static final String EMAIL = "email";	
	public static final String PAX = "pax";	
	public static final String COMMENT = "comments";	
	public static final String STATUS = "status";
	public static final String SESSIONID = "sessionid";	
	public static final String USERIP = "user_ip";	
	public static final String USERBROWSER = "user_browser";	
	public static final String TABLES = "tables";		
	public static final String SMOKING = "smoking";	
	public static final String TYPE = "type";	
	public static final String SMSCONSENT = "sms_consent";	
	public static final String EMAILCONSENT = "email_consent";	
	public static final String PURPOSE = "purpose";	

	/**
	 * Every field is a String, including pax, so no numeric range is checked here.
	 */
	private String outletID;
	private String date;
	private String time;
	private String hp;
	private String fullName;
	private String email;
	private String pax;
	private String smoking;
	private String comments;
	private String status;
	private String sessionID;
	private String userIP;
	private String userBrowser;
	private String tables;	
	private String type;
	private String sms_consent;
	private String email_consent;
	private String purpose;
	
	public Reservation() {
		
	}
	/**
	 * Sets the fourteen main fields; type, both consent fields and purpose stay null until their
	 * setters are called.
	 */
	public Reservation(String outletID, String date, String time, String hp,
			String fullName, String email, String pax, String smoking,
			String comments, String status, String sessionID, String userIP,
			String userBrowser,String tables
			) {
		this.outletID = outletID;
		this.date = date;
		this.time = time;
		this.hp = hp;
		this.fullName = fullName;
		this.email = email;
		this.pax = pax;
		this.smoking = smoking;
		this.comments = comments;
		this.status = status;
		this.sessionID = sessionID;
		this.userIP = userIP;
		this.userBrowser = userBrowser;
		this.tables=tables;
	}

	/**
	 * Copies the same fourteen fields field by field; type, both consent fields and purpose of res
	 * are not carried over and stay null in the new object. Passing null throws
	 * NullPointerException.
	 */
	public Reservation(Reservation res) {
		super();
		outletID = res.outletID;
		date = res.date;
		time = res.time;
		hp = res.hp;
		fullName = res.fullName;
		email = res.email;
		pax = res.pax;
		smoking = res.smoking;
		comments = res.comments;
		status = res.status;
		sessionID = res.sessionID;
		userIP = res.userIP;
		userBrowser = res.userBrowser;
		tables=res.tables;
	}

	/**
	 * A missing key makes getString throw a JSONException, which is caught below, so fields read
	 * before it keep their values and the rest stay null; for example if "smoking" is absent,
	 * outletID through pax are set and smoking through tables remain null.
	 */
	public Reservation(JSONObject json){
		try{	
            this.outletID =json.getString(OUTLETID);
            this.date =json.getString(DATE);
            this.time =json.getString(TIME);
            this.hp =json.getString(HP);
            this.fullName =json.getString(FULLNAME);
            this.email =json.getString(EMAIL);
            this.pax =json.getString(PAX);
            this.smoking =json.getString(SMOKING);
            this.comments =json.getString(COMMENT);
            this.status =json.getString(STATUS);
            this.sessionID =json.getString(SESSIONID);
            this.userIP =json.getString(USERIP);
            this.userBrowser =json.getString(USERBROWSER);
            this.tables =json.getString(TABLES);
		}catch(Exception ex){
			// The failure is only printed; the caller still gets the object with no sign that
			// parsing stopped early.
			ex.printStackTrace();
		}
		
	}
	
		
	/**
	 * Static, so it returns the key name "outletid", not any reservation's outlet id; getOutletID
	 * returns the field.
	 */
	public static String getOUTLETID(){
		return OUTLETID;
	}

	public String getComments() {
		return comments;
	}	

	public String getDate() {
		return date;
	}

	public String getEmail() {
		return email;
	}

	public String getEmail_consent() {
		return email_consent;
	}

	public String getFullName() {
		return fullName;
	}

	public String getHp() {
		return hp;
	}

	public String getOutletID() {
		return outletID;
	}

	public String getPax() {
		return pax;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getSmoking() {
		return smoking;
	}

	public String getSms_consent() {
		return sms_consent;
	}
	public String getStatus() {
		return status;
	}

	public String getTables() {
		return tables;
	}
	public String getTime() {
		return time;
	}



	public String getType() {
		return type;
	}

	public String getUserBrowser() {
		return userBrowser;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmail_consent(String email_consent) {
		this.email_consent = email_consent;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setHp(String hp) {
		this.hp = hp;
	}

	public void setOutletID(String outletID) {
		this.outletID = outletID;
	}

	public void setPax(String pax) {
		this.pax = pax;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSmoking(String smoking) {
		this.smoking = smoking;
	}

	public void setSms_consent(String sms_consent) {
		this.sms_consent = sms_consent;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTables(String tables) {
		this.tables = tables;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserBrowser(String userBrowser) {
		this.userBrowser = userBrowser;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

}
