/*
 * Request body for a bill call, prefilled from the current session's user profile, with fixed
 * service, colour and mobile-flag strings.
 */
package com.mirilix.androidmenu.entity;

public class CallForBill {
	private UserProfile userProfile = Session.getInstance().getUserProfile();
	/**
	 * Field initialisers run in order at construction, so userProfile is read first; a session
	 * without a profile or id makes construction throw NullPointerException.
	 */
	private String member_id = userProfile.getId().toString();
	private String service = "Bill";
	private String colour = "orange";
	private String frommobile = "1";

	public String getColour() {
		return colour;
	}

	public String getFrommobile() {
		return frommobile;
	}

	public String getMember_id() {
		return member_id;
	}

	public String getService() {
		return service;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public void setFrommobile(String frommobile) {
		this.frommobile = frommobile;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setService(String service) {
		this.service = service;
	}
}
