/*
 * Fetches a PayPal client token with a GET and reports it in a ResultMessage with method "Token".
 * On success, result is "Success" and the token is the message; result is "Failed" when the reply
 * has no client_token.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalFetchClientTokenService extends BaseService {
	/**
	 * Built once when the class loads, so Global must already hold the restaurant, and later
	 * changes of restaurant are not seen.
	 */
	static final String url =  "https://mobileorder.example/api/paypal/client_token/" + Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "/json";
	public ResultMessage Send() {
		String serviceResult = httpGet(url, null);
		ResultMessage rm = new ResultMessage();
		try
		{
			if(serviceResult.contains("client_token"))
			{
				JSONObject obj = new JSONObject(serviceResult);
				rm = new ResultMessage(obj);
				rm.setMethod("Token");
				rm.setResult("Success");
				rm.setMsg(obj.getString("client_token"));
			}
			else
			{
				JSONObject obj = new JSONObject(serviceResult);
				rm = new ResultMessage(obj);
				rm.setMethod("Token");
				rm.setResult("Failed");
				rm.setMsg("Failed to retrieve client token");
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			// A reply that is not a JSON object ends here with errorcode 30001.
			rm.setErrorcode(30001);
			return rm;
		}
		return rm;
	}
}
