/*
 * Reads an XML string of SetMeal elements into a list of CategorySetMeal objects in one
 * pull-parser pass. The list is made at the document start, and each SetMeal start tag opens a new
 * object. Recognised field tags inside it copy their text onto that object, and the SetMeal end
 * tag appends the object and clears the reference. Flags come in two encodings: Type and NotShow
 * use Boolean.parseBoolean, while DelInd, Valid, EditOnHold and NonDiscount count only the text
 * "1" as true. Field tags must sit inside a SetMeal element, where the current object is non-null.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.CategorySetMeal;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategorySetMealParser 
{
	/**
	 * Malformed numbers in ID, Price or the other numeric fields throw an unchecked
	 * NumberFormatException, which aborts the parse with no partial list.
	 */
	public static List<CategorySetMeal> parse(String xml) throws IOException, XmlPullParserException
	{
		// step 0: creates a new parser
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		
		// step 1: tracks current position inside the XML file
		int eventType = parser.getEventType();
		
		// step 2: initialize objects
		List<CategorySetMeal> list = null;
		// Holds the set meal currently being filled; it is null outside a SetMeal element.
		CategorySetMeal setMeal= null;
		
		// step 3: loop through the XML file 
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					// step 3.1:  check current event type
					switch(eventType)
					{
						// if we are at the begin of the file -> we create a new list
						case XmlPullParser.START_DOCUMENT:
							list = new ArrayList<CategorySetMeal>();
							break;
						// if we find an opening tag 
					case  XmlPullParser.START_TAG:
						// A SetMeal start tag seen before the previous one ends drops the
						// unfinished object.
						if (parser.getName().equals("SetMeal"))
						{
							 setMeal = new CategorySetMeal();
						}
						// each xml element we parse the tag and get the inner text, check for null entries and finally we place the parsed data in to our set meal object
						else if (parser.getName().equals("ID"))
						{
							// Steps onto the element's text. For an empty element, the parser is
							// on the end tag instead and getText() returns null, which the check
							// below treats as absent.
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
								setMeal.setiD((Integer.parseInt(value)));
						}
						else if (parser.getName().equals("CategoryID"))
						{
							parser.next();
							String value =  parser.getText();
							// Text fields without a check, like this one, store null when the
							// element is empty.
							setMeal.setCategoryID(value);
						}
						else if (parser.getName().equals("Name"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setName(value);
						}
						else if (parser.getName().equals("Name2"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setName2(value);
						}
						else if (parser.getName().equals("ShortName"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setShortName(value);
						}
						else if (parser.getName().equals("emenuItemName"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setEmenuItemName(value);
						}
						else if (parser.getName().equals("Price"))
						{
							parser.next();
							String value =  parser.getText();
							// Parsed as a double, so "12.50" becomes 12.5; empty text leaves the
							// price unset.
							if (value != null && !value.equals(""))
							setMeal.setPrice(Double.parseDouble(value));
						}
						else if (parser.getName().equals("Type"))
						{
							parser.next();
							String value =  parser.getText();
							// "true" in any letter case gives true, but "1" gives false here,
							// unlike DelInd and Valid below.
							if (value != null && !value.equals(""))
							setMeal.setType(Boolean.parseBoolean(value));
						}
						else if (parser.getName().equals("Sequence"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setSequence(Integer.parseInt(value));
						}
						else if (parser.getName().equals("AvailableSchemaID"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setAvailableSchemaID(value);
						}
						else if (parser.getName().equals("DiscountSchemaID"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setDiscountSchemaID(Integer.parseInt(value));
						}
						else if (parser.getName().equals("PresetDiscountID"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setPresetDiscountID(Integer.parseInt(value));
						}
						else if (parser.getName().equals("TimeSlotID"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setTimeSlotID(Integer.parseInt(value));
						}
						else if (parser.getName().equals("NotShow"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setNotShow(Boolean.parseBoolean(value));
						}
						else if (parser.getName().equals("DelInd"))
						{
							parser.next();
							String value =  parser.getText();
							// Only the exact text "1" counts as true; "0", "true" or anything else
							// gives false.
							if (value != null && !value.equals(""))
							setMeal.setDelInd(
									value.equals("1"));
						}
						else if (parser.getName().equals("PosItemID"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setPosItemID(value);
						}
						else if (parser.getName().equals("Valid"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setValid(
									value.equals("1"));
						}
						else if (parser.getName().equals("EditOnHold"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setEdit_on_hold(value.equals("1"));
						}
						else if (parser.getName().equals("NonDiscount"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setNon_discount(value.equals("1"));
						}
						else if (parser.getName().equals("ServiceChargeType"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setServiceChargeType(Integer.parseInt(value));
						}
						else if (parser.getName().equals("GstType"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setGstType(Integer.parseInt(value));
						}
						else if (parser.getName().equals("Priority"))
						{
							parser.next();
							String value =  parser.getText();
							if (value != null && !value.equals(""))
							setMeal.setPriority((Integer.parseInt(value)));
						}
						else if (parser.getName().equals("MixMatch"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setMixMatch((value));
						}
						else if (parser.getName().equals("RCategoryID"))
						{
							parser.next();
							String value =  parser.getText();
							setMeal.setrCategoryID((value));
						}
						break;
					case  XmlPullParser.END_TAG:
						if (parser.getName().equals("SetMeal"))
						{
							// Appended only on its closing tag, so an unclosed SetMeal is left out
							// of the result.
							list.add(setMeal);
							 setMeal = null;
						}
						break;
					}
					
					// step 3.2: iterate to the next event
					eventType = parser.next();
				}
				
				// Empty, not null, when no SetMeal elements appear, since the START_DOCUMENT pass
				// runs first.
				return list;
             }
	}
