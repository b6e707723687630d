/*
 * Fetches voucher usage status for a group and member and parses it into UsedCoupon objects.
 * getList returns the whole list, while getUsed reduces it to one status value. Both methods share
 * the CouponStatus.xml cache file. They refetch when the file is missing, empty, lacks "xml", or
 * update is true. The file name does not include the group or member, so while update stays false,
 * a cached response is reused whatever arguments are passed.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.UsedCoupon;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.UsedCouponParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetVoucherStatusService extends BaseService{
	
	public List<UsedCoupon> getList(String group_id, String member_id){
		List<UsedCoupon> list = new ArrayList<UsedCoupon>();
		String result = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("GroupID", group_id));
		params.add(new BasicNameValuePair("MemberID", member_id));
		result=Helper.readFileAsString("CouponStatus.xml");
		
		// A cached file is reused without checking which group_id and member_id it was fetched
		// for.
		if(result == null || result.length() == 0 || update || !result.contains("xml")){
			result = httpPost("http://menu-service.example/srvs/presetvouchersrv/GetVoucherStatus", params, "utf-8");
			if(result.length() > 0){
				Helper.writeStringAsFile(result, "CouponStatus.xml");
			}
		}

		if(result != null && result.contains("xml")){
			try {
				list = UsedCouponParser.parse(result);			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return list;
	}
	/**
	 * Returns the status of the first parsed entry. It returns 0 when the response is missing, has
	 * no entries, or fails to parse.
	 */
	public Integer getUsed(String group_id, String member_id){
		List<UsedCoupon> list = new ArrayList<UsedCoupon>();
		Integer result = 0;
		String tResult = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("GroupID", group_id));
		params.add(new BasicNameValuePair("MemberID", member_id));

		tResult=Helper.readFileAsString("CouponStatus.xml");
		
		// This cache and refresh logic is the same as getList's and shares its file, so whichever
		// method runs first fills the cache for the other.
		if(tResult == null || tResult.length() == 0 || update || !tResult.contains("xml")){
			tResult = httpPost("http://menu-service.example/srvs/presetvouchersrv/GetVoucherStatus", params, "utf-8");
			if(tResult.length() > 0){
				Helper.writeStringAsFile(tResult, "CouponStatus.xml");
			}
		}

		if(tResult != null && tResult.contains("xml")){
			try {
				list = UsedCouponParser.parse(tResult);
				if(list.size()>0)
					result = list.get(0).getStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return result;
	}
	/**
	 * When true, both methods skip the cache and post to the server.
	 */
	public boolean update = false;
}
