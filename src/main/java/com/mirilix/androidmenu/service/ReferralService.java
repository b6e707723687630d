/*
 * Posts the signed-in member's id to the loyalty service and builds a list of that member's
 * referrals. The reply is a JSON object whose "result" object holds the referral array under
 * "member_data".
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.MemberReferral;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralService extends BaseService {

	/**
	 * Read once when the service is built, so a profile change after construction is not seen.
	 */
	UserProfile userProfile = Session.getInstance().getUserProfile();

	
	public List<MemberReferral> getList() {
	
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	
		String StrId = String.valueOf(userProfile.getId());
		  
		params.add(new BasicNameValuePair("member_id", StrId));
		String serviceResult = httpPost("https://loyalty.example/person/get_member_referee", params, "utf-8");
		List<MemberReferral> RefferalList = null;
		try
		{
		
			JSONObject obj = new JSONObject(serviceResult);
			JSONObject objResult = obj.getJSONObject("result");
			// member_data is read as text and then parsed again into a JSONArray.
			String result = objResult.getString("member_data");
			JSONArray arr = new JSONArray(result);
			if(arr != null)
			{	
				RefferalList = new ArrayList<MemberReferral>();
				for(int i=0; i<arr.length(); i++)
				{
					JSONObject obj1 = arr.getJSONObject(i);
					MemberReferral ref = new MemberReferral(obj1);
					RefferalList.add(ref);
				}
			}
		
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		// Null when a JSONException occurs before the list exists; an error partway through the
		// array returns the referrals read so far.
		return RefferalList;
		
	
	}
}
