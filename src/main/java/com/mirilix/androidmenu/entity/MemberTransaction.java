/*
 * Holds one member transaction record: transaction ID, member ID, timestamp, points, deducted
 * points, amount paid, restaurant ID, transaction number, a JSON data string and a separate time
 * string. The fields are public, so callers can use them directly or through the getters and
 * setters. It can be built empty, copied from another transaction, built from nine values, or
 * filled from a JSON object using the key constants. The JSON and copy paths fill different
 * subsets of fields, so which values are set depends on how the object was made.
 */
package com.mirilix.androidmenu.entity;

import org.json.JSONObject;

public class MemberTransaction {
	/**
	 * JSON key names for the fields; POINTS and DEDUCTEDPOINTS have keys here but are not read by
	 * the JSONObject constructor.
	 */
	public static final String IDTRANSACTION = "idTransaction";
	public static final String MEMBERID = "memberID";
	public static final String TIMESTAMP = "timeStamp";
	public static final String DEDUCTEDPOINTS = "deductedPoints";
	public static final String PAID = "paid";
	public static final String RESTAURANTID = "RestaurantID";
	public static final String TRANSACTIONNUMBER = "Transaction_number";
	public static final String POINTS = "points";
	public static final String JSONDATA = "json_data";

	public String iDTransaction;
	public String memberID;
	public String timeStamp;
	/**
	 * Boxed Doubles, so each stays null until assigned, and unboxing a null one throws.
	 */
	public Double points;
	public Double deductedPoints;
	public Double paid;
	public String restaurantID;
	public String transactionNumber;
	public String jsondata;
	/**
	 * Kept apart from timeStamp; no constructor sets it, so it is only filled through setTime or
	 * direct assignment.
	 */
	public String time;

	public MemberTransaction(String iDTransaction) {

	}

	public MemberTransaction() {
	}

	/**
	 * Copies every field except time, which stays null in the new object.
	 */
	public MemberTransaction(MemberTransaction transaction) {
		this.iDTransaction = transaction.iDTransaction;
		this.memberID = transaction.memberID;
		this.timeStamp = transaction.timeStamp;
		this.deductedPoints = transaction.deductedPoints;
		this.paid = transaction.paid;
		this.restaurantID = transaction.restaurantID;
		this.transactionNumber = transaction.transactionNumber;
		this.points = transaction.points;
		this.jsondata = transaction.jsondata;
	}

	/**
	 * 
	 * @param iDTransaction
	 * @param memberID
	 * @param timeStamp
	 * @param deductedPoints
	 * @param paid
	 * @param restaurantID
	 * @param transactionNumber
	 * @param points
	 * @param jsondata
	 */
	public MemberTransaction(String iDTransaction, String memberID,
			String timeStamp, Double deductedPoints, Double paid,
			String restaurantID, String transactionNumber, Double points,
			String jsondata) {
		// The parameter order differs from the field order: deductedPoints and paid come before
		// restaurantID, and points comes after transactionNumber. Callers must pass the arguments
		// in this order.
		this.iDTransaction = iDTransaction;
		this.memberID = memberID;
		this.timeStamp = timeStamp;
		this.deductedPoints = deductedPoints;
		this.paid = paid;
		this.restaurantID = restaurantID;
		this.transactionNumber = transactionNumber;
		this.points = points;
		this.jsondata = jsondata;
	}

	/**
	 * Reads the keys in a fixed order and leaves points, deductedPoints and time null. The first
	 * missing or mistyped key ends the reads, and the exception is only printed. Later fields stay
	 * null, so a failure at paid leaves the restaurant ID, the transaction number and the JSON
	 * data all unset.
	 */
	public MemberTransaction(JSONObject jsonObject) {
		try
		{
			this.iDTransaction = jsonObject.getString(IDTRANSACTION);
			this.memberID = jsonObject.getString(MEMBERID);
			this.timeStamp = jsonObject.getString(TIMESTAMP);
			// getDouble needs a number or a numeric string here, or the remaining reads are
			// skipped.
			this.paid = jsonObject.getDouble(PAID);
			this.restaurantID = jsonObject.getString(RESTAURANTID);
			this.transactionNumber = jsonObject.getString(TRANSACTIONNUMBER);
			this.jsondata = jsonObject.getString(JSONDATA);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @return
	 *     The iDTransaction
	 */
	public String getiDTransaction() {
		return iDTransaction;
	}

	/**
	 * 
	 * @param iDTransaction
	 *     The idTransaction
	 */
	public void setiDTransaction(String iDTransaction) {
		this.iDTransaction = iDTransaction;
	}

	/**
	 * 
	 * @return
	 *     The memberID
	 */
	public String getMemberID() {
		return memberID;
	}

	/**
	 * 
	 * @param memberID
	 *     The memberID
	 */
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	/**
	 * 
	 * @return
	 *     The points
	 */
	public Double getPoints() {
		return points;
	}

	/**
	 * 
	 * @param points
	 *     The points
	 */
	public void setPoints(Double points) {
		this.points = points;
	}

	/**
	 * 
	 * @return
	 *     The time
	 */
	public String getTime() {
		return time;
	}

	/**
	 *
	 * @param time
	 *     The time
	 */
	public void setTime(String time) {
		this.time = time;
	}
			
	/**
	 * 
	 * @return
	 *     The timeStamp
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * 
	 * @param timeStamp
	 *     The timeStamp
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * 
	 * @return
	 *     The deductedPoints
	 */
	public Double getDeductedPoints() {
		return deductedPoints;
	}

	/**
	 * 
	 * @param deductedPoints
	 *     The deductedPoints
	 */
	public void setDeductedPoints(Double deductedPoints) {
		this.deductedPoints = deductedPoints;
	}

	/**
	 * 
	 * @return
	 *     The paid
	 */
	public Double getPaid() {
		return paid;
	}

	/**
	 * 
	 * @param paid
	 *     The paid
	 */
	public void setPaid(Double paid) {
		this.paid = paid;
	}

	/**
	 * 
	 * @return
	 *     The restaurantID
	 */
	public String getRestaurantID() {
		return restaurantID;
	}

	/**
	 * 
	 * @param restaurantID
	 *     The RestaurantID
	 */
	public void setRestaurantID(String restaurantID) {
		this.restaurantID = restaurantID;
	}

	/**
	 * 
	 * @return
	 *     The transactionNumber
	 */
	public String getTransactionNumber() {
		return transactionNumber;
	}

	/**
	 * 
	 * @param transactionNumber
	 *     The Transaction_number
	 */
	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	/**
	 * 
	 * @return
	 *     The jsondata
	 */
	public String getJsondata() {
		return jsondata;
	}

	/**
	 * 
	 * @param jsondata
	 *     The json_data
	 */
	public void setJsondata(String jsondata) {
		this.jsondata = jsondata;
	}	
}
