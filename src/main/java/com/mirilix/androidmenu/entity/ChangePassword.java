/*
 * Holds three key strings, either read from a JSONObject under key_one, key_two and key_three or
 * set directly. The fields are public, so the getters and setters are not the only way to reach
 * them.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class ChangePassword {
	public static final String KEYONE = "key_one";
	public static final String KEYTWO = "key_two";
	public static final String KEYTHREE = "key_three";

	public String keyOne;
	public String keyTwo;
	public String keyThree;

	public ChangePassword() {
	}

	public ChangePassword(JSONObject jObject) {
		// Keys are read in order, and a failure is caught and printed, so the keys before the
		// missing one are set and the rest stay null.
		try {
			keyOne = jObject.getString(KEYONE);
			keyTwo = jObject.getString(KEYTWO);
			keyThree = jObject.getString(KEYTHREE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getKeyOne() {
		return keyOne;
	}

	public String getKeyThree() {
		return keyThree;
	}

	public String getKeyTwo() {
		return keyTwo;
	}

	public void setKeyOne(String keyOne) {
		this.keyOne = keyOne;
	}

	public void setKeyThree(String keyThree) {
		this.keyThree = keyThree;
	}

	public void setKeyTwo(String keyTwo) {
		this.keyTwo = keyTwo;
	}
}
