package com.rendalio.framework.module.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML解析器父类
 * 
 * Subclasses add one T to list per record in their SAX callbacks. Each document starts a new list.
 */
public abstract class REXMLHandler<T extends Serializable> extends DefaultHandler {
	protected ArrayList<T> list;

	@Override
	public void startDocument() throws SAXException {
		list = new ArrayList<T>();
	}

	public List<T> getList() {
		return list;
	}
}
