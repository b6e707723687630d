/*
 * Asks the loyalty server to generate a one-time password for a contact and email within the
 * current group, and maps the server's result onto app error codes.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OTPGenerateService extends BaseService {
	final String generateUrl = "https://loyalty.example/person/generate_otp";
	
	public ResultMessage Generate(String contact, String email){		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ResultMessage resultMsg = new ResultMessage();
        params.add(new BasicNameValuePair("contact", contact));        
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("groupid", Global.getInstance().mobileGroupRestaurant.getGroupID()));
        params.add(new BasicNameValuePair("indebug", "0"));
		String json = httpPost(generateUrl, params, "utf-8");
		try {
			 JSONObject jsonObj = new JSONObject(json);
			 if (!jsonObj.isNull("result")) {
				 resultMsg = new ResultMessage(jsonObj.getJSONObject("result"));
				 // A server code of 1 becomes 40003 and any other code becomes 40001. If "result"
				 // is missing or null, the default ResultMessage is returned unchanged.
				 if(resultMsg.getErrorcode() == 1)
					 resultMsg.setErrorcode(40003);	                
				 else
					 resultMsg.setErrorcode(40001);	                
			 }		 
		 } catch (Exception e) {
			 // A response that cannot be parsed also yields 40001, the same as a server-side
			 // failure.
			 resultMsg.setErrorcode(40001);
			 e.printStackTrace();
		 }
		 
		 return resultMsg;
	}

	
}
