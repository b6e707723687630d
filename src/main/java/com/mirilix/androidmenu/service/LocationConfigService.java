/*
 * Fetches location settings for a restaurant and wraps the whole JSON response in a
 * LocationConfig. It returns null when the response is not a valid JSON object.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.LocationConfig;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationConfigService extends BaseService {
	
	public LocationConfigService() {
		
	}

	final String locationConfigUrl = "http://menu-service.example/srvs/emenumobilesrv/emenumobile_location";

	public LocationConfig get(String group_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The group_id argument is sent under the form key "restaurantid".
		params.add(new BasicNameValuePair("restaurantid", group_id));

		String dataString = httpPost(locationConfigUrl, params,
				"utf-8");

		try {
			// The whole top-level object is passed to LocationConfig, which does its own field
			// extraction.
			JSONObject data = new JSONObject(dataString);
			LocationConfig result = new LocationConfig(data);
			return result;
		} catch (JSONException e) {
			
			e.printStackTrace();
			return null;
		}
	}
}
