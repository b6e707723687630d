/*
 * Holds a signed-in member's profile, mostly as strings, and can fill itself from a server JSON
 * object. The JSON constructor reads fields in a fixed order inside one try block, so the first
 * failure stops it and leaves the later fields at their defaults; it also takes a photo URI from
 * the current Facebook profile. getName and getPoints compute their results, the first by falling
 * back to first and last name, the second by checking the group restaurant held in Global.
 */
package com.mirilix.androidmenu.entity;

import com.facebook.Profile;

import org.json.JSONObject;

public class UserProfile {
	/**
	 * first_name, last_name, name, api_token and refresh_token start as "", so getName on an empty
	 * profile returns a single space, and the tokens are not null unless a setter makes them so.
	 */
	private String first_name = "";
	private String last_name = "";
	private String gender;
	private String contact;
	private String point_rate;
	/**
	 * The consent fields, member_referral and fb_access_token are not read by the JSON constructor
	 * and are filled only through their setters.
	 */
	private String consent_result;
	private String consent_email;
	private String consent_sms;
	private String points;
	private String expiring_points;
	private String api_token = "";
	private String refresh_token = "";
	private String title;
	private String id;
	private String name = "";
	private String email;
	private String dob;
	private String member_referral;
	private String fb_access_token;
	private String third_party_id;
	private String fb_id;
	private String fb_photo;

	public UserProfile() {
	}
	public UserProfile(JSONObject userJSON) {
		try {
			if(!userJSON.isNull("title")) {
				title = userJSON.getString("title");
			}
			if(!userJSON.isNull("id")) {
				id = userJSON.getString("id");
			}
			if(!userJSON.isNull("name")) {
				name = userJSON.getString("name");
			}
			// Unlike the guarded keys, first_name, last_name and email are read without a check; a
			// missing key makes getString throw, and the catch then skips every later field,
			// including the tokens.
			first_name = userJSON.getString("first_name");
			last_name = userJSON.getString("last_name");
			if(!userJSON.isNull("gender")) {
				gender = userJSON.getString("gender");
			}
			if(!userJSON.isNull("third_party_id")) {
				third_party_id = userJSON.getString("third_party_id");
			}
			if(!userJSON.isNull("fb_id")) {
				fb_id = userJSON.getString("fb_id");
			}
			email = userJSON.getString("email");
			if(!userJSON.isNull("point_rate")) {
				point_rate = userJSON.getString("point_rate");
			}

			if(!userJSON.isNull("points")) {
				points = userJSON.getString("points");
			}
			if(!userJSON.isNull("expiring_points")) {
				expiring_points = userJSON.getString("expiring_points");
			}
			if(!userJSON.isNull("contact")) {
				contact = userJSON.getString("contact");
			}
			if(!userJSON.isNull("dob")) {
				dob = userJSON.getString("dob");
			}

			// The photo comes from the current Facebook profile as an 88 by 88 picture URI, not
			// from the JSON; with no current profile, fb_photo stays null.
			Profile fbprofile = Profile.getCurrentProfile();
			if(fbprofile != null) {
				fb_photo = Profile.getCurrentProfile().getProfilePictureUri(88, 88).toString();
			}
			// With no fb_id in the JSON, the member id is used instead; if id is also null this
			// call throws, and the tokens below are left as "".
			if(fb_id == null) {
				fb_id = this.id.toString();
			}
			// These two use has rather than isNull, so they are read whenever the key exists.
			if(userJSON.has("api_token")) {
				api_token = userJSON.getString("api_token");
			}
			if(userJSON.has("refresh_token")) {
				refresh_token = userJSON.getString("refresh_token");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getTitle() {
		return title;
	}
	public String getId() {
		return id;
	}
	/**
	 * Example: name "" with first_name "Ana" and last_name "Lee" gives "Ana Lee"; a null name is
	 * returned as null, because only the empty string triggers the fallback.
	 */
	public String getName() {
		if("".equals(name))
			return first_name + " " + last_name;
		else
			return name;
	}
	public String getFirst_name() {
		return first_name;
	}
	public String getLast_name() {
		return last_name;
	}
	public String getGender() {
		return gender;
	}
	public String getEmail() {
		return email;
	}
	public String getPoints() {
		// Stored points are returned only when the group restaurant's loyalty flag equals 1; any
		// other value yields "0".
		if (Global.getInstance().mobileGroupRestaurant.getLoyaltyPoint() == 1) {
			return points;
		} else {
			return "0";
		}
	}
	public String getPoint_rate() {
		return point_rate;
	}
	public String getExpiring_points() {
		return expiring_points;
	}
	public String getContact() {
		return contact;
	}
	public String getApi_token() {
		return api_token;
	}
	public String getRefresh_token() {
		return refresh_token;
	}
	public String getDob() {
		return dob;
	}
	public String getFb_access_token() {
		return fb_access_token;
	}
	public String getMember_referral() {
		return member_referral;
	}
	public String getConsent_result() {
		return consent_result;
	}
	public String getConsent_email() {
		return consent_email;
	}
	public String getConsent_sms() {
		return consent_sms;
	}
	public String getThird_party_id() {
		return third_party_id;
	}
	public void setThird_party_id(String third_party_id) {
		this.third_party_id = third_party_id;
	}
	public String getFb_id() {
		return fb_id;
	}
	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}
	public String getFb_photo() {
		return fb_photo;
	}
	public void setFb_photo(String fb_photo) {
		this.fb_photo = fb_photo;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setPoint_rate(String point_rate) {
		this.point_rate = point_rate;
	}
	/**
	 * Named differently from its getter, but writes expiring_points.
	 */
	public void setEx_point(String ex_point) {
		this.expiring_points = ex_point;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setApi_token(String api_token) {
		this.api_token = api_token;
	}
	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
	public void setDob(String dob) {
		this.dob = dob;
	}
	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}
	public void setMember_referral(String member_referral) {
		this.member_referral = member_referral;
	}
	public void setConsent_result(String consent_result) {
		this.consent_result = consent_result;
	}
	public void setConsent_email(String consent_email) {
		this.consent_email = consent_email;
	}
	public void setConsent_sms(String consent_sms) {
		this.consent_sms = consent_sms;
	}
}
