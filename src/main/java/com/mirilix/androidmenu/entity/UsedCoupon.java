/*
 * Serializable record of one coupon use, holding restaurant, group, member, voucher and
 * transaction identifiers, created and updated dates and a status, with a getter and setter for
 * each field. The string constants are key names paired with those fields. Instances are built
 * empty, copied from another instance, or filled through the nine-argument constructor.
 */
package com.mirilix.androidmenu.entity;

import java.io.Serializable;
import java.util.Date;

public class UsedCoupon implements Serializable {
	/**
	 * Key spellings differ from the field names in places, e.g. IDTRANSVOUCHER is "idTransVoucher"
	 * while the field is iDTransVoucher, so these constants, not the field names, give the key
	 * text.
	 */
	public static final String ID = "ID";
	public static final String RESTAURANTID = "RestaurantID";
	public static final String GROUPID = "GroupID";
	public static final String IDTRANSVOUCHER = "idTransVoucher";
	public static final String MEMBERID = "MemberID";
	public static final String IDTRANSACTION = "idTransaction";
	public static final String CREATED = "created";
	public static final String UPDATED = "updated";
	public static final String STATUS = "status";
	public static final String VOUCHERID = "VoucherID";

	private Integer iD;
	private Integer restaurantID;
	private Integer groupID;
	private Integer iDTransVoucher;
	private Integer memberID;
	private Integer iDTransaction;
	private Date created;
	private Date updated;
	private Integer status;
	private Integer voucherID;

	public UsedCoupon() {
	}

	/**
	 * Copies all ten fields by assignment; the created and updated Date objects are shared with
	 * the source, so mutating one changes both instances.
	 */
	public UsedCoupon(UsedCoupon coupon) {
		this.iD = coupon.iD;
		this.restaurantID = coupon.restaurantID;
		this.groupID = coupon.groupID;
		this.iDTransVoucher = coupon.iDTransVoucher;
		this.memberID = coupon.memberID;
		this.iDTransaction = coupon.iDTransaction;
		this.created = coupon.created;
		this.updated = coupon.updated;
		this.status = coupon.status;
		this.voucherID = coupon.voucherID;
	}
	/**
	 * Sets every field except voucherID, which stays null until setVoucherID is called.
	 */
	public UsedCoupon(Integer id, Integer restaurantid, Integer groupid, Integer trans_voucher_id, Integer memberid, Integer transaction_id, Date created_date, Date update_date, Integer coupon_status) {
		this.iD = id;
		this.restaurantID = restaurantid;
		this.groupID = groupid;
		this.iDTransVoucher = trans_voucher_id;
		this.memberID = memberid;
		this.iDTransaction = transaction_id;
		this.created = created_date;
		this.updated = update_date;
		this.status = coupon_status;
	}
	public Integer getiD() {
		return iD;
	}
	public Integer getRestaurantID() {
		return restaurantID;
	}
	public Integer getGroupID() {
		return groupID;
	}
	public Integer getiDTransVoucher() {
		return iDTransVoucher;
	}
	public Integer getMemberID() {
		return memberID;
	}
	public Integer getiDTransaction() {
		return iDTransaction;
	}
	public Date getCreated() {
		return created;
	}
	public Date getUpdated() {
		return updated;
	}
	public Integer getStatus() {
		return status;
	}
	public void setiD(Integer iD) {
		this.iD = iD;
	}
	public void setRestaurantID(Integer restaurantID) {
		this.restaurantID = restaurantID;
	}
	public void setGroupID(Integer groupID) {
		this.groupID = groupID;
	}
	public void setiDTransVoucher(Integer iDTransVoucher) {
		this.iDTransVoucher = iDTransVoucher;
	}
	public void setMemberID(Integer memberID) {
		this.memberID = memberID;
	}
	public void setiDTransaction(Integer iDTransaction) {
		this.iDTransaction = iDTransaction;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public void setUpdated(Date updated) {
		this.updated = updated;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getVoucherID() {
		return voucherID;
	}
	public void setVoucherID(Integer voucherID) {
		this.voucherID = voucherID;
	}
}
