/*
 * Registers a member with the loyalty server by sending a form-encoded request, and turns the JSON
 * reply into a ResultMessage. Register picks one of two flows. RegisterNormal sends a PUT with the
 * profile plus restaurant, group and device identifiers taken from the Global singleton, and
 * stores the returned session token and member id through Helper.saveGroupData. Register_FB sends
 * a POST with its own set of keys, and on success puts the token and a parsed UserProfile into the
 * Session singleton. Both flows read the body through readEntityContent, parse it only when it
 * contains "method" or "code" and no "div", and report failures as error codes rather than thrown
 * exceptions.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class RegisterService extends BaseService {
	/**
	 * Static and package-visible, so all instances share it; only RegisterNormal uses it, while
	 * Register_FB has its own URL.
	 */
	static String registerUrl = "https://gemsloyalty.mirilix.com.sg/person/register";

	/**
	 * A user whose fb_id is null always takes RegisterNormal, and so does a user with an fb_id
	 * once a session token exists; the chosen method's result is returned unchanged.
	 */
	public ResultMessage Register(UserProfile user) {

		ResultMessage rs = new ResultMessage();

		// Facebook sign-up is used only while no session exists yet
		if (user.getFb_id() != null
				&& Session.getInstance().getSessionToken() == null) {
			return Register_FB(user);
		} else {
			return RegisterNormal(user);
		}
	}

	/**
	 * Outcomes: status absent or true leads to result.code; status false gives 30013; any thrown
	 * exception gives 30000 with its text as msg; a body that fails the shape check returns with
	 * no error code set here and msg "Registration is failed!".
	 */
	public ResultMessage RegisterNormal(UserProfile user) {

		ResultMessage rs = new ResultMessage();

		// The server reads these exact keys, mixing lowercase names with capitalised ones such as
		// Title and FirstName, so renaming any of them changes what the server receives.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("restaurant_id",
				Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
		nameValuePairs.add(new BasicNameValuePair("group_id",
				Global.getInstance().mobileGroupRestaurant.getGroupID()));

		nameValuePairs.add(new BasicNameValuePair("member_referral",
				user.getMember_referral()));

		nameValuePairs.add(new BasicNameValuePair("consent_email",
				user.getConsent_email()));
		nameValuePairs.add(new BasicNameValuePair("consent_sms", user
				.getConsent_sms()));
		nameValuePairs.add(new BasicNameValuePair("device_id",
				Global.getInstance().DeviceID));

		nameValuePairs.add(new BasicNameValuePair("Title", user.getTitle()));
		nameValuePairs.add(new BasicNameValuePair("FirstName", user
				.getFirst_name()));
		// Referral is always sent as "0"; the user's own referral value travels in member_referral
		// above.
		nameValuePairs.add(new BasicNameValuePair("Referral", "0"));
		nameValuePairs.add(new BasicNameValuePair("LastName", user
				.getLast_name()));
		nameValuePairs
				.add(new BasicNameValuePair("Gender", user.getGender()));
		// NRIC is sent as a fixed "0" whatever the profile holds.
		nameValuePairs.add(new BasicNameValuePair("NRIC", "0"));

		nameValuePairs.add(new BasicNameValuePair("Email", user.getEmail()));
		nameValuePairs
				.add(new BasicNameValuePair("Contact", user.getContact()));
		nameValuePairs.add(new BasicNameValuePair("DOB", user.getDob()));
		nameValuePairs.add(new BasicNameValuePair("CardNumber", ""));

		nameValuePairs.add(new BasicNameValuePair("consent_result", user
				.getConsent_result()));

		// A new client and context are created on each call, so no connection or cookie state
		// carries over between registrations.
		HttpClient client = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();

		// Fallback message: the catch blocks replace it with the exception text, and it reaches rs
		// only when no earlier return fires.
		String text = "Registration is failed!";
		HttpPut httpPost = new HttpPut(registerUrl);

		try {
			// No charset argument is given, so the library's default applies; an
			// UnsupportedEncodingException from here is caught below.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client
					.execute(httpPost, localContext);
			HttpEntity entity = response.getEntity();

			String result = this.readEntityContent(entity);

			// For example, {"result":{"code":1}} passes the test, but an HTML page that contains
			// both "code" and "div" is skipped and ends with the fallback message.
			if ((result.contains("method") || result.contains("code"))
					&& !result.contains("div")) {
				// response looks like JSON, not an HTML error page
				try {
					JSONObject obj = new JSONObject(result);
					
					// A status that is present but not boolean makes getBoolean throw, which lands
					// in the inner catch with 30000.
					if(obj.isNull("status") || obj.getBoolean("status") == true)
					{
						
					//Check result
					if(!obj.isNull("result"))
					{
						// From here obj is the inner result object, so code, msg, session and
						// response are all looked up there, not at the top level.
						obj = obj.getJSONObject("result");
						
						if(!obj.isNull("code"))
						{
							// Traced: code 1 gives errorcode 30018 and leaves msg unset; code 5
							// with msg "<b>x</b>" gives errorcode 5 and the msg after
							// Helper.stripHtml. A non-1 code with no msg throws, which leads to
							// 30000.
							if(obj.getInt("code") == 1)
							{
								
								rs.setErrorcode(30018);
								
							}else
							{
								rs.setErrorcode(obj.getInt("code"));
								rs.setMsg(Helper.stripHtml(obj.getString("msg")));
								
							}
							
							
						// The token and member id are saved only inside the code branch, and they
						// go to group data rather than the Session singleton.
						if(obj.isNull("session") !=true)
							Helper.saveGroupData("session_token",obj.getString("session"));
						
						JSONObject obj_response = null; 
						
						//Check response data
						if(obj.isNull("response") !=true)
						{
							obj_response = obj.getJSONObject("response");
						}
						
						//check member id
						if(obj_response!=null) {
						// This return and the one after the branch hand back the same rs, so
						// member_id only decides whether the id gets saved.
						if(obj_response.isNull("member_id") == false)
						{
							
							Helper.saveGroupData("member_id", obj_response.getString("member_id") );
							return rs;
						}}
						
						}	
								
					}
					return rs;
						
					}else
					{
						// A status of false with no top-level "error" key makes getString throw,
						// which yields 30000 instead.
						rs.setErrorcode(30013);
						rs.setMsg(obj.getString("error"));
						
						return rs;
					}

				} catch (Exception ex) {
					// Covers JSON parse and missing-key errors; execution then falls through to
					// set msg to the exception text.
					ex.printStackTrace();
					rs.setErrorcode(30000);
					text = ex.toString();
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			rs.setErrorcode(30000);
			text = e.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorcode(30000);
			text = e.toString();

		}

		rs.setMsg(text);

		return rs;
	}

	/**
	 * Traced: code 1 gives 30019 with an empty msg, code 2 gives 1 with a fixed email-exists text,
	 * and any other code is copied along with its msg. Status false gives 30009, and exceptions
	 * give 30000.
	 */
	public ResultMessage Register_FB(UserProfile user) {

		ResultMessage rs = new ResultMessage();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("title", user.getTitle()));
		nameValuePairs.add(new BasicNameValuePair("gender", user.getGender()));
		// nric, fb_access_token and card_number are sent as fixed values regardless of the
		// profile.
		nameValuePairs.add(new BasicNameValuePair("nric", "aaaa"));
		nameValuePairs
				.add(new BasicNameValuePair("contact", user.getContact()));

		nameValuePairs.add(new BasicNameValuePair("restaurant_id",
				Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
		nameValuePairs.add(new BasicNameValuePair("group_id",
				Global.getInstance().mobileGroupRestaurant.getGroupID()));

		nameValuePairs.add(new BasicNameValuePair("member_referral",
				user.getMember_referral()));

		nameValuePairs.add(new BasicNameValuePair("consent_email",
				user.getConsent_email()));
		nameValuePairs.add(new BasicNameValuePair("consent_sms", user
				.getConsent_sms()));
		nameValuePairs.add(new BasicNameValuePair("device_id",
				Global.getInstance().DeviceID));

		nameValuePairs.add(new BasicNameValuePair("fb_id", user.getFb_id()));
		nameValuePairs.add(new BasicNameValuePair("fb_other_id", user
				.getThird_party_id()));
		nameValuePairs
				.add(new BasicNameValuePair("fb_photo", user.getFb_photo()));
		nameValuePairs.add(new BasicNameValuePair("fb_access_token", ""));
		nameValuePairs.add(new BasicNameValuePair("first_name", user
				.getFirst_name()));
		nameValuePairs.add(new BasicNameValuePair("last_name", user
				.getLast_name()));
		nameValuePairs.add(new BasicNameValuePair("email", user.getEmail()));
		nameValuePairs.add(new BasicNameValuePair("dob", user.getDob()));
		nameValuePairs.add(new BasicNameValuePair("card_number", ""));

		nameValuePairs.add(new BasicNameValuePair("consent_result", user
				.getConsent_result()));

		HttpClient client = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();

		String text = "Registration is failed!";
		HttpPost httpPost = new HttpPost(
				"https://gemsloyalty.mirilix.com.sg/person/register_fb");

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client
					.execute(httpPost, localContext);
			HttpEntity entity = response.getEntity();

			String result = this.readEntityContent(entity);

			if ((result.contains("method") || result.contains("code"))
					&& !result.contains("div")) {
				// response looks like JSON, not an HTML error page
				try {
					JSONObject obj = new JSONObject(result);
					
					if(obj.isNull("status") || obj.getBoolean("status") == true)
					{
						
					//Check result
					if(!obj.isNull("result"))
					{
						obj = obj.getJSONObject("result");

						// code is read without an isNull check, so a result without it throws,
						// which leads to 30000.
						int status = obj.getInt("code");
							
						if (status == 1) {
	
							Session session = Session.getInstance();
	
							if (!obj.isNull("msg")) {
								// Here the session token comes from msg and is stored in Session,
								// unlike RegisterNormal, which reads "session" into group data.
								session.setSessionToken(obj.getString("msg"));
							}
	
							if (!obj.isNull("member_data")) {
								// member_data is read as a string and parsed again into a
								// JSONObject.
								String member = obj.getString("member_data");
								JSONObject objMember = new JSONObject(member);
	
								// When member_data is absent, the caller's own profile is the one
								// stored in the session.
								user = new UserProfile(objMember);
							}
	
							session.setUserProfile(user);
	
							rs.setMsg("");
							rs.setErrorcode(30019);
	
							return rs;
	
						} else if (status == 2) {
							// After setting this code and message, execution reaches the return
							// that follows the result block.
							rs.setErrorcode(1);
							rs.setMsg("Email exists! Please login with your registered email address.\nThank you.");
						} else {
							rs.setErrorcode(status);
							rs.setMsg(obj.getString("msg"));
						}
						
					}
					return rs;
					}else{
							rs.setErrorcode(30009);
							rs.setMsg(obj.getString("error"));
							
							return rs;
										
					}
					

				} catch (Exception ex) {
					ex.printStackTrace();
					rs.setErrorcode(30000);
					text = ex.toString();
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			rs.setErrorcode(30000);
			text = e.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rs.setErrorcode(30000);
			text = e.toString();

		}

		rs.setMsg(text);

		return rs;
	}

	/**
	 * Both registration flows read their replies through this protected method, so overriding it
	 * changes both. An IOException from it lands in the general catch with 30000.
	 */
	protected String readEntityContent(HttpEntity entity) throws IOException {
		return Helper.getASCIIContentFromEntity(entity);
	}

}
