/*
 * Gives subclasses three HTTP helpers that each return the response body as a String and turn
 * failures into string results instead of exceptions. httpGet appends the name/value pairs to the
 * URL as query parameters and reads the body itself through convertStreamToString. httpPost and
 * httpPostWithHeaders pass the form post to a static helper. They differ in which helper they
 * call, whether headers are sent, and which text stands in for each kind of failure. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.mirilix.androidmenu.service.base;

import android.net.Uri;

import com.rendalio.framework.tools.REHttpUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BaseService {
	/**
	 * Reads the stream line by line and joins the lines with \n, so every line, the last one
	 * included, ends with a newline: a body of a\r\nb comes back as a\nb\n. An IOException stops
	 * the read, and the text collected up to that point is returned.
	 */
	private static String convertStreamToString(InputStream is)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            is.close();
        } catch (IOException e)
        {
        }
        return sb.toString();
    }


	protected String httpGet(String remoteURL,List<NameValuePair> pairs)
	{
		// This value is returned unchanged when the response has no entity or when any exception
		// is thrown on the way.
		String result="404";
		
		try
		{
			Uri.Builder builder= Uri.parse(remoteURL).buildUpon();
			
			// With a null list the URL is sent as parsed. Otherwise each pair is appended as an
			// encoded query parameter, so name=a b becomes ?name=a%20b.
			if (pairs!=null)
			{
				for(NameValuePair pair:pairs)
				{
					builder.appendQueryParameter(pair.getName(), pair.getValue());
				}
			}
			
			
			String uriString=builder.build().toString();
			
			HttpGet httpRequest = new HttpGet(uriString);
			
			HttpClient httpclient = new DefaultHttpClient();
			
			InputStream in=null;
			
			try {
				
				HttpResponse response=httpclient.execute(httpRequest); 
				
				int statusCode = response.getStatusLine().getStatusCode();
				String reasonPharse = response.getStatusLine().getReasonPhrase();
                
                HttpEntity entity = response.getEntity();
                // The body is read for any status code, 404 and 500 included; only a missing
                // entity falls back to the default result.
                if (entity == null)
                {
                	return result;
                }
               
        		in = entity.getContent();
        		result=convertStreamToString(in);
        		
        		in.close();
        		
        		
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
		
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		 
		return result;
	}
	
	protected String httpPost(String remoteURL,List<NameValuePair> pairs,String contentCharset)
	{
		String result="";
		
		try
		{
			// Passing null as the headers adds no extra headers, and the same charset both encodes
			// the form and decodes the reply.
			result= ReHttpUtilityExtension.httpPostString(remoteURL, null, pairs, contentCharset, contentCharset);
			
		}catch (ClientProtocolException ex)
        {
			// ClientProtocolException is caught before IOException because it is a subclass of it.
			// Every failure here returns the exception's toString text.
			result=ex.toString();
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            result=ex.toString();
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
        	result=ex.toString();
            ex.printStackTrace();
        }
        return result;
	}

	protected String httpPostWithHeaders(String remoteURL,Map<String,String> headers,List<NameValuePair> pairs,String contentCharset)
	{
		String result="";
		
		try
		{
			String responseContentCharset=contentCharset;
			
			// This calls REHttpUtility's own httpPostString rather than ReHttpUtilityExtension's
			// version, and uses the request charset for the response as well.
			result= REHttpUtility.httpPostString(remoteURL, headers, pairs, contentCharset, responseContentCharset);
			
		}catch (ClientProtocolException ex)
        {
            ex.printStackTrace();
            // Protocol errors and unexpected exceptions become 404, while an IOException returns
            // its toString text.
            result="404";
        }
        catch (IOException ex)
        {
            result=ex.toString();
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
        	result="404";
            ex.printStackTrace();
        }
		
		return result;
	}
}
