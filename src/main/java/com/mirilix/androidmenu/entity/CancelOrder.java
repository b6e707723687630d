package com.mirilix.androidmenu.entity;

/**
 * Body of the cancel-order request, serialized by Gson as {"memberid":"<id>"}.
 */
public class CancelOrder {

	private String memberid;

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
}
