/*
 * Logs a member in with a Facebook ID in two requests. The first posts fb_id, group, device and
 * loyalty group to fb_login, which should return a session token in msg and the member's data. The
 * second posts the same fields plus session_token and member_id to login_session. It then stores
 * the returned token and the profile in the Session singleton. Errors map to error codes: 30011
 * (no code, no token or member ID, or "login_fail"), 30012 for "new_fb_user", 60008 for code 2,
 * and 30000 for any exception. Success sets error code 0.
 */
package com.mirilix.androidmenu.service;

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
import org.json.JSONObject;

public class LoginWithFBIDService extends BaseService{
	
	public LoginWithFBIDService() {
		
	}
	
	public ResultMessage Login(String fbId) {

		ResultMessage result = new ResultMessage();
		Global g = Global.getInstance();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fb_id", fbId));
		params.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID()));
		params.add(new BasicNameValuePair("device_id", g.DeviceID));
		params.add(new BasicNameValuePair("loyalty_group_id", g.mobileGroup.getLoyaltyGroupID()));

		HttpClient httpclient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		
		HttpPost httpPost = new HttpPost("http://member-service.example/person/fb_login");
		httpPost.addHeader("User-Agent", "Mozilla/5.0");
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			
			String str = Helper.getASCIIContentFromEntity(entity); 
						
			String session_token = "";

			Session mySession = Session.getInstance();
			UserProfile mUserProfile = mySession.getUserProfile();
			// If the body has neither "method" nor "code", session_token stays "" and the check
			// below returns 30011.
			if (str.contains("method") || str.contains("code")) {
				JSONObject data = new JSONObject(str);

				// When there is no "result" wrapper, the top-level object is used for the code and
				// msg checks that follow.
				if (!data.isNull("result")) {					
					data = data.getJSONObject("result");
					result = new ResultMessage(data);							
				}
				
				if (data.isNull("code"))
				{
					result.setErrorcode(30011);
					return result;
				}				
					
				if (!data.isNull("msg")) {
					
					session_token = data.getString("msg");
					// "new_fb_user" is checked before code, so an unknown Facebook account returns
					// 30012 whatever its code is. A code that is not an integer throws here and
					// becomes 30000.
					if (session_token.equals("new_fb_user"))
					{
						result.setErrorcode(30012);
						return result;
					}else if (data.getInt("code") == 2) {
						result.setErrorcode(60008);
						return result;
					}
				}
				
				if (!data.isNull("member_data")) {
					String json_member = data.getString("member_data");
					JSONObject muser = new JSONObject(json_member);
					// The Facebook ID is set on the new profile because member_data alone is not
					// relied on to carry it.
					mUserProfile = new UserProfile(muser);
					mUserProfile.setFb_id(fbId);
					mySession.setUserProfile(mUserProfile);
				}
			}
			// Without member_data, the profile already in the Session is used. A null profile
			// throws and is reported as 30000.
			if (session_token.equals("") || mUserProfile.getId()==null)
			{
				result.setErrorcode(30011);
				return result;
			}
			//If User Loaded re login with new details
			params.add(new BasicNameValuePair("session_token", session_token));
			params.add(new BasicNameValuePair("member_id", mUserProfile.getId().toString()));
			// This second request reuses the same client and the parameter list from the first
			// call, now with six fields, and sends it without the custom User-Agent header.
			httpPost = new HttpPost("http://member-service.example/person/login_session");
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			response = httpclient.execute(httpPost, localContext);
			entity = response.getEntity();
											
			str = Helper.getASCIIContentFromEntity(entity);
			
			if (str.contains("method") || str.contains("code")) {
								
				JSONObject data = new JSONObject(str).getJSONObject("result");
				
				if (!data.isNull("msg")){
					
					String session_token1 = data.getString("msg");
					
					// Only "login_fail" is treated as failure here; code 2 is not checked on this
					// second response.
					if (session_token1.equals("login_fail")) {
						result.setErrorcode(30011);
						result.setMsg(data.getString("msg"));
						return result;
					}

					// The token from login_session replaces the one returned by fb_login. Neither
					// token is written to group data.
					mySession.setSessionToken(session_token1);					
					mySession.setUserProfile(mUserProfile);
					
					result.setMsg("");
					result.setErrorcode(0);
				}				
			}			
		} catch (UnsupportedEncodingException e) {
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
}
