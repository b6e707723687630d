/*
 * Prints a file name's extension, then tries to parse and print a JSON string.
 */
package com.rendalio.test;

import org.json.JSONException;
import org.json.JSONObject;

public class Test {

	public static void main(String[] args) {
		String fileUrl = "123.1231.jpg";
		// lastIndexOf finds the final dot, so "123.1231.jpg" yields ".jpg" with the dot kept.
		String extension = fileUrl.substring(fileUrl.lastIndexOf("."),
				fileUrl.length());
		System.out.println(extension);
		JSONObject jso = null;
		try {
			jso = new JSONObject("[\"list\":123]");
			System.out.println(jso.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
