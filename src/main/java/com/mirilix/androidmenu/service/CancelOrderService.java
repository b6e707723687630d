/*
 * Asks the POS "emenumobilecancelorder" endpoint to cancel the session user's order and maps the
 * JSON reply onto a ResultMessage. Send builds a CancelOrder carrying the user's id and serialises
 * it with Gson. It opens a first POST with no body; only if that answers with a redirect does it
 * re-post the JSON, as form field content, to the Location URL. The reply must contain "method" or
 * "code" to be parsed. Its result, reason and errorcode fields then replace a preset failure of
 * 60006.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.CancelOrder;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class CancelOrderService extends BaseService {

    /**
     * Fixed at class initialisation from the current restaurant's POS base URL;
     * mobileGroupRestaurant must be set before this class is first used.
     */
    static final String cancelOrderUrl = Global.getInstance().mobileGroupRestaurant.getUrlPos() + "emenumobilecancelorder";

    /**
     * Captured when the service is constructed, so a session must have a user profile by then, and
     * later changes to the session user are not seen by this instance.
     */
    UserProfile userProfile = Session.getInstance().getUserProfile();

    /**
     * Encodes the map as UTF-8 URL-encoded key=value pairs joined by "&", in HashMap order; an
     * empty map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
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

    public ResultMessage Send(){

        ResultMessage msg = new ResultMessage();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        String url = userProfile.getId() + "";
        CancelOrder cancelOrder = new CancelOrder();
        // The numeric id is sent as text, e.g. id 42 becomes memberid "42".
        cancelOrder.setMemberid(userProfile.getId() + "");
        Gson mGson = new Gson();
        String json = mGson.toJson(cancelOrder);

        try {
            String url2 = cancelOrderUrl;
            URL obj = new URL(url2);
            int responseCode;

            HttpURLConnection conn = (HttpURLConnection)obj.openConnection();

            // optional default is GET
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");

            // normally, 3xx is redirect
            conn.setInstanceFollowRedirects(true);

            HttpURLConnection.setFollowRedirects(true);

            // The first request goes out here with no body, since output is never enabled on this
            // connection.
            responseCode = conn.getResponseCode();
            boolean redirect = false;
            // Only 301, 302, 303 and 307 count as a redirect; any other code, including 200, skips
            // the re-post.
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

                HashMap<String,String> postData = new HashMap<String,String>();
                // The serialised CancelOrder travels as the single form field content, encoded by
                // getPostDataString.
                postData.put("content",json);

// Send post request
                System.out.println("Request URL ... " + url2);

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

            // Reads from the redirect target if one was followed, otherwise from the first
            // connection; an error status makes getInputStream throw and ends in code 30000.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }

            in.close();
            String result = response.toString();
            // Preset to failure so that every early return below reports 60006 unless a success is
            // found.
            msg.setErrorcode(60006);
            msg.setReason("Failed to cancel order!");

            // A plain substring test, and "code" also matches inside "errorcode"; a body like
            // {"result":"success"} contains neither word and so still returns 60006 without being
            // parsed.
            if(!result.contains("method") && !result.contains("code")){
                return msg;
            }

            // A body that is not a JSON object throws here and falls through to code 30000.
            JSONObject jObject = new JSONObject(result);

            String data = "";
            // A missing or JSON-null result leaves data empty, which is never treated as success.
            if(!jObject.isNull("result")) {
                data = jObject.getString("result");
            }

            // Only the exact string "success" yields code 0, and the preset reason is cleared.
            if(data.equals("success")) {
                msg.setErrorcode(0);
                msg.setReason("");
                msg.setMsg(data);
                return msg;
            }
            // On failure, reason and errorcode replace the presets only when present; e.g.
            // {"code":1,"result":"fail","errorcode":5} gives message "fail", code 5 and the reason
            // "Failed to cancel order!".
            msg.setMsg(data);
            if(!jObject.isNull("reason")) {
                data = jObject.getString("reason");
                msg.setReason(data);
            }
            if(!jObject.isNull("errorcode")) {
                int error_code = jObject.getInt("errorcode");
                msg.setErrorcode(error_code);
            }

        } catch (Exception e) {
            e.printStackTrace();
            msg.setErrorcode(30000);
            msg.setReason(e.toString());
        }

        return msg;
    }
}
