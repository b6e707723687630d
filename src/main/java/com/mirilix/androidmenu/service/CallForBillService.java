/*
 * Posts a bill request for a table to the POS "ontableservice" endpoint and turns the reply into a
 * ResultMessage. CallForBill serialises the request with Gson and opens a POST connection with
 * 5-second timeouts. It then reads the first response code. Only when that code is a redirect
 * (301, 302, 303 or 307) does it open a second connection to the Location URL and write the JSON
 * there as a form field named content, built by getPostDataString. The reply body is read line by
 * line and mapped to error code 0, 20009 or 30000.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.CallForBill;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;
import com.google.gson.Gson;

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

public class CallForBillService extends BaseService {

    /**
     * Evaluated once when the class is initialised, from the POS base URL of Global's current
     * restaurant, so mobileGroupRestaurant must already be set by then and later restaurant
     * changes do not alter this URL.
     */
    static  final String tableServiceUrl = Global.getInstance().mobileGroupRestaurant.getUrlPos() + "ontableservice" ;

    /**
     * Joins the map into key=value pairs separated by "&", URL-encoding both sides as UTF-8; for
     * example {content={"a":1}} becomes content=%7B%22a%22%3A1%7D, and an empty map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The flag keeps a "&" from being written before the first pair; pair order follows
            // HashMap iteration, not insertion.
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

    public ResultMessage CallForBill(CallForBill callForBill){
        ResultMessage msg = new ResultMessage();
        Gson mGson = new Gson();
        String json = mGson.toJson(callForBill);

        try {
            String url = tableServiceUrl;
            URL obj = new URL(url);
            int responseCode;

            HttpURLConnection conn = (HttpURLConnection)obj.openConnection();

            // optional default is GET
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");

            boolean redirect = false;

            // normally, 3xx is redirect
            conn.setInstanceFollowRedirects(true);

            HttpURLConnection.setFollowRedirects(true);

            // This sends the first request without a body, since output is never enabled on this
            // connection.
            responseCode = conn.getResponseCode();

            // The non-200 test is already implied by the four equality checks; only these redirect
            // codes set the flag.
            if (responseCode != HttpURLConnection.HTTP_OK && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == 307
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER))
                redirect = true;


            System.out.println("Response Code ... " + responseCode);

            if (redirect) {

                // get redirect url from "location" header field
                String newUrl = conn.getHeaderField("Location");

                // get the cookie if need, for login
                conn.getHeaderField("Set-Cookie");


                // open the new connnection again
                conn = (HttpURLConnection) new URL(newUrl).openConnection();
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                // The whole serialised CallForBill travels as the single form field content.
                HashMap<String,String> postData = new HashMap<String,String>();
                postData.put("content",json);

// Send post request
                System.out.println("Request URL ... " + url);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                String data = getPostDataString(postData);
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                System.out.println("Redirect to URL : " + newUrl);

            }

            // Reads from whichever connection is current: the redirect target if one was followed,
            // otherwise the first connection; readLine drops line breaks, so lines are joined with
            // no separator.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }

            in.close();
            String result = response.toString();

            // An empty body, or any reply that came straight from the first connection without a
            // redirect (even a 200), yields 20009.
            if(result.equals("")||redirect == false){
                msg.setErrorcode(20009);
                return msg;
            }
            // A body containing "received" in any letter case is replaced by a fixed wait message;
            // any other body is passed through as the message, both with error code 0.
            msg.setMsg(result.toLowerCase().contains("received")?"Please wait for server to present the bill to you. Thank you." : result);
            msg.setErrorcode(0);
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            msg.setErrorcode(30000);
            msg.setReason(e.toString());
        }

        return msg;
    }

}
