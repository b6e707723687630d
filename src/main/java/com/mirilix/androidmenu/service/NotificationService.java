package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.entity.Notification;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationService extends BaseService{
	
	/**
	 * Captured once when the service is created. A later change to the session's profile is not
	 * seen by this instance.
	 */
	UserProfile userProfile = Session.getInstance().getUserProfile();
	    
	private boolean checkStringIsNullOrEmpty(String txt)
    {
        if( null == txt)
            return true;
        if(txt.isEmpty()== true) 
            return true;
        return false;
    }
	
	// comma-separated list of the distinct group ids of all known restaurants
	private String groupIdArray(){
		String TakeawayGroupList = "";    	
    	if(Global.getInstance().mobileGroupRestaurantMap.values().size() > 0){
			List<MobileGroupRestaurant> restaurantList = new ArrayList<MobileGroupRestaurant>(Global.getInstance().mobileGroupRestaurantMap.values());
			for(int i=0; i < restaurantList.size(); i++){
				if(!TakeawayGroupList.contains(restaurantList.get(i).getGroupID().toString()))
					TakeawayGroupList += restaurantList.get(i).getGroupID().toString() + ",";
			}		    		
    	}
    	else
    		TakeawayGroupList = Global.getInstance().mobileGroupRestaurant.getGroupID().toString(); 
    	
    	return TakeawayGroupList;
	}
	
	/**
	 * Returns 0 without any request when there is no session token. Counts the notifications with
	 * status "0" whose deleted value is the text "null".
	 */
	public Integer numOfUnreadNotification() {
		
		JSONObject jsonObj = null;
		List<Notification> array_notifications_show = new ArrayList<Notification>();
		ResultMessage resultMsg = new ResultMessage();	
		
		String token = Session.getInstance().getSessionToken();
		if(checkStringIsNullOrEmpty(token))
			return 0;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("member_id", userProfile.getId().toString()));
		params.add(new BasicNameValuePair("group_id", groupIdArray().toString()));
				
		String json = httpPost("https://loyalty.example/notification/get_notification", params, "utf8");
		int iNumOfUnreadNot = 0;
		try{
			if (json != null && !json.equals("")) {
				jsonObj = new JSONObject(json);
				if (!jsonObj.isNull("result")) {
					jsonObj = jsonObj.getJSONObject("result");
					if (!jsonObj.isNull("data") && !jsonObj.getString("data").equals("")) {
						// "data" is read as a string and parsed again into an array. An empty
						// string skips counting.
						JSONArray array_notifications = new JSONArray(jsonObj.getString("data"));
					    if(array_notifications != null){
					    	for(int i =0;i < array_notifications.length();i++){
					    		JSONObject notificationJSONObj = array_notifications.getJSONObject(i);
					    		Notification tmpNotification = new Notification(notificationJSONObj);
					    		if(tmpNotification.getStatus().equals("0") && tmpNotification.getDeleted().equals("null")){   // unread and not deleted
					    			iNumOfUnreadNot++;        			
					    		}
					    	}					    	
					   }
				    }
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	    return iNumOfUnreadNot;
	}
	
	/**
	 * Same request as numOfUnreadNotification, but with no token check. Returns the whole reply as
	 * a ResultMessage, or an empty one if parsing fails.
	 */
	public ResultMessage send() {
		
		ResultMessage resultMsg = new ResultMessage();		
		String memberId = userProfile.getId().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("member_id", userProfile.getId().toString()));
		params.add(new BasicNameValuePair("group_id", groupIdArray().toString()));
		String json = httpPost("https://loyalty.example/notification/get_notification", params, "utf-8");
		try{
			JSONObject jsonObj = new JSONObject(json);
			resultMsg = new ResultMessage(jsonObj);
		}catch (Exception e) {
			e.printStackTrace();
		}
		   
	    return resultMsg;
	}
	
}
