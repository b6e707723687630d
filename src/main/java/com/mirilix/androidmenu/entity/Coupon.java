/*
 * Models a voucher in two shapes. The long constructor and the setters fill a definition: name,
 * types, discount, price, image and timestamps. The JSON constructor fills a member's issued copy:
 * memberID, the fields ending in 2, and the used, created and expiry dates. The copy constructor
 * carries both shapes across. CouponSorter orders lists so that finished coupons come first and
 * the rest run newest first. The isExpired, isRedeemed and canUse flags are never derived here;
 * callers must set them.
 */
package com.mirilix.androidmenu.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class Coupon implements Serializable, Comparable<Coupon>
{

	/**
	 * These private snake_case keys are the only ones the JSON constructor reads; nothing in this
	 * class reads the public capitalised keys below.
	 */
	private static final String USED = "used";
	private static final String EXPIRYDATE = "expiry_date";
	private static final String CREATED = "created";
	private static final String RESTUARANTID2 = "restaurant_id";
	private static final String GROUPID2 = "group_id";
	private static final String LOYALTYGROUPID2 = "loyalty_group_id";
	private static final String VOUCHERID = "voucher_id";
	private static final String ID2 = "id";
	private static final String MEMBERID = "member_id";
	private static final String VOUCHERVALUE2 = "voucher_value";


	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String RESTAURANTID = "RestaurantID";
	public static final String GROUPID = "GroupID";
	public static final String CAMPAIGNID = "CampaignID";
	public static final String VOUCHERTYPE = "VoucherType";
	public static final String DISCOUNTTYPE = "DiscountType";
	public static final String PRESETDISCOUNTID = "PresetDiscountID";
	public static final String PLUID = "PLUID";
	public static final String POSITEMID = "POSItemID";
	public static final String PAYMENTTYPE = "PaymentType";
	public static final String DAYSTOEXPIRE = "DaysToExpire";
	public static final String VALIDDAYS = "ValidDays";
	public static final String VOUCHERIMAGE = "VoucherImage";
	public static final String CREATE_TIMESTAMP = "create_timestamp";
	public static final String UPDATE_TIMESTAMP = "update_timestamp";
	public static final String DELETE_TIMESTAMP = "delete_timestamp";
	public static final String PRICE = "Price";
	public static final String LOYALTYGROUPID = "LoyaltyGroupID";

	// Member variables
	private Integer iD;
	private Integer memberID;
	private String name;
	private Integer restaurantID;
	private Integer groupID;
	private String campaignID;
	private Integer voucherType;
	private Integer discountType;
	private Integer PresetDiscountID;
	private Integer pluID;
	private Integer paymentType;
	private Date daysToExpire;
	private String voucherPOSItemID;
	private Date expiryDate;
	/**
	 * iD2, voucherID, restuarantID2, groupID2, voucherValue2 and loyaltyGroupID2 are filled only
	 * by the JSON constructor or their setters, and are separate from iD, restaurantID, groupID
	 * and loyaltyGroupID.
	 */
	private Integer iD2;
	private Integer validDays;
	private String voucherImage;
	private Date create_timestamp;
	private Date update_timestamp;
	private Date delete_timestamp;
	private Double price;
	private Integer voucherID;
	private Integer restuarantID2;
	private Integer groupID2;
	/**
	 * isExpired and canUse are primitives defaulting to false, while isRedeemed is a Boolean
	 * defaulting to null, which CouponSorter counts as not redeemed.
	 */
	private boolean isExpired;
	private Date used;
	private Date created;
	private int loyaltyGroupID;
	private int loyaltyGroupID2;
	private Boolean isRedeemed;
	private Double stepQty;
	private Double voucherValue2;
	private boolean canUse;

	public Coupon() {

	}

	/**
	 * Copies references, so the Date objects are shared with val and mutating one coupon's Date
	 * changes the other's. isExpired, isRedeemed, stepQty and canUse are not copied and keep
	 * false, null, null and false. A null val throws NullPointerException on the first read.
	 */
	public Coupon(Coupon val) {
		this.iD = val.iD;
		this.name = val.name;
		this.restaurantID = val.restaurantID;
		this.groupID = val.groupID;
		this.campaignID = val.campaignID;
		this.voucherType = val.voucherType;
		this.discountType = val.discountType;
		this.PresetDiscountID = val.PresetDiscountID;
		this.pluID = val.pluID;
		this.paymentType = val.paymentType;
		this.daysToExpire = val.daysToExpire;
		this.validDays = val.validDays;
		this.voucherImage = val.voucherImage;
		this.create_timestamp = val.create_timestamp;
		this.update_timestamp = val.update_timestamp;
		this.delete_timestamp = val.delete_timestamp;
		this.voucherPOSItemID = val.voucherPOSItemID;
		this.price = val.price;
		this.loyaltyGroupID = val.loyaltyGroupID;
		
		this.iD2 = val.iD2;
		this.memberID = val.memberID;
		this.voucherID = val.voucherID;
		this.voucherValue2 = val.voucherValue2;
		this.expiryDate = val.expiryDate;
		this.used = val.used;
		this.created = val.created;
		this.restuarantID2 = val.restuarantID2;
		this.groupID2 = val.groupID2;
		this.loyaltyGroupID2 = val.loyaltyGroupID2;
	}
	
	public Coupon(String name) {
		this.name = name;
	}

	/**
	 * Fills only the definition fields; memberID, the fields ending in 2, and used, created and
	 * expiryDate stay unset.
	 */
	public Coupon(Integer iD, String name, Integer restaurantID,
			Integer groupID, String campaignID, Integer voucherType,
			Integer discountType, Integer presetDiscountID, Integer pLUID,
			Integer paymentType, Date daysToExpire,
			Integer validDays, String voucherImage, Date create_timestamp,
			Date update_timestamp, Date delete_timestamp,
			String poSItemID, Double price,
			int loyaltyGroupID) {
		super();
		this.iD = iD;
		this.name = name;
		this.restaurantID = restaurantID;
		this.groupID = groupID;
		this.campaignID = campaignID;
		this.voucherType = voucherType;
		this.discountType = discountType;
		PresetDiscountID = presetDiscountID;
		this.pluID = pLUID;
		this.paymentType = paymentType;
		this.daysToExpire = daysToExpire;
		this.validDays = validDays;
		this.voucherImage = voucherImage;
		this.create_timestamp = create_timestamp;
		this.update_timestamp = update_timestamp;
		this.delete_timestamp = delete_timestamp;
		this.voucherPOSItemID = poSItemID;
		this.price = price;
		this.loyaltyGroupID = loyaltyGroupID;
	}

	/**
	 * @return the iD
	 */
	public Integer getID() {
		return iD;
	}

	/**
	 * @param integer the iD to set
	 */
	public void setID(Integer integer) {
		iD = integer;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the restaurantID
	 */
	public Integer getRestuarantID() {
		// Returns restaurantID from the definition fields, not restuarantID2 from the JSON
		// constructor.
		return restaurantID;
	}

	/**
	 * @param restaurantID2 the restaurantID to set
	 */
	public void setRestaurantID(Integer restaurantID2) {
		this.restaurantID = restaurantID2;
	}

	/**
	 * @return the groupID
	 */
	public Integer getGroupID() {
		return groupID;
	}

	/**
	 * @param groupID2 the groupID to set
	 */
	public void setGroupID(Integer groupID2) {
		this.groupID = groupID2;
	}

	/**
	 * @return the campaignID
	 */
	public String getCampaignID() {
		return campaignID;
	}

	/**
	 * @param campaignID2 the campaignID to set
	 */
	public void setCampaignID(String campaignID2) {
		this.campaignID = campaignID2;
	}

	/**
	 * @return the voucherType
	 */
	public Integer getVoucherType() {
		return voucherType;
	}

	/**
	 * @param voucherType2 the voucherType to set
	 */
	public void setVoucherType(Integer voucherType2) {
		this.voucherType = voucherType2;
	}

	/**
	 * @return the discountType
	 */
	public Integer getDiscountType() {
		return discountType;
	}

	/**
	 * @param discountType2 the discountType to set
	 */
	public void setDiscountType(Integer discountType2) {
		this.discountType = discountType2;
	}

	/**
	 * @return the presetDiscountID
	 */
	public Integer getPresetDiscountID() {
		return PresetDiscountID;
	}

	/**
	 * @param presetDiscountID the presetDiscountID to set
	 */
	public void setPresetDiscountID(Integer presetDiscountID) {
		PresetDiscountID = presetDiscountID;
	}

	/**
	 * @return the pluID
	 */
	public Integer getPluID() {
		return pluID;
	}

	/**
	 * @param pluID2 the pluID to set
	 */
	public void setPluID(Integer pluID2) {
		this.pluID = pluID2;
	}

	/**
	 * @return the payment type
	 */
	public Integer getPaymentType() {
		return paymentType;
	}

	/**
	 * @param paymentType2 the paymentType to set
	 */
	public void setPaymentType(Integer paymentType2) {
		this.paymentType = paymentType2;
	}

	/**
	 * @return the daysToExpire
	 */
	public Date getDaysToExpire() {
		return daysToExpire;
	}

	/**
	 * @param daysToExpire2 the daysToExpire to set
	 */
	public void setDaysToExpire(Date daysToExpire2) {
		this.daysToExpire = daysToExpire2;
	}

	/**
	 * @return the voucherPOSItemID
	 */
	public String getvoucherPOSItemID() {
		return voucherPOSItemID;
	}

	/**
	 * Writes the same pluID field as setPluID.
	 */
	public void setPLUID(Integer pluID) {
		this.pluID = pluID;
	}

	/**
	 * @param voucherPOSItemID the voucherPOSItemID to set
	 */
	public void setvoucherPOSItemID(String voucherPOSItemID) {
		this.voucherPOSItemID = voucherPOSItemID;
	}

	/**
	 * @param validDays the validDays to set
	 */
	public void setValidDays(Integer validDays) {
		this.validDays = validDays;
	}

	/**
	 * @return the voucherImage
	 */
	public String getVoucherImage() {
		return voucherImage;
	}

	/**
	 * @param voucherImage the voucherImage to set
	 */
	public void setVoucherImage(String voucherImage) {
		this.voucherImage = voucherImage;
	}

	/**
	 * @param string the voucherImage to set
	 */
	public void setImage(String string) {
		// Writes the same voucherImage field as setVoucherImage.
		this.voucherImage = string;
	}

	/**
	 * @return the createTimestamp
	 */
	public Date getCreate_timestamp() {
		return create_timestamp;
	}

	/**
	 * @param create_timestamp2 the createTimestamp to set
	 */
	public void setCreate_timestamp(Date create_timestamp2) {
		this.create_timestamp = create_timestamp2;
	}

	/**
	 * @return the update_timestamp
	 */
	public Date getUpdate_timestamp() {
		return update_timestamp;
	}

	/**
	 * @param update_timestamp the update_timestamp to set
	 */
	public void setUpdate_timestamp(Date update_timestamp) {
		this.update_timestamp = update_timestamp;
	}

	/**
	 * @return the delete_timestamp
	 */
	public Date getDelete_timestamp() {
		return delete_timestamp;
	}

	/**
	 * @param delete_timestamp the delete_timestamp to set
	 */
	public void setDelete_timestamp(Date delete_timestamp) {
		this.delete_timestamp = delete_timestamp;
	}

	/**
	 * @return the price
	 */
	public Double getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * @return the loyaltyGroupID
	 */
	public int getLoyaltyGroupID() {
		return loyaltyGroupID;
	}

	/**
	 * @param loyaltyGroupID the loyaltyGroupID to set
	 */
	public void setLoyaltyGroupID(int loyaltyGroupID) {
		this.loyaltyGroupID = loyaltyGroupID;
	}

	public Integer getMemberID() {
		return memberID;
	}

	public void setiD2(Integer iD2) {
		this.iD2 = iD2;
	}

	public void setVoucherID(Integer voucherID) {
		this.voucherID = voucherID;
	}

	public void setLoyaltyGroupID2(int loyaltyGroupID) {
		this.loyaltyGroupID2 = loyaltyGroupID;
	}

	public void setVoucherValue2(Double voucherValue) {
		this.voucherValue2 = voucherValue;
	}
	
	public Integer getiD2() {
		return iD2;
	}

	public Integer getVoucherID() {
		return voucherID;
	}

	public Integer getRestuarantID2() {
		return restuarantID2;
	}
	
	/**
	 * Lowercase 'id' in the method name; it returns groupID2, not groupID.
	 */
	public Integer getGroupid2() {
		return groupID2;
	}

	public Double getVoucherValue2() {
		return voucherValue2;
	}

	public int getLoyaltyGroupID2() {
		return loyaltyGroupID2;
	}
	
	
	/**
	 * @return the isRedeemed flag
	 */
	public Boolean getRedeemed() {
		// May be null when never set, so test it with Boolean.TRUE.equals, as CouponSorter does,
		// rather than unboxing it.
		return isRedeemed;
	}

	/**
	 * @param iSREDEEMED the isRedeemed flag to set
	 */
	public void setRedeemed(Boolean iSREDEEMED) {
		this.isRedeemed = iSREDEEMED;
	}

	/**
	 * @return the stepQty
	 */
	public Double getstepQty() {
		return stepQty;
	}

	/**
	 * @return the expiryDate
	 */
	public Date getExpiryDate() {
		return expiryDate;
	}

	/**
	 * @param expiryDate the expiryDate to set
	 */
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * @return the isExpired flag
	 */
	public boolean isExpired() {
		return isExpired;
	}

	/**
	 * @param isExpired the isExpired flag to set
	 */
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public Date getUsed() {
		return used;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public boolean isCanUse() {
		return canUse;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}
	
	
	/**
	 * Parses a member voucher record. The integer and double reads run first and throw on a
	 * missing or non-numeric key; the catch then leaves every later field unset, including all
	 * three dates.
	 */
	public Coupon(JSONObject jsonObject) {
		try {
			this.iD2 = jsonObject.getInt(ID2);
			this.memberID = jsonObject.getInt(MEMBERID);
			this.restuarantID2 = jsonObject.getInt(RESTUARANTID2);
			this.groupID2 = jsonObject.getInt(GROUPID2);
			this.voucherID = jsonObject.getInt(VOUCHERID);
			this.voucherValue2 = jsonObject.getDouble(VOUCHERVALUE2);
			this.loyaltyGroupID2 = jsonObject.getInt(LOYALTYGROUPID2);
			// SimpleDateFormat is not thread-safe, and one is created per call; it parses in the
			// default time zone and locale.
			SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String usedString = jsonObject.getString(USED);
			// An empty string or the text "null" leaves used null. A ParseException here jumps to
			// the catch and skips created and expiryDate.
			if(usedString != null && !usedString.equals("") && !usedString.equals("null")) {
				this.used =  ft.parse(usedString);
			}
			
			String createdString = jsonObject.getString(CREATED);
			// The all-zero timestamp text also counts as absent here, leaving created null.
			if(createdString != null && !createdString.equals("") && !createdString.equals("null") 
					&& !createdString.equals("0000-00-00 00:00:00")) {
				this.created =  ft.parse(createdString);
			}
			
			// Parsed last, so any earlier failure leaves expiryDate null.
			String expiryDateString = jsonObject.getString(EXPIRYDATE);
			if(expiryDateString != null && !expiryDateString.equals("") && !expiryDateString.equals("null") 
					&& !expiryDateString.equals("0000-00-00 00:00:00")) {
				this.expiryDate =  ft.parse(expiryDateString);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts redeemed or expired coupons first, then the rest by created time, newest first, with
	 * ties broken by larger iD2 first. Example: live coupons created at 09:00 and 10:00 put the
	 * 10:00 one first; with equal times and iD2 values 5 and 7, the 7 comes first.
	 */
	public static class CouponSorter implements Comparator<Coupon> {
		@Override
		public int compare(Coupon lhs, Coupon rhs) {
			// Boolean.TRUE.equals avoids unboxing a null isRedeemed and counts it as not redeemed.
			boolean lhsDone = Boolean.TRUE.equals(lhs.isRedeemed) || lhs.isExpired;
			boolean rhsDone = Boolean.TRUE.equals(rhs.isRedeemed) || rhs.isExpired;
			if(lhsDone) {
				// Two finished coupons compare equal, so a stable sort such as Collections.sort
				// keeps their input order.
				return rhsDone ? 0 : -1;
			}
			
			if(rhsDone) {
				return 1;
			}
			// If either created date is null the pair compares equal, and a stable sort leaves
			// them in input order.
			if(lhs.getCreated() != null && rhs.getCreated() != null) {
				// The signs are inverted against ascending order: an earlier lhs returns 1 and is
				// placed after rhs.
				if(lhs.getCreated().getTime() < rhs.getCreated().getTime()) {
					return 1;
				} else if(lhs.getCreated().getTime() > rhs.getCreated().getTime()) {
					return -1;
				} else {
					if(lhs.getCreated().getTime() == rhs.getCreated().getTime()) {
						// The < and > comparisons unbox, so both iD2 values are checked for null
						// first; equal iD2 values fall through to 0.
						if(lhs.getiD2() != null && rhs.getiD2() != null) {
							if(lhs.getiD2() < rhs.getiD2()) {
								return 1;
							} else if(lhs.getiD2() > rhs.getiD2()) {
								return -1;
							}
						}
						
					}
				}
			} 
			return 0;
		}
	}

	/**
	 * Natural ordering treats every pair as equal, so a stable sort by it leaves a list unchanged;
	 * use CouponSorter for a real order.
	 */
	@Override
	public int compareTo(Coupon another) {
		return 0;
	}

}
