/*
 * Posts URL-encoded form data over HTTP and returns the decoded reply body, with connect and read
 * timeouts taken from two static fields. httpPostString builds a fresh client for each call, adds
 * any headers and the form entity, and executes the request. It then reads the body, wrapping it
 * in a GZIPInputStream when the inherited isGZIPStream check reports a gzip response.
 */
package com.mirilix.androidmenu.service.base;

import com.rendalio.framework.tools.REHttpUtility;
import com.rendalio.framework.tools.REStringUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ReHttpUtilityExtension extends REHttpUtility
{
	/**
	 * Both timeouts are in milliseconds (60000 is 60 s) and are read on every call. Assigning a
	 * new value therefore affects every later request from any caller.
	 */
	public static int connectTimeOut=60000;
	public static int socketTimeOut=60000;
	
	public ReHttpUtilityExtension()
	{
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeOut);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeOut);
	}
	/**
	 * Throws IOException from the connection or the body read. A 500 status returns an empty
	 * string; for any other status the body is returned.
	 */
	public static String httpPostString(String RemoteURL,Map<String,String> headers,
			List<NameValuePair> pairs,String contentCharset,String responseContentCharset) throws IOException
	{
		//1. set timeout
		HttpParams httpParameters = new BasicHttpParams();
		
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeOut);
		
		DefaultHttpClient httpclient =  new DefaultHttpClient(httpParameters);
		
		// Each client created here gets its own DummyRedirectHandler instance.
		httpclient.setRedirectHandler(new DummyRedirectHandler());
		HttpPost httpPost = new HttpPost(RemoteURL);
		
		if (headers!=null)
		{
			for (Map.Entry<String, String> e:headers.entrySet())
			{
				
				// addHeader appends rather than replaces, so the headers go out in the map's
				// iteration order.
				httpPost.addHeader(e.getKey(), e.getValue());	
			}
		}
		
		UrlEncodedFormEntity uefe =null;
        // With null pairs no entity is set and the POST is sent without a body. A null or empty
        // charset falls back to utf-8, so the pairs a=1 and b=x y encode as a=1&b=x+y.
        if (pairs != null)
        {
        	//1.create entity
        	if (contentCharset==null || contentCharset.length()==0)
        	{
        		contentCharset="utf-8";
        	}
            uefe = new UrlEncodedFormEntity(pairs, contentCharset);
        }

        //2.add entity
        if (uefe!=null)
        {
            httpPost.setEntity(uefe);
        }
        
        HttpResponse httpResponse = httpclient.execute(httpPost);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode == 500)
        {
        	return "";//there is exception,  internal server error
        }
        
        
        HttpEntity entity = httpResponse.getEntity();
        // A null response charset is resolved from the response by the inherited
        // getContentCharset; an empty string is passed on as given.
        if (responseContentCharset==null)
        {
        	responseContentCharset = getContentCharset(httpResponse);
        }
        InputStream in=null;
        
        if (isGZIPStream(httpResponse))
        {
        	in = new GZIPInputStream(entity.getContent());   
        }
        else
        {
        	in = entity.getContent();
        }
        
        // The chosen stream and charset are handed to REStringUtility, whose result is returned as
        // the body text.
        return REStringUtility.getString(in, responseContentCharset);
        
	}
}
