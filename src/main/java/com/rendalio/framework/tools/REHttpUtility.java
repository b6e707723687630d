package com.rendalio.framework.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP工具类
 */
public class REHttpUtility {

	/**
	 * GET url. Returns the body bytes, unzipped when gzip encoded, or null unless the status is
	 * 200. The caller closes the stream.
	 */
	public static InputStream httpGetInputStream(String url) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = httpGet(url);
		if (httpResponse == null) {
			return null;
		}
		return getContent(httpResponse);
	}

	/**
	 * GET url. Returns the body decoded with the charset of the response, or null unless the status
	 * is 200.
	 */
	public static String httpGetString(String url) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = httpGet(url);
		if (httpResponse == null) {
			return null;
		}
		return REStringUtility.getString(getContent(httpResponse), getContentCharset(httpResponse));
	}

	/**
	 * POST the pairs as a form. A 500 gives "", any other status gives the body. A null
	 * responseContentCharset is read from the response.
	 */
	public static String httpPostString(String remoteURL, Map<String, String> headers, List<NameValuePair> pairs,
			String contentCharset, String responseContentCharset) throws IOException {
		HttpPost httpPost = new HttpPost(remoteURL);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				httpPost.addHeader(e.getKey(), e.getValue());
			}
		}
		if (pairs != null) {
			if (contentCharset == null || contentCharset.length() == 0) {
				contentCharset = "utf-8";
			}
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, contentCharset));
		}
		HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == 500) {
			return "";
		}
		if (responseContentCharset == null) {
			responseContentCharset = getContentCharset(httpResponse);
		}
		return REStringUtility.getString(getContent(httpResponse), responseContentCharset);
	}

	private static HttpResponse httpGet(String url) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		return httpResponse;
	}

	private static InputStream getContent(HttpResponse httpResponse) throws IOException {
		InputStream in = httpResponse.getEntity().getContent();
		return isGZIPStream(httpResponse) ? new GZIPInputStream(in) : in;
	}

	/**
	 * True when the Content-Encoding header names gzip.
	 */
	protected static boolean isGZIPStream(HttpResponse httpResponse) {
		Header header = httpResponse.getFirstHeader("Content-Encoding");
		return header != null && header.getValue() != null && header.getValue().toLowerCase().contains("gzip");
	}

	/**
	 * The charset parameter of the Content-Type header, or "utf-8" when there is none.
	 */
	protected static String getContentCharset(HttpResponse httpResponse) {
		Header header = httpResponse.getFirstHeader("Content-Type");
		if (header != null) {
			for (HeaderElement element : header.getElements()) {
				NameValuePair charset = element.getParameterByName("charset");
				if (charset != null && charset.getValue() != null && charset.getValue().length() > 0) {
					return charset.getValue();
				}
			}
		}
		return "utf-8";
	}
}
