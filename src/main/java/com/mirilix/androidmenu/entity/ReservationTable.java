/*
 * Describes one table of an outlet with its seat range and activation state, filled empty, from
 * values, by copy or from JSON. The JSON constructor reads five numbers with getInt and two
 * strings with getString in a fixed order and stops at the first failure. Getters and setters only
 * read and write the fields.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class ReservationTable {
	public static final String TABLEID = "tableid";	
	public static final String OUTLETID = "outletid";	
	public static final String TABLENAME = "tablename";	
	public static final String MINPAX = "minpax";
	public static final String MAXPAX = "maxpax";	
	public static final String ACTIVATED = "activated";	
	public static final String ACTIVATEDREASON = "activated_reason";	

	/**
	 * Boxed Integers, so a field that was never set reads as null rather than 0; auto-unboxing
	 * such a value throws NullPointerException.
	 */
	private Integer tableID;
	private Integer outletID;
	private String tableName;
	private Integer minPax;
	private Integer maxPax;	
	private Integer activated;
	private String activatedReason;	
	
	public ReservationTable() {
		
	}
	public ReservationTable(Integer tableID, Integer outletID, String tableName,
			Integer minPax, Integer maxPax, Integer activated, String activatedReason
			) {
		super();
		this.tableID = tableID;
		this.outletID = outletID;
		this.tableName = tableName;
		this.minPax = minPax;
		this.maxPax = maxPax;
		this.activated=activated;
		this.activatedReason=activatedReason;
	}
	
	/**
	 * Copies every field of res; passing null throws NullPointerException.
	 */
	public ReservationTable(ReservationTable res) {
		super();
		tableID = res.tableID;
		outletID = res.outletID;
		tableName = res.tableName;
		minPax = res.minPax;
		maxPax = res.maxPax;
		activated = res.activated;
		activatedReason = res.activatedReason;
	}

	/**
	 * A missing or non-numeric value throws inside the try, which is caught; fields read before
	 * that point keep their values and later ones stay null. For example a missing "maxpax" leaves
	 * tableID, outletID, tableName and minPax set and maxPax, activated and activatedReason null.
	 */
	public ReservationTable(JSONObject json){
		try{	
			this.tableID =json.getInt(TABLEID);
            this.outletID =json.getInt(OUTLETID);
            this.tableName =json.getString(TABLENAME);
            this.minPax =json.getInt(MINPAX);
            this.maxPax =json.getInt(MAXPAX);
            // Stored as a number, not a boolean; activatedReason is read only after it succeeds.
            this.activated =json.getInt(ACTIVATED);
            this.activatedReason =json.getString(ACTIVATEDREASON);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	public Integer getTableID(){
		return tableID;
	}
	
	public void setTableID(Integer tableID){
		this.tableID = tableID;
	}
	
	public Integer getOutletID(){
		return outletID;
	}
	
	public void setOutletID(Integer outletID){
		this.outletID = outletID;
	}	
	
	public String getTableName(){
		return tableName;
	}
	
	public void setTableName(String tableName){
		this.tableName = tableName;
	}	

	

	public Integer getMinPax(){
		return minPax;
	}
	
	public void setMinPax(Integer minPax){
		this.minPax = minPax;
	}	

	public Integer getMaxPax(){
		return maxPax;
	}
	
	public void setMaxPax(Integer maxPax){
		this.maxPax = maxPax;
	}	


	public Integer getActivated() {
		return activated;
	}
	public String getActivatedReason() {
		return activatedReason;
	}
	public void setActivated(Integer activated) {
		this.activated = activated;
	}
	public void setActivatedReason(String activatedReason) {
		this.activatedReason = activatedReason;
	}	
	
}
