/*
 * Fetches one mobile group by ID and builds a MobileGroup from the whole JSON response.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.MobileGroup;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MobileGroupService extends BaseService {

	public MobileGroup getMobileGroup(String mobileGroupID){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile_group_id",mobileGroupID));
        String json = httpPost("https://cms.example/srvs/emenumobilesrv/emenumobile_group",params,"utf-8");
        // Stays null when the response is null or empty, or when parsing or construction throws,
        // so callers must check for null.
        MobileGroup mobileGroupObj = null;
        if(json != null && !json.equals("")){
        	 try {
                 JSONObject mobileGroupJSON = new JSONObject(json);
                  mobileGroupObj = new MobileGroup(mobileGroupJSON);

        	   } catch (Exception e1) {
        		   e1.printStackTrace();
        	   }
        }

        return mobileGroupObj;
	}
	
}
