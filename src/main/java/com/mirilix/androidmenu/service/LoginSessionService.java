/*
 * Restores a member's login session and links Facebook details to a member on the member service.
 * Login posts the stored session_token and member_id from group data to login_session. On success,
 * the returned token and profile go into the Session singleton, and the token and member ID are
 * saved back to group data. ResultMessage.errorcode reports the outcome: 0 on success, 60008 for
 * response code 2, 30010 for "login_fail", and 30000 for any exception. If the response has no
 * "method" or "code" text, or no msg, the ResultMessage is returned without being changed. Send
 * posts Facebook identifiers and builds its result from the JSON reply.
 */
package com.mirilix.androidmenu.service;

import android.util.Log;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSessionService extends BaseService {
	
	static String updateFacebookIdUrl = "http://member-service.example/person/update_facebook_id";

	public LoginSessionService() {
	}

	public ResultMessage Login() {

		ResultMessage result = new ResultMessage();
		Global g = Global.getInstance();

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID()));
		params.add(new BasicNameValuePair("device_id", g.DeviceID));
		params.add(new BasicNameValuePair("session_token", Helper.loadGroupData("session_token")));
		params.add(new BasicNameValuePair("member_id", Helper.loadGroupData("member_id")));
		params.add(new BasicNameValuePair("loyalty_group_id", g.mobileGroup.getLoyaltyGroupID()));
		

		HttpClient httpclient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();

		HttpPost httpPost = new HttpPost("http://member-service.example/person/login_session");
		httpPost.addHeader("User-Agent", "Mozilla/5.0");

		try {

			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			
			String str = Helper.getASCIIContentFromEntity(entity);

			Session mSession = Session.getInstance();
			UserProfile mUserProfile = mSession.getUserProfile();
			// This is a plain substring test, done before JSON parsing so a non-JSON body skips
			// parsing entirely.
			if (str.contains("method") || str.contains("code")) {
								
				JSONObject data = new JSONObject(str).getJSONObject("result");
				
				if (!data.isNull("msg")){
					
					String session_token = data.getString("msg");
					
					// The code 2 check comes before the "login_fail" check, so a response with
					// both is reported as 60008.
					if (!data.isNull("code") && data.getInt("code") == 2){
						result.setErrorcode(60008);
						return result;
					}else if (session_token.equals("login_fail")) {
						
						result.setErrorcode(30010);						
						result.setMsg("Login session expired.");
						return result;
					}

					// Without member_data, the profile already in the Session is kept and used
					// below for the saved member ID.
					if (!data.isNull("member_data")) {
						String member_data = data.getString("member_data");
						JSONObject muser = new JSONObject(member_data);
						Log.e("Login?", muser.toString());
						mUserProfile = new UserProfile(muser);					
					}

					mSession.setSessionToken(session_token);
					
					Helper.saveGroupData("session_token", session_token);
					// If no profile is available, getId throws. The catch below turns that into
					// error 30000, after the session token has already been set and saved.
					Helper.saveGroupData("member_id", mUserProfile.getId().toString());
					
					mSession.setUserProfile(mUserProfile);
					result.setMsg("");
					result.setErrorcode(0);
				}				
			}
		} catch (UnsupportedEncodingException e) {
			// Both catch blocks record 30000 and the exception text in result.
			e.printStackTrace();
			result.setErrorcode(30000);
			
			result.setResult(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			result.setErrorcode(30000);
			result.setResult(e.toString());
		}

		return result;
	}

	public ResultMessage Send(UserProfile userProfile) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID()));
		// Concatenating with "" turns a null field into the text "null" in the form data, rather
		// than leaving the field out.
		params.add(new BasicNameValuePair("member_id", "" + userProfile.getId()));
		params.add(new BasicNameValuePair("fb_id", "" + userProfile.getFb_id()));
		params.add(new BasicNameValuePair("fb_other_id", "" + userProfile.getThird_party_id()));		
		params.add(new BasicNameValuePair("fb_photo", "" + userProfile.getFb_photo()));
		params.add(new BasicNameValuePair("fb_access_token", "" + userProfile.getFb_access_token()));
		String json = httpPost(updateFacebookIdUrl, params, "utf-8");
		ResultMessage result = new ResultMessage();
		JSONObject data;
		try
		{
			// A null response is recorded as error 20001 with result "failed". JSON that does not
			// parse leaves the default ResultMessage.
			if (json != null)
			{
				data = new JSONObject(json);
				result = new ResultMessage(data);
			}
			else
			{
				result.setReason(json);
				result.setResult("failed");
				result.setErrorcode(20001);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
