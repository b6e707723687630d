/*
 * Retrieves a member's vouchers from the loyalty server and either returns them as Coupon objects
 * or counts the ones still usable at the current restaurant. Both methods post the member id
 * through the inherited httpPost and read the same reply shape: a result object whose voucher
 * field holds a JSON array written as a string. numOfUnusedCoupons skips the request and returns 0
 * when the session has no token.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.base.BaseService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMemberVoucherService extends BaseService {
	
	private boolean checkStringIsNullOrEmpty(String string) {
		if(string == null){
			return true;
		}
		if(string.isEmpty()){
			return true;
		}
		return false;
	}
	
	public List<Coupon> getList(String memberID) {
			
			List<Coupon> couponList = new ArrayList<Coupon>();
			
			//params for HttpPost
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("memberID", memberID));
	        
	        String url ="https://loyalty.example/membervoucher/get_membervoucher";
	        String response = httpPost(url, params, "utf-8");
	        
	        if(response != null && !response.equals("")) {
	        	try {
		            JSONObject json = new JSONObject(response);
		            
		            if(!json.isNull("result")){
		            	JSONObject resultObj = json.getJSONObject("result");
		            	
		            	if(!resultObj.isNull("voucher") && !resultObj.getString("voucher").equals("")){
			            	// The voucher field is a string rather than a nested array, so it is
			            	// parsed a second time; an empty string is excluded by the check
			            	// above, so no parse is tried for it.
			            	JSONArray couponArray = new JSONArray(resultObj.getString("voucher"));
			            	
			            	if(couponArray != null) {

			            		// A JSONException partway through stops the loop but keeps the
			            		// coupons already added, so the caller may get a partial list.
			            		for (int i = 0; i < couponArray.length(); i++) {
			            			JSONObject couponObj = couponArray.getJSONObject(i);
			            			couponList.add(new Coupon(couponObj));
			            		}
			            	}
		            	}
		            	
		            }
		            
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
	        }
	        
			return couponList;
	}
	
	public Integer numOfUnusedCoupons(String memberID) {
		
		int couponCount = 0;
		List<Coupon> couponList = new ArrayList<Coupon>();
		//Check session null 
		if (checkStringIsNullOrEmpty(Session.getInstance().getSessionToken())) {
			return couponCount;
		}
		//params for HttpPost
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberID", memberID));
        
        String url ="https://loyalty.example/membervoucher/get_membervoucher";
        String response = httpPost(url, params, "utf-8");
        
        if(response != null && !response.equals("")) {
        	try {
	            JSONObject json = new JSONObject(response);
	            
	            if(!json.isNull("result")){
	            	JSONObject resultObj = json.getJSONObject("result");
	            	
	            	if(!resultObj.isNull("voucher") && !resultObj.getString("voucher").equals("")){
		            	JSONArray couponArray = new JSONArray(resultObj.getString("voucher"));
		            	
		            	if(couponArray != null) {

		            		for (int i = 0; i < couponArray.length(); i++) {
		            			JSONObject couponObj = couponArray.getJSONObject(i);
		            			Coupon coupon = new Coupon(couponObj);
		            			
		            			//Expiry, 如果回傳的Coupon有值就要compare
		            			String datePattern = "yyyy-MM-dd HH:mm:ss";
		            			SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
		            			String todayStr = dateFormat.format(new Date());
		            			Date today = null;
		            			try {
		            				datePattern = "yyyy-MM-dd";
			            			dateFormat = new SimpleDateFormat(datePattern);
			            			// Formatting the current time with date and time and then
			            			// parsing it with the date-only pattern drops the time,
			            			// because parse reads only the leading date; 15:42 today
			            			// becomes midnight today.
			            			today = dateFormat.parse(todayStr);
			            			
			            			//可使用的Coupon判斷：
			            			//1.LoyaltyGroupID不等於0 2.RestauantID相同
			            			if(coupon.getLoyaltyGroupID2() != 0 || 
			            					coupon.getRestuarantID2().intValue() == Integer.valueOf(Global.getInstance().mobileGroupRestaurant.getRestaurantID()).intValue()) {
			            				//Valid period
			            				//today<expiry time or today = expiry time
			            				if(coupon.getExpiryDate() != null && (today.compareTo(coupon.getExpiryDate()) < 0 || today.compareTo(coupon.getExpiryDate()) == 0) && coupon.getUsed() == null) {
			            					// Because today is midnight, a coupon expiring at
			            					// 09:00 today still compares as later and is counted,
			            					// while one that expired at 23:00 yesterday is not;
			            					// any non-null used value excludes the coupon.
			            					couponCount ++;
			            				}
			            				//合約時日期是空值，所以還沒使用的時候也要被帶開
			            				else if(coupon.getExpiryDate() == null && coupon.getUsed() == null) {
			            					// A coupon with no expiry date counts as long as it is
			            					// unused.
			            					couponCount ++;
			            				}
			            			}
			            		} catch (ParseException e1) {
			            			// A parse failure skips only this coupon, and the loop
			            			// continues.
			            			e1.printStackTrace();
			            		}

		            		}
		            	}
	            	}
	            	
	            }
	            
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
        }
        
		return couponCount;
	}

}
