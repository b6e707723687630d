/*
 * Holds one contact's name, email, phone and thumbnail bitmap, plus a selection flag; every field
 * starts null except checkedBox.
 */
package com.mirilix.androidmenu.entity;

import android.graphics.Bitmap;

public class Contact {
		
	String name;
	String email;
	String phone;
	 Bitmap thumb;
	 /**
	  * A boxed Boolean initialised to false, so getCheckedBox returns false until set, but
	  * setCheckedBox(null) makes it return null.
	  */
	 Boolean checkedBox = false;
	 
	 public Boolean getCheckedBox() {
		return checkedBox;
	}
	public void setCheckedBox(Boolean checkedBox) {
		this.checkedBox = checkedBox;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public Bitmap getThumb() {
		return thumb;
	}
	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
	
}
