/*
 * Asks the POS server for a table's bill. A first POST with no body goes to the "gettablebill"
 * URL. Only when the server answers 301, 302, 303 or 307 is the table ID posted as a form to the
 * Location target and the body read. The outcome goes into a ResultMessage: errorcode 0 with the
 * body as the message, 20009 when there was no redirect or the body is empty, or 30000 with the
 * exception text as the reason on any failure.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PreviewBillService extends BaseService
{
	/**
	 * Built once when the class loads, from the POS base URL in Global.
	 */
	static final String url =  Global.getInstance().mobileGroupRestaurant.getUrlPos() + "gettablebill";

	/**
	 * Joins entries as key=value pairs separated by &, each URL-encoded as UTF-8; for example,
	 * tableid "T 5" gives "tableid=T+5".
	 */
	private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
	    StringBuilder result = new StringBuilder();
	    boolean first = true;
	    for(Map.Entry<String, String> entry : params.entrySet()){
	        if (first)
	            first = false;
	        else
	            result.append("&");

	        result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
	        result.append("=");
	        result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
	    }

	    return result.toString();
	}

	public ResultMessage send(String tablenumber) {		
		
		ResultMessage rm = new ResultMessage();
		
		try {
			URL urlObj = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            // This static setter changes the default for every HttpURLConnection in the process,
            // not only this one.
            HttpURLConnection.setFollowRedirects(true);
            // The first request is sent here, and the table number is not part of it.
            int status = conn.getResponseCode();
            boolean redirect = false;
            if (status != HttpURLConnection.HTTP_OK) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER || status == 307)
                    redirect = true;
            }
         
			System.out.println("Response Code ... " + status);
			
            if (redirect) {
         
				// get redirect url from "location" header field
				String newUrl = conn.getHeaderField("Location");
		 
				// get the cookie if need
				String cookies = conn.getHeaderField("Set-Cookie");
		 
				// open the new connnection again
				conn = (HttpURLConnection) new URL(newUrl).openConnection();
				
	            conn.setReadTimeout(5000);
	            conn.setConnectTimeout(5000);
	            conn.setRequestMethod("POST");
	            conn.setDoOutput(true);

				HashMap<String,String> params = new HashMap<String, String>();
				params.put("tableid", tablenumber);
		
				System.out.println("Request URL ... " + url);
				
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
				        new OutputStreamWriter(os, "UTF-8"));
				writer.write(getPostDataString(params));
				
				writer.flush();
				writer.close();
				os.close();
		 				 
				System.out.println("Redirect to URL : " + newUrl);
		         
            }
               
			  // Reads the redirected connection when there was a redirect, otherwise the first
			  // one. readLine drops line breaks, so lines are joined without separators.
			  BufferedReader in = new BufferedReader(
		              new InputStreamReader(conn.getInputStream()));
		          String inputLine;
		          StringBuffer html = new StringBuffer();
		 
		          while ((inputLine = in.readLine()) != null) {
		                 html.append(inputLine);
		          }
		          in.close();
		          
				  String serviceResult= html.toString();
				  // Without a redirect, the body read above is discarded and 20009 is returned.
				  if(serviceResult.equals("") || !redirect){
					  rm.setErrorcode(20009);
					  return rm;
				  }
				  else{
					  rm.setMsg(serviceResult);
					  rm.setErrorcode(0);
					  return rm;
				  }
				
				 
		} catch (Exception e) {
			e.printStackTrace();
			rm.setErrorcode(30000);
			rm.setReason(e.toString());
			return rm;
		}
		
	}
}
