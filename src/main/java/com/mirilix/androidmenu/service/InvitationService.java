/*
 * Asks the member service for the current restaurant's invitation text. It returns an empty string
 * when the field is null or absent, or when the JSON does not parse.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationService extends BaseService 
{
	public InvitationService() {
	}
	
	public String Send() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ResultMessage result = new ResultMessage();

		params.add(new BasicNameValuePair("restaurant_id", "" + Global
				.getInstance().mobileGroupRestaurant.getRestaurantID()));		

		String json = httpPost("http://member-service.example/cms/get_invitation", params, "utf-8");

		JSONObject data;
		String message = "";
		
		try
		{
			// Expects the layout {"result":{"data":{...}}}. A missing level throws JSONException,
			// which is caught, so the empty message is returned.
			data = new JSONObject(json).getJSONObject("result").getJSONObject("data");
			if (!data.isNull("invitation_message"))
				message = data.getString("invitation_message");			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return message;
	}
}
