/*
 * Registers this device for push notifications. It posts the signed-in member's ID, the device ID,
 * the group's GCM server API key and the current GCM registration token to the loyalty server.
 */
package com.mirilix.androidmenu.service;

import android.util.Log;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationTokenService extends BaseService {
	final String registrationUrl = "https://loyalty.example/person/update_registration_id";
	
	/**
	 * Requires Session to hold a user profile, and Global to have the device ID, mobile group and
	 * registration token set, before it is called.
	 */
	public ResultMessage UpdateRegistrationID(){		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ResultMessage resultMsg = new ResultMessage();
        params.add(new BasicNameValuePair("member_id", Session.getInstance().getUserProfile().getId().toString()));
        params.add(new BasicNameValuePair("device_id", Global.getInstance().DeviceID));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("api_key", Global.getInstance().mobileGroup.getGcmServerAPI()));
        params.add(new BasicNameValuePair("registration_id", Global.getInstance().GCMRegistrationToken));
		
		String json = httpPost(registrationUrl, params, "utf-8");
				
		 // a response containing "php" is treated as a server error page
		 if (json == null || json.contains("php") || json.equals(""))
			 resultMsg.setReason("Update device token for notification failed!");	                
		 else{
			 Log.d("Register Token Result:",json);
			 // Any non-empty response without "php" counts as success and sets error code 1; the
			 // body is only logged, never parsed. On failure only the reason is set, and the code
			 // keeps the ResultMessage default.
			 resultMsg.setErrorcode(1);
		 }
		 
		 return resultMsg;
	}

	
}
