/*
 * Requests a password reset for an email address, using the restaurant and group taken from the
 * Global singleton, and converts the reply into a ResultMessage. A body containing "method" or
 * "code" is parsed as JSON. Any other body comes back with result "failed", error code 60001 and
 * the raw body as reason, and a parse failure gives 30001.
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

public class ResetPasswordService extends BaseService {

	public ResultMessage Reset(String email) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("restaurant_id",
				Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
		nameValuePairs.add(new BasicNameValuePair("group_id",
				Global.getInstance().mobileGroupRestaurant.getGroupID()));
		nameValuePairs
		.add(new BasicNameValuePair("email", email));
		
				String apiUrl = "https://gemsloyalty.mirilix.com.sg/person/reset_password";
		String response = super.httpPost(apiUrl, nameValuePairs, "utf-8");

		ResultMessage checkResponse = new ResultMessage();
		
		try {
			// Unlike RegisterService, there is no "div" screen here, so an HTML page containing
			// "code" reaches the parser and ends in 30001.
			if (response.contains("method") || response.contains("code")) {

				JSONObject jsonObj = new JSONObject(response);

				checkResponse = new ResultMessage(jsonObj);

				return checkResponse;

			} else {
				checkResponse.setReason(response);
				checkResponse.setResult("failed");
				checkResponse.setErrorcode(60001);
				return checkResponse;
			}
		} catch (JSONException e) {

			e.printStackTrace();
			
			checkResponse.setErrorcode(30001);
			return checkResponse;
		}

	}

}
