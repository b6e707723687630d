/*
 * Fetches the PDPA entries for a mobile group as a JSON array and wraps each element in a PDPA
 * object.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.PDPA;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDPAService extends BaseService {
	
	/**
	 * Never returns null: a null or empty response gives an empty list. Malformed JSON keeps the
	 * entries built before the failing element.
	 */
	public List<PDPA> getList(String mobileGroupID){
        List<PDPA> pdpaList = new ArrayList<PDPA>();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile_group_id",mobileGroupID));
        
        String json = httpPost("https://cms.example/srvs/emenumobilesrv/pdpa_by_mobile_group",params,"utf-8");
        if(json != null && !json.equals("")){
	       	 try {
	                JSONArray pdpaJson = new JSONArray(json);
	                if(pdpaJson != null){
	             	   for(int i=0;i < pdpaJson.length();i++){
	                 		JSONObject pdpaObj = pdpaJson.getJSONObject(i);
	                 		PDPA mobileGroupObj = new PDPA(pdpaObj);
	                 		pdpaList.add(mobileGroupObj);
	                   }
	                }
	       	   } catch (JSONException e) {
	       		   e.printStackTrace();
	       	   }
        }
        return pdpaList;
	}
 
}
