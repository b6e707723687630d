/*
 * Holds one timing entry from a JSON reply: the timing value, its display text, a status and a
 * message. Each key is read only when present and not null, so missing keys leave their fields
 * null instead of stopping the parse.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class ReservationTime {
	public static final String TIMING = "timing";
	public static final String TIMING_TEXT = "timing_text";
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	
	private String timing;
	/**
	 * Filled from the "timing_text" key; the field name drops the underscore.
	 */
	private String timingtext;
	private String status;
	private String message;
	
	public ReservationTime(){
		
	}
	
	/**
	 * isNull is true both for an absent key and for an explicit JSON null, so each field is read
	 * independently and one missing key does not prevent the others from being set.
	 */
	public ReservationTime(JSONObject json){
		try{
            if(!json.isNull(TIMING)){
            	this.timing =json.getString(TIMING);
            }
            if(!json.isNull(TIMING_TEXT)){
            	this.timingtext =json.getString(TIMING_TEXT);
            }
            if(!json.isNull(STATUS)){
            	this.status =json.getString(STATUS);
            }
            if(!json.isNull(MESSAGE)){
            	this.message =json.getString(MESSAGE);
            }
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}

	public String getMessage() {
		return message;
	}



	public String getStatus() {
		return status;
	}



	public String getTiming() {
		return timing;
	}



	public String getTimingtext() {
		return timingtext;
	}



	public void setMessage(String message) {
		this.message = message;
	}



	public void setStatus(String status) {
		this.status = status;
	}



	public void setTiming(String timing) {
		this.timing = timing;
	}



	public void setTimingtext(String timingtext) {
		this.timingtext = timingtext;
	}
	
	
	
}
