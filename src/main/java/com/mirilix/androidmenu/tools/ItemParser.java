/*
 * Turns an XML string into a list of Item objects in one forward pass with Android's pull parser.
 * Each GetRItemsResult start tag opens a new Item. Each recognised child tag steps one event
 * forward to read its text into the matching setter, and the GetRItemsResult end tag appends the
 * finished Item to the list. The list and the current Item are the only state carried between
 * events, so field tags must sit between an opening and a closing GetRItemsResult. Unrecognised
 * tags are passed over.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Item;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemParser {

	/**
	 * Runs synchronously over the whole string. Malformed XML comes out as XmlPullParserException,
	 * and a numeric field whose text is not an integer, such as "1.5", throws
	 * NumberFormatException out of this method.
	 */
	public static List<Item> parse(String xmls) throws IOException, XmlPullParserException{

		// Created on START_DOCUMENT, the parser's first event after setInput, so a completed parse
		// never returns null; a document with no GetRItemsResult yields an empty list.
		List<Item> ritems = null;
		// Item under construction; it is null outside a GetRItemsResult element, so a field tag
		// found there would fail on its setter call.
		Item ritem = null;

		//创建xml的解析器
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(new StringReader(xmls));
		//获取当前事件
		int eventType = parser.getEventType();
		//按照事件进行循环解析内容

		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		// Only the GetRItemsResult end tag changes the list; text events and the end tags of field
		// elements fall through the switch unchanged.
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				//初始化集合(数组)
				ritems = new ArrayList<Item>();
				break;
			case XmlPullParser.START_TAG:

				if(parser.getName().equals("GetRItemsResult")){
					ritem  = new Item();
				}else if(parser.getName().equals("ID")){
					//获取下一个事件，赋值给ID
					parser.next();
					// The parser.next() above moves from the start tag to its content. For an
					// empty element such as <ID/>, the next event is the end tag, whose text is
					// null, so the check leaves the field unset.
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						// For text "42" this sets ID to 42. Surrounding whitespace or a decimal
						// such as "4.0" makes parseInt throw.
						int id =  Integer.parseInt(value);
						ritem.setID(id);
					}

				}else if(parser.getName().equals("Name")){
					parser.next();
					// Text fields are stored as read, so an empty element stores null rather than
					// an empty string.
					ritem.setName(parser.getText());                   
				}else if(parser.getName().equals("Name2")){
					parser.next();
					ritem.setName2(parser.getText());                   
				}  else if(parser.getName().equals("emenuItemName")){
					parser.next();
					ritem.setEmenuItemName(parser.getText());                   
				}   
				else if(parser.getName().equals("ShortName")){
					parser.next();
					ritem.setShortName(parser.getText());                   
				}
				else if(parser.getName().equals("PosName")){
					parser.next();
					ritem.setPosName(parser.getText());                   
				}
				else if(parser.getName().equals("KitchenName")){
					parser.next();
					ritem.setKitchenName(parser.getText());                   
				}
				else if(parser.getName().equals("Description")){
					parser.next();
					ritem.setDescription(parser.getText());                   
				}
				else if(parser.getName().equals("Thumbnail")){
					parser.next();
					ritem.setThumbnail(parser.getText());                   
				}
				else if(parser.getName().equals("Photo")){
					parser.next();
					ritem.setPhoto(parser.getText());                   
				}
				else if(parser.getName().equals("DelInd")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						// Boolean.parseBoolean gives true only for "true" in any letter case, so
						// "1" or "yes" give false.
						ritem.setDelInd(Boolean.parseBoolean(value));
				     }
				}
				else if(parser.getName().equals("Valid")){
					parser.next();
					String value = parser.getText();
					if(null!=value &&!value.equals("")){
						ritem.setValid(Boolean.parseBoolean(parser.getText()));
				     }                
				}
				else if(parser.getName().equals("CategoryID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						ritem.setCategoryID(id);
					}                 
				}
				else if(parser.getName().equals("ActionBy")){
					parser.next();
					ritem.setActionBy(parser.getText());                   
				}

				else if(parser.getName().equals("KitchenID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						ritem.setKitchenID(id);
					}                 
				}
				else if(parser.getName().equals("Featured")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setFeatured(Boolean.parseBoolean(value));
					}              
				}
				else if(parser.getName().equals("Featured2")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setFeatured2(Boolean.parseBoolean(value));
					}                
				}

				else if(parser.getName().equals("Featured3")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setFeatured3(Boolean.parseBoolean(value));
					}                
				}
				else if(parser.getName().equals("Featured4")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setFeatured4(Boolean.parseBoolean(value));
					}                
				}
				else if(parser.getName().equals("Featured5")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setFeatured5(Boolean.parseBoolean(value));
					}                
				}
				else if(parser.getName().equals("Featured6")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setFeatured6(Boolean.parseBoolean(value));
					}                
				}
				else if(parser.getName().equals("Unit")){
					parser.next();
					ritem.setUnit(parser.getText());                  
				}
				else if(parser.getName().equals("isLabel")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						// Unlike the other flags, this one counts only "1" as true, so any other
						// non-empty text, including "true", gives false.
						if(value.equals("1"))
							ritem.setisLabel(true);
						else
							ritem.setisLabel(false);
					}                
				}
				else if(parser.getName().equals("Sequence")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						ritem.setSequence(id);
					}                    
				}
				else if(parser.getName().equals("isSetMeal")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setisSetMeal(Boolean.parseBoolean(parser.getText()));
					}
				}
				else if(parser.getName().equals("ItemAvaliableSchemaID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						// Kept as the raw string rather than parsed as a number.
						ritem.setItem_avaliableSchema_id(value);
					}
				}
				else if(parser.getName().equals("showDescription")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						ritem.setshowDescription(Boolean.parseBoolean(parser.getText()));
					}                
				}
				else if(parser.getName().equals("ShortDescription")){
					parser.next();
					ritem.setShortDescription(parser.getText());                   
				}


				break;
			case XmlPullParser.END_TAG:        

				// Closing the wrapper commits the Item. Resetting ritem to null makes the next
				// GetRItemsResult start from a fresh object instead of overwriting one already in
				// the list.
				if(parser.getName().equals("GetRItemsResult")){
					ritems.add(ritem);
					ritem = null;
				}
				break;
			}
			// Steps past the current event. After a field's inner next() has landed on its text,
			// this step reaches that field's end tag, which the switch ignores.
			eventType = parser.next();
		}
		// Items appear in document order, one per closed GetRItemsResult element.
		return ritems;
	}

}
