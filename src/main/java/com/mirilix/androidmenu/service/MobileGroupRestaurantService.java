/*
 * Fetches the restaurants of a mobile group and returns them in a map keyed by the top-level keys
 * of the JSON response, one MobileGroupRestaurant per key.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MobileGroupRestaurantService extends BaseService {

	/**
	 * Returns null when the response is null or empty, or when it isn't a JSON object, because the
	 * map is only created after a successful parse. If a later entry fails, the exception is
	 * caught and the partly filled map is returned.
	 */
	public Map<String,MobileGroupRestaurant> getMap(String mobileGroupID){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile_group_id",mobileGroupID));
        String json = httpPost("https://cms.example/srvs/emenumobilesrv/emenumobile_group_restaurant",params,"utf-8");
        Map<String,MobileGroupRestaurant> mobileGroupRestaurantMap = null;
        if(json != null && !json.equals("")){
        	 try {
         		JSONObject mobileGroupRestaurantJSONList = new JSONObject(json);
            	// Each top-level key must hold a JSON object. A key whose value is not an object
            	// throws, and the keys after it are never read.
            	Iterator<String> objActions = mobileGroupRestaurantJSONList.keys();            	
            	mobileGroupRestaurantMap = new HashMap<String,MobileGroupRestaurant>();
            	while (objActions.hasNext()){
            		String key  = objActions.next();
            		MobileGroupRestaurant mobileGroupRestaurantObj = new MobileGroupRestaurant(mobileGroupRestaurantJSONList.getJSONObject(key));
            		mobileGroupRestaurantMap.put(key, mobileGroupRestaurantObj);
            	}
 
         	   } catch (Exception e1) {
         		   e1.printStackTrace();
         	   }
        }
 
	    return mobileGroupRestaurantMap;
	}
	
}
