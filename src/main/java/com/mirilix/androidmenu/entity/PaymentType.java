/*
 * Carries one payment type record. Every attribute, including the timestamps and values such as
 * rounding or popDrawer, is held as a String with no parsing or checks. The String constants give
 * a key name for each of the 19 fields, and the 19-argument constructor takes values in the same
 * order the fields are declared. The fields are public, so they can be read or written directly as
 * well as through the getters and setters.
 */
package com.mirilix.androidmenu.entity;

public class PaymentType {

	/**
	 * Key names are case-sensitive and mix styles (ID, payType, Name, create_timestamp), so any
	 * lookup with them must use these exact strings.
	 */
	public static final String ID = "ID";
	public static final String PAYTYPE = "payType";
	public static final String NAME = "Name";
	public static final String RESTAURANTID = "restaurantID";
	public static final String SEQUENCE = "Sequence";
	public static final String CREATETIMESTAMP = "create_timestamp";
	public static final String UPDATETIMESTAMP = "update_timestamp";
	public static final String DELETETIMESTAMP = "delete_timestamp";
	public static final String ROUNDING = "Rounding";
	public static final String POPDRAWER = "PopDrawer";
	public static final String ASKCARDNO = "AskCardNo";
	public static final String EXACT = "Exact";
	public static final String ISGROUPED = "isGrouped";
	public static final String NEEDSIGNATURE= "NeedSignature";
	public static final String ERPID ="ERPID"; 
	public static final String PRINTTIMES = "PrintTimes";
	public static final String NOTSHOW = "NotShow";
	public static final String PMENABLED = "PMEnabled";
	public static final String FIXEDVALUE = "FixedValue";

	
	
	public String Id;
	public String payType;
	public String name;
	public String restaurantId;
	public String sequence;
	public String createTimestamp;
	public String updateTimestamp;
	public String deleteTimestamp;
	public String rounding;
	public String popDrawer;
	public String askCardNo;
	public String exact;
	public String isGrouped;
	public String needSignature;
	public String ERPId;
	public String printTimes;
	public String notShow;
	public String PMEnabled;
	public String fixedValue;
	
	
	public PaymentType() {}
	
	/**
	 * Every argument is a String, so swapping two neighbouring values still compiles. Keep each
	 * call in exactly the parameter order shown here.
	 */
	public PaymentType(String Id, String payType, String name,
			String restaurantId, String sequence, String createTimestamp, String updateTimestamp,
			String deleteTimestamp, String rounding, String popDrawer, String askCardNo,
			String exact, String isGrouped, String needSignature, String ERPId,
			String printTimes, String notShow, String PMEnabled, String fixedValue) {
		super();
		this.Id = Id;
		this.payType = payType;
		this.name = name;
		this.restaurantId = restaurantId;
		this.sequence = sequence;
		this.createTimestamp = createTimestamp;
		this.updateTimestamp = updateTimestamp;
		this.deleteTimestamp = deleteTimestamp;
		this.rounding = rounding;
		this.popDrawer = popDrawer;
		this.askCardNo = askCardNo;
		this.exact = exact;
		this.isGrouped = isGrouped;
		this.needSignature = needSignature;
		this.ERPId = ERPId;
		this.printTimes = printTimes;
		this.notShow = notShow;
		this.PMEnabled = PMEnabled;
		this.fixedValue = fixedValue;
	}

	public String getAskCardNo() {
		return askCardNo;
	}
	
	public String getCreateTimestamp() {
		return createTimestamp;
	}
	
	public String getDeleteTimestamp() {
		return deleteTimestamp;
	}

	public String getERPId() {
		return ERPId;
	}
	
	public String getExact() {
		return exact;
	}

	public String getFixedValue() {
		return fixedValue;
	}

	public String getId() {
		return Id;
	}

	
	public String getIsGrouped() {
		return isGrouped;
	}

	public String getName() {
		return name;
	}

	public String getNeedSignature() {
		return needSignature;
	}

	public String getNotShow() {
		return notShow;
	}

	public String getPMEnabled() {
		return PMEnabled;
	}


	public String getPayType() {
		return payType;
	}
	
	public String getPopDrawer() {
		return popDrawer;
	}


	public String getPrintTimes() {
		return printTimes;
	}


	public String getRestaurantId() {
		return restaurantId;
	}

	public String getRounding() {
		return rounding;
	}
	
	public String getSequence() {
		return sequence;
	}

	public String getUpdateTimestamp() {
		return updateTimestamp;
	}
	
	public void setAskCardNo(String askCardNo) {
		this.askCardNo = askCardNo;
	}

	public void setCreateTimestamp(String createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
	
	public void setDeleteTimestamp(String deleteTimestamp) {
		this.deleteTimestamp = deleteTimestamp;
	}

	/**
	 * The parameter name differs in case from the field ERPId, so the unqualified assignment
	 * targets the field without needing this. The same holds for setId and setPMEnabled.
	 */
	public void setERPId(String eRPId) {
		ERPId = eRPId;
	}
	
	public void setExact(String exact) {
		this.exact = exact;
	}

	public void setFixedValue(String fixedValue) {
		this.fixedValue = fixedValue;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setIsGrouped(String isGrouped) {
		this.isGrouped = isGrouped;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedSignature(String needSignature) {
		this.needSignature = needSignature;
	}

	public void setNotShow(String notShow) {
		this.notShow = notShow;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public void setPMEnabled(String pMEnabled) {
		PMEnabled = pMEnabled;
	}
	
	public void setPopDrawer(String popDrawer) {
		this.popDrawer = popDrawer;
	}
	
	public void setPrintTimes(String printTimes) {
		this.printTimes = printTimes;
	}
	
	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}
	
	public void setRounding(String rounding) {
		this.rounding = rounding;
	}
	
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	public void setUpdateTimestamp(String updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}

	
}
