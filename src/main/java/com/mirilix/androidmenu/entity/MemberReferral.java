/*
 * Holds a member's first and last name, and is Serializable. It can be built empty, copied from
 * another referral, built from two strings, or filled from a JSON object keyed by first_name and
 * last_name. Getters and setters expose both names.
 */
package com.mirilix.androidmenu.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberReferral implements Serializable{

	public static final String FIRSTNAME = "first_name";
	public static final String LASTNAME = "last_name";
	public static final String MEMBERDATA = "member_data";

	private String firstName;
	private String lastName;

	public MemberReferral(){
		
	}
	/**
	 * Copies both names; a null argument throws a NullPointerException.
	 */
	public MemberReferral(MemberReferral referral){
		this.firstName = referral.firstName;
		this.lastName = referral.lastName;
	}
	public MemberReferral(String firstName,String lastName){
		this.firstName = firstName;
		this.lastName = lastName;
	}
	/**
	 * Reads first_name before last_name. If first_name is missing, both names stay null; if only
	 * last_name is missing, only lastName stays null. The exception is printed, not thrown.
	 */
	public MemberReferral(JSONObject object){
		try {
			this.firstName = object.getString(FIRSTNAME);
			this.lastName = object.getString(LASTNAME);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @return
	 *     The firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * 
	 * @param firstName
	 *     The first_name
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * 
	 * @return
	 *     The lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * 
	 * @param lastName
	 *     The last_name
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}	
}
