/*
 * Verifies a one-time password together with the device, group and restaurant IDs. When the
 * response has a result, it stores the session token and member ID in group data through Helper.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OTPVerifyService extends BaseService{
	final String verifyUrl = "https://loyalty.example/person/verify_otp";
	
	public ResultMessage Verify(String contact, String otp){		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ResultMessage resultMsg = new ResultMessage();
		
        params.add(new BasicNameValuePair("contact", contact));        
        params.add(new BasicNameValuePair("otp", otp));
        params.add(new BasicNameValuePair("device_id", Global.getInstance().DeviceID));
        params.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID()));
        params.add(new BasicNameValuePair("restaurant_id", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
		
		String json = httpPost(verifyUrl, params, "utf-8");
		try {
			 JSONObject jsonObj = new JSONObject(json);
			 // A missing "result" throws straight into the catch, so nothing is saved and the
			 // 400002 failure code is returned.
			 JSONObject result = jsonObj.getJSONObject("result");
			 if (!result.isNull("session")){
				 String token = result.getString("session");
				 // Each value is saved only when present and non-null; otherwise the previously
				 // stored value stays.
				 Helper.saveGroupData("session_token", token);
			 }
			 if (!result.isNull("member_id"))	                
				 Helper.saveGroupData("member_id", result.getString("member_id"));			 
			 // Built from the whole response rather than the result object, unlike
			 // OTPGenerateService.
			 resultMsg = new ResultMessage(jsonObj);
			 // Any response that parsed this far gets 40005, whatever outcome the server reported.
			 resultMsg.setErrorcode(40005);
		 } catch (Exception e) {
			 resultMsg.setErrorcode(400002);
			 e.printStackTrace();
		 }		 
		 return resultMsg;
	}

}
