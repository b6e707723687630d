/*
 * Loads a restaurant's items by posting RestaurantID and Product straight through
 * HttpURLConnection rather than through BaseService.httpPost. The form body is built by
 * getPostDataString from a JSONObject. getList never reads its cache: every call goes to the
 * network. It writes a 200 response to RestaurantID + "Item.xml" and parses it with ItemParser. A
 * non-200 status, any exception, or a body without "xml" yields an empty list.
 */
package com.mirilix.androidmenu.service;

import android.util.Log;

import com.mirilix.androidmenu.entity.Item;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.ItemParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemService extends BaseService {

	public List<Item> getList(String RestaurantID, String Product) {

		List<Item> list = new ArrayList<Item>();
		String result = "";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("RestaurantID", RestaurantID));
		params.add(new BasicNameValuePair("Product", Product));

		// For example, RestaurantID "5" writes to "5Item.xml". This field is static and shared by
		// every instance.
		itemFileName = RestaurantID + "Item.xml";

		URL url;
		try {
			url = new URL("http://menu-service.example/srvs/itemsrv/GetRItemsByRestaurantID");
			HttpURLConnection conn;
			OutputStream os;

			JSONObject jsonParam = new JSONObject();
			jsonParam.put("RestaurantID", RestaurantID);
			jsonParam.put("Product", Product);
			Log.e("params", jsonParam.toString());
			conn = (HttpURLConnection) url.openConnection();
			// Both the connect timeout and the read timeout are 60 seconds.
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			conn.setRequestMethod("POST");

			conn.setDoInput(true);
			conn.setDoOutput(true);

			// The parameters must be written and the streams closed before getResponseCode, which
			// sends the request and waits for the reply.
			os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					os, "UTF-8"));

			writer.write(getPostDataString(jsonParam));
			writer.flush();
			writer.close();
			os.close();

			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				String line;
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuffer answerBuffer = new StringBuffer("");
				// readLine strips line endings, so each line gets the platform separator back. The
				// cached file then keeps the line structure, apart from one extra trailing
				// separator.
				while ((line = br.readLine()) != null) {
					answerBuffer.append(line);
					answerBuffer.append(System.getProperty("line.separator"));
				}
				br.close();
				result = answerBuffer.toString();
				if(result.length() > 0){
					Helper.writeStringAsFile(result, itemFileName);
				}
			} else {

				String mSize =  "Time Out : "+responseCode;
				Exception e = new Exception(mSize);
				// A null result skips parsing below, so a non-200 status returns an empty list.
				result = null;
			}

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If an exception occurred before the response was read, result is still "". That also
		// fails this check, and the list stays empty.
		if (result != null && result.contains("xml")) {
			try {
				list = ItemParser.parse(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	};

	static String itemFileName;
	public boolean update = false;

	/**
	 * Turns each JSON key and value into URL-encoded key=value pairs joined by "&", in the order
	 * the keys iterator yields them. For example, RestaurantID "5" and Product "a b" give
	 * "RestaurantID=5&Product=a+b". Values are converted with toString before encoding.
	 */
	public String getPostDataString(JSONObject params) throws UnsupportedEncodingException, JSONException{

		StringBuilder result = new StringBuilder();

		boolean first = true;
		Iterator<String> itr = params.keys();

		while (itr.hasNext()) {

			String key = itr.next();
			Object value = params.get(key);

			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(key, "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(value.toString(), "UTF-8"));

		}
		return result.toString();
	}
}
