/*
 * Collects featured photo references from an XML string, creating one Item per Restaurant element.
 * Each Item's ID, SapphireID and up to six photo fields are filled from the child tags. The Item
 * is appended when its Restaurant end tag is reached, so the list follows document order and stays
 * empty when no Restaurant element appears.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Item;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeaturedIconsParser {
	public static List<Item> parse(String xml) throws IOException,
			XmlPullParserException {
		List<Item> featuredIconsList = null;
		Item featuredIcon = null;
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();
		String text=null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				featuredIconsList = new ArrayList<Item>();
				break;
			case XmlPullParser.START_TAG:
				// Child tags are read only into the Item opened here, so a recognised tag outside
				// a Restaurant element finds featuredIcon null.
				if (parser.getName().equals("Restaurant")) {
					featuredIcon = new Item();
				} else if(parser.getName().equals("ID")){
					// Advances to the element text. An empty element puts the parser on its end
					// tag, where getText() returns null, so the field is left unset.
					eventType = parser.next();
					text=parser.getText();
					if(text!=null&&!text.equals(""))
					featuredIcon.setfID(Integer.parseInt(text));
				}else if(parser.getName().equals("SapphireID")){
					eventType = parser.next();
					text=parser.getText();
					if(text!=null&&!text.equals(""))
					featuredIcon.setSapphireID(Integer.parseInt(text));
				}else if(parser.getName().equals("FeaturedPhoto")){
					
					eventType = parser.next();
					text=parser.getText();
					// Photo fields are guarded as well, so an empty FeaturedPhoto element leaves
					// the Item's value as it was instead of setting null.
					if(text!=null&&!text.equals(""))
					featuredIcon.setFeaturedPhoto(text);
				}else if(parser.getName().equals("Featured2Photo")){
					eventType = parser.next();
					text=parser.getText();
					if(text!=null&&!text.equals(""))
					featuredIcon.setFeaturedPhoto2(text);
				}else if(parser.getName().equals("Featured3Photo")){
					eventType = parser.next();
					text=parser.getText();
					if(text!=null&&!text.equals(""))
					featuredIcon.setFeaturedPhoto3(text);
				}else if(parser.getName().equals("Featured4Photo")){
					eventType = parser.next();
					text=parser.getText();
					if(text!=null&&!text.equals(""))
					featuredIcon.setFeaturedPhoto4(text);
				}else if(parser.getName().equals("Featured5Photo")){
					eventType = parser.next();
					text=parser.getText();
					if(text!=null&&!text.equals(""))
					featuredIcon.setFeaturedPhoto5(text);
				}else if(parser.getName().equals("Featured6Photo")){
					eventType = parser.next();
					text=parser.getText();
					if(text!=null&&!text.equals(""))
					featuredIcon.setFeaturedPhoto6(text);
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("Restaurant")) {
					featuredIconsList.add(featuredIcon);
					featuredIcon = null;
				}
				break;
			default:
				break;
			}
			// Steps past the event just handled, which after a field branch is that field's end
			// tag.
			eventType = parser.next();
		}
		return featuredIconsList;
	}
}
