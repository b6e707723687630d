/*
 * Fetches the preset vouchers for the current restaurant group or groups and parses them into
 * Coupon objects. The XML response is cached in AllCoupon.xml. The cache is reused unless it is
 * missing, empty, lacks the text "xml", or update is true. groupIdArray supplies the GroupID form
 * value.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.CouponParser;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPresetVoucherService extends BaseService{
	
	/**
	 * Joins the distinct group IDs from the global restaurant map, each followed by a comma, so
	 * groups 1, 12, 1 give "1,12,". When the map is empty it uses the current restaurant's single
	 * group ID, which has no trailing comma.
	 */
	private String groupIdArray(){
		String array = "";
		if(Global.getInstance().mobileGroupRestaurantMap.values().size()>0){
			List<MobileGroupRestaurant> merchantList=new ArrayList<MobileGroupRestaurant>(Global.getInstance().mobileGroupRestaurantMap.values());
			for(MobileGroupRestaurant m:merchantList){
				// compare whole comma-separated entries so "1" is not matched inside "12,"
				if(!("," + array).contains("," + m.getGroupID().toString() + ",")){
					array += m.getGroupID().toString() + ",";
				}
			}
		}
		else{
			array = Global.getInstance().mobileGroupRestaurant.getGroupID().toString();
		}
		
		return array;
	}
	public List<Coupon> getList(String member_id){
		List<Coupon> list = new ArrayList<Coupon>();
		String result = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("GroupID", groupIdArray().toString()));

		result=Helper.readFileAsString("AllCoupon.xml");
		if(result == null || result.length() == 0 || update || !result.contains("xml")){
			result = httpPost("http://menu-service.example/srvs/presetvouchersrv/GetAllVouchers", params, "utf-8");
			// Only a non-empty response overwrites the cache file.
			if(result.length() > 0){
				Helper.writeStringAsFile(result, "AllCoupon.xml");
			}
		}

		if(result != null && result.contains("xml")){
			try {
				// A parse failure is only logged, and the empty list is returned.
				list = CouponParser.parse(result);		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * Setting this to true forces a network fetch on the next getList call, even when the cache
	 * file is valid.
	 */
	public boolean update = false;
}
