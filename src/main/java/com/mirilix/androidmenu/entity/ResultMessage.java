/*
 * Parses a server reply JSON object into result, reason, method, codes, transaction data and a few
 * extra strings. Each key is read only if present and not null, while the two code fields are read
 * as strings and parsed to int. The timeslots array is never filled from JSON and is set only
 * through its setter.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class ResultMessage {
	private String result;
	private String reason;
	private String method;
	/**
	 * Primitive ints, so an absent key leaves them at 0, which cannot be told apart from a sent 0.
	 */
	private int transaction_id;
	private int errorcode;
	private String transaction_no;
	private String msg,plus,status,message,table_id;	
	private String voucherID;	
	private String exists;
	private String [] timeslots;

	
	public ResultMessage() {
		
	}
	/**
	 * Keys are read in this order; an exception from any step is caught and stops the remaining
	 * reads, leaving later fields at their defaults.
	 */
	public ResultMessage(JSONObject json){
		try{
			
            // The value is taken as a string so an empty string can be skipped: "" leaves
            // errorcode at 0, "12" gives 12, while a non-numeric value such as "x" throws
            // NumberFormatException and aborts the rest of the parse.
            if(!json.isNull("errorcode")) 
            {
            	String value = json.getString("errorcode");
            	if(!value.contentEquals("")){
            		this.errorcode =Integer.parseInt(value);	
            	}

            }
            if(!json.isNull("result")) 
            	this.result =json.getString("result");
            if(!json.isNull("reason")) 
            	this.reason =json.getString("reason");
            if(!json.isNull("method")) 
            	this.method =json.getString("method");
            if(!json.isNull("transaction_id")) 
            	this.transaction_id =json.getInt("transaction_id");
            if(!json.isNull("transaction_no")) 
            	this.transaction_no =json.getString("transaction_no");
            if(!json.isNull("msg")) 
            	this.msg =json.getString("msg");
            // Same handling as errorcode, stored in the code field declared further down.
            if(!json.isNull("code")) 
            {
            	String value = json.getString("code");
            	if(!value.contentEquals("")){
            		this.code =Integer.parseInt(value);
            	}	
            }
            if(!json.isNull("plus")) 
            	this.plus =json.getString("plus");
            if(!json.isNull("table_id")) 
            	this.table_id =json.getString("table_id");
            if(!json.isNull("status")) 
            	this.status =json.getString("status");
            if(!json.isNull("message")) 
            	this.message =json.getString("message");	
            // The JSON key is lowercase "voucherid" while the field is voucherID.
            if(!json.isNull("voucherid")) 
            	this.voucherID =json.getString("voucherid");  
            // The key is "exist", stored in the field named exists.
            if(!json.isNull("exist")) 
            	this.exists =json.getString("exist");
		}catch(Exception ex){
			ex.printStackTrace();
		}
			
	}
	
	
	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	public String getResult() {
		return result;
	}

	public String getReason() {
		return reason;
	}
	
	public String getMethod() {
		return method;
	}	

	public int getTransaction_id() {
		return transaction_id;
	}
	
	public String getTransaction_no() {
		return transaction_no;
	}

	public String getMsg() {
		return msg;
	}
	
	public String getTable_id() {
		return table_id;
	}
	
	/**
	 * Declared after the constructor but still a normal instance field, initialised to 0 before
	 * the constructor runs.
	 */
	private int code;
	public int getCode() {
		return code;
	}
	
	public String getPlus() {
		return plus;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setResult(String result) {
		this.result = result;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}	

	public void setTransaction_id(int transaction_id) {
		this.transaction_id = transaction_id;
	}
	
	public void setTransaction_no(String transaction_no) {
		this.transaction_no = transaction_no;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	public void setPlus(String plus) {
		this.plus = plus;
	}
	
	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	public String getVoucherID() {
		return voucherID;
	}
	public void setVoucherID(String voucherID) {
		this.voucherID = voucherID;
	}
	public String getExists() {
		return exists;
	}
	public void setExists(String exists) {
		this.exists = exists;
	}
	public String[] getTimeslots() {
		return timeslots;
	}
	public void setTimeslots(String[] timeslots) {
		this.timeslots = timeslots;
	}
	

}
