/*
 * Sends a reservation's details, along with purpose and type, to the JSON API to check its status,
 * and returns the parsed ResultMessage. Unlike the other reservation calls, it returns null rather
 * than an empty message when the reply lacks "status" or cannot be parsed, so callers see null in
 * both cases.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Reservation;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationStatusService extends BaseService {
	//Reservation Check Status
	 final String apiUrl = "https://reservation.mirilix.com.sg/api/json";
	public ResultMessage Send(Reservation reservation)
	{
		

		// Fields concatenated with "" send the text null for a null value, while hp, pax, time,
		// comments, sms_consent, purpose and outletid are passed to BasicNameValuePair as they
		// are.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 nameValuePairs.add(new BasicNameValuePair("outletid", reservation.getOutletID()));
				 nameValuePairs.add(new BasicNameValuePair("fullname", reservation.getFullName()+""));
				 nameValuePairs.add(new BasicNameValuePair("hp", reservation.getHp()));
				 nameValuePairs.add(new BasicNameValuePair("email", reservation.getEmail()+""));
				 nameValuePairs.add(new BasicNameValuePair("pax", reservation.getPax()));
				 nameValuePairs.add(new BasicNameValuePair("date", reservation.getDate()+""));
				 nameValuePairs.add(new BasicNameValuePair("time", reservation.getTime()));
				 nameValuePairs.add(new BasicNameValuePair("smoking", reservation.getSmoking()+""));
				 nameValuePairs.add(new BasicNameValuePair("comments", reservation.getComments()));
				 nameValuePairs.add(new BasicNameValuePair("email_consent", reservation.getEmail_consent()+""));
				 nameValuePairs.add(new BasicNameValuePair("sms_consent", reservation.getSms_consent()));
				 nameValuePairs.add(new BasicNameValuePair("sessionid", reservation.getSessionID()+""));
				 nameValuePairs.add(new BasicNameValuePair("purpose", reservation.getPurpose()));
				 nameValuePairs.add(new BasicNameValuePair("type", reservation.getType()+""));
				 
		String response = super.httpPost(apiUrl, nameValuePairs, "utf-8");
		
		try {
			// This is a plain substring test, so an HTML body that merely mentions status still
			// reaches the parser, fails, and ends in null.
			if(response.contains("status"))
			{

			JSONObject jsonObj = new JSONObject(response);

			return new ResultMessage(jsonObj);

			}
		} catch (JSONException e) {

			e.printStackTrace();

		}
		
		
		
		// Reached both when "status" is absent and after a JSONException.
		return null;
	}	
}
