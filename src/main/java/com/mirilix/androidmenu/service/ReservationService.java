/*
 * Submits a table reservation to the reservation API and reports the outcome as a ResultMessage.
 * Send posts the fields as a form through BaseService.httpPostWithHeaders and parses the reply
 * only when it contains "timing". Send2 uses HttpURLConnection directly. It first sends a POST
 * with no body, and only if that is answered with a redirect does it open the redirect target and
 * write the fields there, encoded by getPostDataString. Both methods report failures as error
 * codes on the returned message rather than by throwing.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Reservation;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationService extends BaseService{
	/**
	 * Builds key=value pairs joined by &, each side URL-encoded as UTF-8. For example, pax=2 and
	 * date=a b give "pax=2&date=a+b", in HashMap iteration order rather than insertion order. An
	 * empty map gives "", and a null value makes URLEncoder.encode throw.
	 */
	private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
            // The flag makes & appear only between pairs, never before the first one.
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

	/**
	 * Every field except outletid is concatenated with "", so a null getter result is sent as the
	 * text null. A reply without "timing", or one that fails to parse, yields an empty
	 * ResultMessage.
	 */
	public ResultMessage Send(Reservation reservation)
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		
		nameValuePairs.add(new BasicNameValuePair("outletid", reservation.getOutletID()));
		nameValuePairs.add(new BasicNameValuePair("date", reservation.getDate() + ""));
		nameValuePairs.add(new BasicNameValuePair("time", reservation.getTime() + ""));
		nameValuePairs.add(new BasicNameValuePair("hp", reservation.getHp() + ""));
		nameValuePairs.add(new BasicNameValuePair("fullname", reservation.getFullName() + ""));
		nameValuePairs.add(new BasicNameValuePair("email", reservation.getEmail() + ""));
		nameValuePairs.add(new BasicNameValuePair("pax", reservation.getPax() + ""));
		nameValuePairs.add(new BasicNameValuePair("smoking", reservation.getSmoking() + ""));
		nameValuePairs.add(new BasicNameValuePair("status", reservation.getStatus() + ""));
		nameValuePairs.add(new BasicNameValuePair("sessionid", reservation.getSessionID() + ""));
		nameValuePairs.add(new BasicNameValuePair("user_ip", reservation.getUserIP() + ""));
		nameValuePairs.add(new BasicNameValuePair("user_browser", reservation.getUserBrowser() + ""));
		nameValuePairs.add(new BasicNameValuePair("tables", reservation.getTables() + ""));
		nameValuePairs.add(new BasicNameValuePair("comments", reservation.getComments() + ""));
		nameValuePairs.add(new BasicNameValuePair("email_consent", reservation.getEmail_consent() + ""));
		nameValuePairs.add(new BasicNameValuePair("sms_consent", reservation.getSms_consent() + ""));
		

		Map<String, String> headers = new HashMap<String, String>();
		// The content type is set explicitly because httpPostWithHeaders sends exactly the headers
		// it is given.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		 String apiUrl = "https://reservation.mirilix.com.sg/api/reservation";
		 String response = super.httpPostWithHeaders(apiUrl, headers, nameValuePairs, "utf-8");
		 ResultMessage checkResponse = new ResultMessage();
		 try {
		 if(response.contains("timing") )
		 {
		 JSONObject jsonObj = new JSONObject(response);
		 checkResponse = new ResultMessage(jsonObj);
		 }
		 } catch (JSONException e) {
		
		 e.printStackTrace();
		
		 }

		return checkResponse;
	}
	
	
	/**
	 * Success means errorcode 0 with the body as msg, and only after a redirect that returns a
	 * non-empty body. A direct answer, even 200, gives 20009, and exceptions such as timeouts give
	 * 30000 with the exception text as reason.
	 */
	public ResultMessage Send2(Reservation reservation)
	{
		ResultMessage message = new ResultMessage();
		try {

	            URL obj = new URL("https://reservation.mirilix.com.sg/api/reservation");
	            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

	            // 5000 ms each, so connecting and reading are each limited to five seconds on both
	            // connections.
	            conn.setReadTimeout(5000);
	            conn.setConnectTimeout(5000);
	            conn.setRequestMethod("POST");
	            conn.setInstanceFollowRedirects(true);
	            // This static setter changes the default for every HttpURLConnection created
	            // afterwards in the process, not just this one.
	            HttpURLConnection.setFollowRedirects(true);

	            // Asking for the response code sends the request at this point; nothing is written
	            // to this first connection.
	            int status = conn.getResponseCode();

	            boolean redirect = false;
	            // normally, 3xx is redirect
	            if (status != HttpURLConnection.HTTP_OK) {
	                // Statuses 302, 301, 307 and 303 count as redirects. Any other non-200 status
	                // is read from this same connection, and getInputStream throws for codes of
	                // 400 and above, which leads to 30000.
	                if (status == HttpURLConnection.HTTP_MOVED_TEMP
	                        || status == HttpURLConnection.HTTP_MOVED_PERM
	                        || status == 307
	                        || status == HttpURLConnection.HTTP_SEE_OTHER)
	                    redirect = true;
	            }

	            System.out.println("Response Code ... " + status);

	            if (redirect) {

	                // get redirect url from "location" header field
	                String newUrl = conn.getHeaderField("Location");

	                conn.getHeaderField("Set-Cookie");

	                // open the new connection; the response is read from it below
	                conn = (HttpURLConnection) new URL(newUrl).openConnection();

	                // The new connection needs its own timeouts and method, and setDoOutput lets a
	                // request body be written.
	                conn.setReadTimeout(5000);
		            conn.setConnectTimeout(5000);
		            conn.setRequestMethod("POST");
		            conn.setDoOutput(true);

	                // Keys match those of Send, but as a HashMap their order on the wire follows
	                // getPostDataString's iteration.
	                HashMap<String, String> urlParameters = new HashMap<String, String>(); 
	                urlParameters.put("outletid", reservation.getOutletID());
	                urlParameters.put("date", reservation.getDate() + "");
	                urlParameters.put("time", reservation.getTime() + "");
	                urlParameters.put("hp", reservation.getHp() + "");
	                urlParameters.put("fullname", reservation.getFullName() + "");
	                urlParameters.put("email", reservation.getEmail() + "");
	                urlParameters.put("pax", reservation.getPax() + "");
	                urlParameters.put("smoking", reservation.getSmoking() + "");
	                urlParameters.put("status", reservation.getStatus() + "");
	                urlParameters.put("sessionid", reservation.getSessionID() + "");
	                urlParameters.put("user_ip", reservation.getUserIP() + "");
	                urlParameters.put("user_browser", reservation.getUserBrowser() + "");
	                urlParameters.put("tables", reservation.getTables() + "");
	                urlParameters.put("comments", reservation.getComments() + "");
	                urlParameters.put("email_consent", reservation.getEmail_consent() + "");
	                urlParameters.put("sms_consent", reservation.getSms_consent() + "");
	               
	                System.out.println("Request URL ... " + "https://reservation.mirilix.com.sg/api/reservation");
	                
	                // The body must be written before the input stream is read below, because
	                // reading completes the request on this connection.
	                OutputStream os = conn.getOutputStream();
	                BufferedWriter writer = new BufferedWriter(
	                        new OutputStreamWriter(os, "UTF-8"));
	                writer.write(getPostDataString(urlParameters));

	                writer.flush();
	                writer.close();
	                os.close();

	                System.out.println("Redirect to URL : " + newUrl);
	            }

	           
	            // Uses the platform default charset and joins lines without separators, so any
	            // newlines in the reply are dropped.
	            BufferedReader in = new BufferedReader(
	                    new InputStreamReader(conn.getInputStream()));
	            String inputLine;
	            StringBuffer result = new StringBuffer();

	            while ((inputLine = in.readLine()) != null) {
	                result.append(inputLine);
	            }
	            in.close();

	              String sucessreturn = result.toString();
	              // Traced: a redirect followed by body "{...}" gives errorcode 0 and msg "{...}";
	              // a plain 200 with any body gives 20009 and leaves msg unset.
	              if(sucessreturn.equals("") || !redirect){
		  					message.setErrorcode(20009);	
	              }else{
	              message.setMsg(sucessreturn);
	              message.setErrorcode(0);
	              }
	         
			
		} catch (Exception e) {
			e.printStackTrace();
			message.setErrorcode(30000);
			// The exception text goes in reason, not msg.
			message.setReason(e.toString());
		}
	      
        return message;
	}
}
