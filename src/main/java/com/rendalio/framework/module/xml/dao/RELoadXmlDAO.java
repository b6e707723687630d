package com.rendalio.framework.module.xml.dao;

import com.rendalio.framework.module.xml.REXMLHandler;
import com.rendalio.framework.tools.REHttpUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 读取url对应的XML
 */
public class RELoadXmlDAO<T extends Serializable> {

	/**
	 * Fetches the XML at url and parses it with handler. Returns the handler's list, or null on any
	 * failure.
	 */
	public List<T> readXML(REXMLHandler<T> handler, String url) {
		InputStream in = null;
		try {
			in = REHttpUtility.httpGetInputStream(url);
			if (in == null) {
				return null;
			}
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
			return handler.getList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
