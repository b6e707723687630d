package com.mirilix.androidmenu.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One element of the mobile group's "articles" array: an HTML fragment shown in the group's
 * announcement dialog.
 */
public class GroupArticles implements Serializable {
	public static final String CONTENT = "content";

	private String content;

	public GroupArticles() {
	}

	/** A missing key is only printed; content then stays null. */
	public GroupArticles(JSONObject jObject) {
		try {
			content = jObject.getString(CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getContent() {
		return content;
	}
}
