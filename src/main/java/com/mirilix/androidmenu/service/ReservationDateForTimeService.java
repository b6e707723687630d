/*
 * Fetches the available reservation timings for an outlet, date, purpose and type by posting a
 * form to the JSON API, and wraps the reply in a ReservationTime. When the reply lacks "timing",
 * contains "Database Error", or fails to parse, the caller gets an empty ReservationTime from the
 * no-argument constructor rather than null.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.ReservationDateForTime;
import com.mirilix.androidmenu.entity.ReservationTime;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationDateForTimeService extends BaseService{
	
	
	 /**
	  * The same endpoint serves ReservationStatusService; the fields sent tell the requests apart.
	  */
	 final String apiUrl = "https://reservation.mirilix.com.sg/api/json";
	public ReservationTime Send(ReservationDateForTime reservationDateforTime)
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 nameValuePairs.add(new BasicNameValuePair("outletid", reservationDateforTime.getOutletid()));
		 // Concatenating with "" turns a null or non-string value into text, so a missing date is
		 // sent as "null".
		 nameValuePairs.add(new BasicNameValuePair("date", reservationDateforTime.getDate()+""));
		 nameValuePairs.add(new BasicNameValuePair("purpose", reservationDateforTime.getPurpose()+""));
		 nameValuePairs.add(new BasicNameValuePair("type", reservationDateforTime.getType()+""));
		String response = super.httpPost(apiUrl, nameValuePairs, "utf-8");
		ReservationTime checkResponse = new ReservationTime();
		try {
			// Both checks are plain substring tests on the raw body; for example, a reply that
			// contains "timing" together with "Database Error" is not parsed.
			if(response.contains("timing") && !response.contains("Database Error"))
			{
			JSONObject jsonObj = new JSONObject(response);
			checkResponse = new ReservationTime(jsonObj);
			}
		} catch (JSONException e) {

			e.printStackTrace();

		}
		return checkResponse;

	}
	
}
