/*
 * Holds one PDPA record: type, content text, email/SMS value and sort index, plus created, updated
 * and deleted times. A record is built empty, copied field by field, or parsed from a JSON object
 * with snake_case keys. Date strings are parsed with the pattern yyyy-MM-dd HH:mm:ss in the
 * device's default time zone.
 */
package com.mirilix.androidmenu.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PDPA implements Serializable {
	
	private final static String ID="id";
	private final static String MOBILEGROUPID ="mobile_group_id";
	private final static String PDPATYPE ="pdpa_type";
	private final static String PDPACONTENT ="pdpa_content";
	private final static String EMAILSMS ="email_sms";
	private final static String SORTINDEX ="sort_index";
	private final static String CREATED ="created";
	private final static String UPDATED ="updated";
	private final static String DELETED ="deleted";
	
	private Integer id;
	private Integer mobileGroupID;
	private Integer pdpaType;
	private String pdpaContent;
	private Integer emailSMS;
	private Integer sortIndex;
	private Date created;
	private Date updated;
	private Date deleted;

	
	
	public PDPA(){
	}
	
	/**
	 * The Date objects are shared, not cloned, and Date is mutable, so changing a Date through one
	 * record changes it in the other too.
	 */
	public PDPA(PDPA pDPA ) {
		this.id = pDPA.id;
		this.mobileGroupID =pDPA.mobileGroupID;
		this.pdpaType =pDPA.pdpaType;
		this.pdpaContent =pDPA.pdpaContent;
		this.emailSMS =pDPA.emailSMS;
		this.sortIndex =pDPA.sortIndex;
		this.created =pDPA.created;
		this.updated =pDPA.updated;
		this.deleted =pDPA.deleted;
	}
	
	/**
	 * Reads the integer and content keys first, then the dates in the order updated, created,
	 * deleted. A missing key or an unparsable date throws, the catch prints it, and every later
	 * field stays null.
	 */
	public PDPA (JSONObject pdpaJson){
	try {
			this.id = pdpaJson.getInt(ID);
			this.mobileGroupID =pdpaJson.getInt(MOBILEGROUPID);
			this.pdpaType =pdpaJson.getInt(PDPATYPE);
			this.pdpaContent =pdpaJson.getString(PDPACONTENT);
			this.emailSMS =pdpaJson.getInt(EMAILSMS);
			this.sortIndex =pdpaJson.getInt(SORTINDEX);
			SimpleDateFormat simpled = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String updatedDateStr = pdpaJson.getString(UPDATED);
			// Empty text and the literal text null are both skipped, leaving the date null.
			// Parsing them would throw and abandon the remaining dates.
			if (updatedDateStr!=null && !updatedDateStr.equals("") && !updatedDateStr.equals("null")) updated=simpled.parse(updatedDateStr);
			String dateStr = pdpaJson.getString(CREATED);
			if (dateStr!=null && !dateStr.equals("") && !dateStr.equals("null")) created =simpled.parse(dateStr);

			dateStr = pdpaJson.getString(DELETED);
			// The deleted date also treats the all-zero timestamp as not set, so that value leaves
			// deleted null instead of being parsed.
			if (dateStr!=null && !dateStr.equals("") && !dateStr.equals("null") && !dateStr.equals("0000-00-00 00:00:00")) deleted = simpled.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Date getCreated() {
		return created;
	}

	public Date getDeleted() {
		return deleted;
	}
	
	public Integer getEmail_sms() {
		return emailSMS;
	}
	
	public Integer getId() {
		return id;
	}

	public Integer getMobileGroupID() {
		return mobileGroupID;
	}

	public Integer getPdpaType() {
		return pdpaType;
	}
	
	public String getPdpa_content() {
		return pdpaContent;
	}


	public Integer getSort_index() {
		return sortIndex;
	}
	
	public Date getUpdated() {
		return updated;
	}

	public void setCreated(Date created) {
		this.created = created;
	}
	
	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}

	public void setEmail_sms(Integer email_sms) {
		this.emailSMS = email_sms;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setMobileGroupID(Integer mobileGroupID) {
		this.mobileGroupID = mobileGroupID;
	}

	public void setPdpaType(Integer pdpaType) {
		this.pdpaType = pdpaType;
	}

	public void setPdpa_content(String pdpa_content) {
		this.pdpaContent = pdpa_content;
	}

	public void setSort_index(Integer sort_index) {
		this.sortIndex = sort_index;
	}
	public void setUpdated(Date updated) {
		this.updated = updated;
	}

}
