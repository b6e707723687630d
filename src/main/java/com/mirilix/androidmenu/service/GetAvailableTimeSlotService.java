/*
 * Fetches the restaurant's currently available time slots and packs them into a ResultMessage.
 * getList posts the restaurant id from Global through the overridden httpPost, which blocks until
 * the reply is stored in lastResponse and then returns it. getList then reads the result field to
 * decide what to copy.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAvailableTimeSlotService extends BaseService {

    String lastResponse = "";

	@Override
	protected String httpPost(String url, List<NameValuePair> params, String encoding) {

		RequestParams param = new RequestParams();
		for (NameValuePair p : params ) {
			param.add(p.getName(), p.getValue());
		}

		SyncHttpClient client = new SyncHttpClient();
		client.post(url, param, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// called before request is started
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				lastResponse = response.toString();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				lastResponse = errorResponse != null ? errorResponse.toString() : "";
			}
		});
		// SyncHttpClient invokes the handler before post returns, so this returns the body of this
		// request, or the empty string after a failure with no JSON body.
		return lastResponse;

	}

	public ResultMessage getList(){

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("restaurant_id", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));

        String url = "http://sandbox.example/api/time_slot/mobile_retrieve_available_timeslots";
		String response = httpPost(url, params, "utf-8");

		ResultMessage result = new ResultMessage();

		try {
			// try parse the string to a JSON object for success
			JSONObject json = new JSONObject(response);
			// Only "1" and "0" are handled, compared exactly; any other value, a missing field or
			// unparsable text leaves the ResultMessage empty, and parse errors are only printed.
			if (json.getString("result").contentEquals("1"))
			{
				JSONArray jsonTimeslot = json.getJSONArray("data");
				// Each data entry is read as a string, in order; a reply with data
				// ["12:00","12:30"] yields a two-element array.
				String[] timeslots = new String[jsonTimeslot.length()];
				for (int i=0; i<jsonTimeslot.length(); i++)
				{
					timeslots[i]=jsonTimeslot.getString(i);
				}
				result.setMessage(json.getString("message"));
				result.setTimeslots(timeslots);
				result.setResult(json.getString("result"));
			}
			else if (json.getString("result").contentEquals("0"))
			{
				result.setMessage(json.getString("message"));
				result.setResult(json.getString("result"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
 }
