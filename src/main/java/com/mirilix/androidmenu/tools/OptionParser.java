/*
 * Turns an XML string into a list of Option objects in one forward pass with Android's pull
 * parser. A getOptionsByGroupIDResult start tag opens a new Option, and each recognised child tag
 * steps one event forward to read its text. That text is stored as a string, an int, a double or a
 * boolean depending on the field. The matching end tag appends the Option to the list. The list
 * and the current Option are the only state kept between events, so child tags must sit inside a
 * getOptionsByGroupIDResult element. Other tags are passed over.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Option;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OptionParser {

	/**
	 * Runs synchronously. Malformed XML raises XmlPullParserException, and non-numeric text in an
	 * int or double field raises NumberFormatException, which aborts the whole parse with no
	 * partial list returned.
	 */
	public static List<Option> parse(String xmls) throws IOException, XmlPullParserException{

		// Set on START_DOCUMENT, which is always the first event, so a completed parse returns an
		// empty list rather than null when no wrapper element is present.
		List<Option> options = null;
		// Null between wrapper elements, so a field tag outside a getOptionsByGroupIDResult would
		// fail on its setter.
		Option option = null;

		//创建xml的解析器
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(new StringReader(xmls));
		//获取当前事件
		int eventType = parser.getEventType();
		//按照事件进行循环解析内容

		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				//初始化集合(数组)
				options = new ArrayList<Option>();
				break;
			case XmlPullParser.START_TAG:

				// The wrapper tag name is case-sensitive, so "GetOptionsByGroupIDResult" would not
				// start an Option.
				if(parser.getName().equals("getOptionsByGroupIDResult")){
					option  = new Option();
				}else if(parser.getName().equals("ID")){
					//获取下一个事件，赋值给ID
					parser.next();
					// After the parser.next() above, this is the element's text. For an empty
					// element the current event is the end tag, whose text is null, and the null
					// check skips the setter.
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						// For text "7" this sets ID to 7. Text such as "7.0" or " 7" makes
						// parseInt throw.
						option.setID(id);
					}

				}else if(parser.getName().equals("ID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setID(id);
					}               
				}else if(parser.getName().equals("Name")){
					parser.next();
					// String fields take the text unchanged, so an empty element stores null here
					// rather than "".
					option.setName(parser.getText());                   
				}else if(parser.getName().equals("AlternateName")){
					parser.next();
					option.setAlternateName(parser.getText());                   
				}
				else if(parser.getName().equals("KitchenName")){
					parser.next();
					option.setKitchenName(parser.getText());                   
				}
				else if(parser.getName().equals("Description")){
					parser.next();
					option.setDescription(parser.getText());                   
				}
				else if(parser.getName().equals("POSItemID")){
					parser.next();
					// Kept as a string even though the name suggests an identifier; no numeric
					// parsing happens.
					option.setPOSItemID(parser.getText());                   
				}
				else if(parser.getName().equals("ERPID")){
					parser.next();
					option.setERPID(parser.getText());                   
				}
				else if(parser.getName().equals("OptionGroupID")){
					parser.next();
					option.setOptionGroupID(parser.getText());                   
				}
				else if(parser.getName().equals("Photo")){
					parser.next();
					option.setPhoto(parser.getText());                   
				}
				else if(parser.getName().equals("Thumbnail")){
					parser.next();
					option.setThumbnail(parser.getText());                   
				}
				else if(parser.getName().equals("ActionBy")){
					parser.next();
					option.setActionBy(parser.getText());                   
				}
				else if(parser.getName().equals("DelIND")){
					parser.next();
					String value = parser.getText();
					if(null!=value &&!value.equals("")){
						// Boolean.parseBoolean is true only for "true" in any letter case, so a
						// value of "1" here becomes false.
						option.setDelIND(Boolean.parseBoolean(value));
					}
				}
				else if(parser.getName().equals("Price")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						// For text "12.50" this stores 12.5. Double.parseDouble also accepts forms
						// such as "1e2", which gives 100.0.
						option.setPrice(Double.parseDouble(value));
					}                  
				}
				else if(parser.getName().equals("PriceFloat")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						option.setPriceFloat(Double.parseDouble(value));
					}               
				}
				else if(parser.getName().equals("NotShow")){
					parser.next();
					// Stored as raw text, unlike the boolean flags that are parsed.
					option.setNotShow(parser.getText());                   
				}
				else if(parser.getName().equals("PortionSizeID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						// An empty element leaves the setter uncalled, so the field keeps whatever
						// value the Option was constructed with.
						option.setPortionSizeID(id);
					}                 
				}
				else if(parser.getName().equals("TimeSlotID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setTimeSlotID(id);
					}                    
				}
				else if(parser.getName().equals("AvailableSchemaID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setAvailableSchemaID(id);
					}               
				}   
				else if(parser.getName().equals("Sequence")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setSequence(id);
					}               
				}  
				else if(parser.getName().equals("IsNonModifier")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						option.setIsNonModifier(Boolean.parseBoolean(value));
					}
				}
				else if(parser.getName().equals("RestaurantID")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setRestaurantID(id);
					}                 
				}
				else if(parser.getName().equals("Printer1")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						// Each PrinterN element is parsed independently. A missing or empty
						// element leaves that printer slot at its initial value.
						option.setPrinter1(id);
					}                  
				}
				else if(parser.getName().equals("Printer2")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setPrinter2(id);
					}                    
				}
				else if(parser.getName().equals("Printer3")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setPrinter3(id);
					}                   
				}
				else if(parser.getName().equals("Printer4")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setPrinter4(id);
					}                   
				}
				else if(parser.getName().equals("Printer5")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						int id =  Integer.parseInt(value);
						option.setPrinter5(id);
					}                    
				}
				else if(parser.getName().equals("PrintItem")){
					parser.next();
					String value = parser.getText();
					if(null!=value && !value.equals("")){
						option.setPrintItem(Boolean.parseBoolean(value));
					}
				}
				else if(parser.getName().equals("TimeRequired")){
					parser.next();
					option.setTimeRequired(parser.getText());                    
				}   
				else if(parser.getName().equals("Non_Discount")){
					parser.next();
					String value = parser.getText();
					if(null!=value &&!value.equals("")){
						int id =  Integer.parseInt(value);
						// Parsed as an int rather than a boolean, so the stored value is the
						// number given, such as 0 or 1.
						option.setNon_Discount(id);
					}                  
				}
				else if(parser.getName().equals("MaxChoice")){
					parser.next();
					String value = parser.getText();
					if(null!=value &&!value.equals("")){
						int id =  Integer.parseInt(value);
						option.setMaxChoice(id);
					}                    
				} 
				else if(parser.getName().equals("OptionGroupName")){
					parser.next();
					option.setOptionGroupName(parser.getText());                    
				}
				else if(parser.getName().equals("AllowOptional")){
					parser.next();
					String value = parser.getText();
					if(null!=value &&!value.equals("")){
						// This flag counts only "1" as true. "true", "0" and any other non-empty
						// text give false, the reverse of the parseBoolean fields above for the
						// text "true".
						option.setAllowOptional(value.equals("1")?true:false);
					}
				} 
				else if(parser.getName().equals("AllowMultiple")){
					parser.next();
					String value = parser.getText();
					if(null!=value &&!value.equals("")){
						option.setAllowMultiple(value.equals("1")?true:false);
					}               
				}
				else if(parser.getName().equals("HideInProducts")){
					parser.next();
					// The tag is HideInProducts but the setter is setHidenInProducts; the value is
					// stored as raw text.
					option.setHidenInProducts(parser.getText());                    
				}
				else if(parser.getName().equals("ShowInProducts")){
					parser.next();
					option.setShowInProducts(parser.getText());                   
				}                       

				break;
			case XmlPullParser.END_TAG:        

				// The end of the wrapper commits the Option. Clearing the reference ensures the
				// next wrapper builds a separate object instead of mutating one already added.
				if(parser.getName().equals("getOptionsByGroupIDResult")){
					options.add(option);
					option = null;
				}
				break;
			}
			// Steps past the current event. When a field's inner next() landed on its text, this
			// moves to that field's end tag, which the switch ignores.
			eventType = parser.next();
		}
		// Options come back in the order their wrapper elements close in the document.
		return options;
	}

}
