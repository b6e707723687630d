/*
 * Turns an XML string of Category elements into a list of Category objects using Android's pull
 * parser, in a single pass over the event stream. The document start creates the list, and a
 * Category start tag creates a fresh object. Each recognised field tag then copies its text into
 * that object, and the Category end tag appends the object to the list. Field tags are only valid
 * inside a Category element, since the current object is null before the first Category start tag
 * and after each Category end tag. Unknown tags are ignored, and a repeated field tag overwrites
 * the earlier value.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Category;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// parser for categories
public class CategoryParser 
{
	/**
	 * Number fields go through Integer.parseInt, so non-numeric text throws an unchecked
	 * NumberFormatException. A date that does not match the pattern throws ParseException. Either
	 * one aborts the whole parse, and no partial list is returned.
	 */
	public static List<Category> parse(String xml) throws IOException, ParseException, XmlPullParserException
	{
		// step 0: creates a new parser
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		
		// step 1: tracks current position inside the XML file
		int eventType = parser.getEventType();
		
		// step 2: initialize objects
		List<Category> list = null;
		// Holds the Category being filled between its start and end tags; it is null outside them.
		Category category = null;
		
		// tool to parse date time from string
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		// step 3: loop through the XML file 
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			// step 3.1:  check current event type
			switch(eventType)
			{
				// if we are at the begin of the file -> we create a new list
				case XmlPullParser.START_DOCUMENT:
					// A freshly set-up pull parser reports START_DOCUMENT, so this runs on the
					// first pass; without it the list would stay null and the first Category end
					// tag would throw.
					list = new ArrayList<Category>();
					break;
				// if we find an opening tag 
				case XmlPullParser.START_TAG:
					// Tag names are matched exactly and case-sensitively, so a tag named
					// "category" falls through and is ignored.
					if(parser.getName().equals("Category"))
					{
						// A Category start tag seen before the previous one has closed replaces
						// the unfinished object, which is then lost.
						category = new Category();
					}	
					// each xml element we parse the tag and get the inner text, check for null entries and finally we place the parsed data in to our category object
					else if (parser.getName().equals("ActionBy"))
					{
						// Advancing one event moves onto the element's text. For an empty element
						// such as <ActionBy/>, it lands on the end tag instead, where getText()
						// gives null. The loop's own next() then skips that end tag, which does
						// not matter because only the Category end tag is acted on.
						parser.next();
						String value =  parser.getText();
						// ActionBy, AlternateName and CategoryIconPhoto are stored without a null
						// check, so an empty element sets the field to null.
						category.setActionBy(value);
					}
					else if (parser.getName().equals("AlternateName"))
					{
						parser.next();
						String value =  parser.getText();
						category.setAlternateName(value);
					}
					else if (parser.getName().equals("CategoryIconPhoto"))
					{
						parser.next();
						String value =  parser.getText();
						category.setCategoryIconPhoto(value);
					}
					else if (parser.getName().equals("create_timestamp"))
					{
						parser.next();
						String value =  parser.getText();
						// Empty or missing text leaves the field as Category's constructor set it,
						// instead of failing.
						if(value != null && !value.equals(""))
						{
							// The pattern expects year-month-day, a literal T, then
							// hour:minute:second, read in the device's default time zone.
							// DateFormat.parse(String) may stop before the end of the text, so
							// trailing fractional seconds are ignored, but a missing seconds part
							// throws ParseException.
							category.setcreate_timestamp(formatter.parse(value));
						}
					}
					else if (parser.getName().equals("CreatedDate"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setCreatedDate(formatter.parse(value));
						}
					}
					else if (parser.getName().equals("delete_timestamp"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setdelete_timestamp(formatter.parse(value));
						}
					}
					else if (parser.getName().equals("DelInd"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							// Boolean.parseBoolean returns true only for "true" in any letter
							// case, so "True" gives true while "1" gives false.
							Boolean del = Boolean.parseBoolean(value); 
							category.setDelInd(del);
						}
					}
					else if (parser.getName().equals("DiscountSchemaID"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							// Non-numeric text such as "12a" throws NumberFormatException out of
							// parse.
							category.setDiscountSchemaID(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("DisplayPhoto"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							Boolean display = Boolean.parseBoolean(value);
							category.setDisplayPhoto(display);
						}
					}
					else if (parser.getName().equals("DisplaySidePhoto"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							Boolean display = Boolean.parseBoolean(value);
							category.setDisplaySidePhoto(display);
						}
					}
					else if (parser.getName().equals("GroupID"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setGroupID(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("ID"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setID(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("IconPhoto"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setIconPhoto(value);
						}
					}
					else if (parser.getName().equals("isFeedback"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setisFeedback(Boolean.parseBoolean(value));
						}
					}
					else if (parser.getName().equals("isOnlyForMembership"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setisOnlyForMembership(Boolean.parseBoolean(value));
						}
					}
					else if (parser.getName().equals("isSetMeal"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							// Unlike the other flags, this one is numeric: "1" gives true, and
							// every other text, including "true", gives false.
							if (value.equals("1"))
								category.setisSetMeal(true);
							else
								category.setisSetMeal(false);
						}
					}
					else if (parser.getName().equals("isWebView"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setisWebView(Boolean.parseBoolean(value));
						}
					}
					else if (parser.getName().equals("ItemAvaliableSchemaID"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							// Kept as raw text, whereas DiscountSchemaID is parsed as an integer.
							category.setItemAvaliableSchemaID(value);
						}
					}
					else if (parser.getName().equals("MaxNoOfOrder"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setMaxNoOfOrder(Boolean.parseBoolean(value));
						}
					}
					else if (parser.getName().equals("Name"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setName(value);
						}
					}
					else if (parser.getName().equals("NumberOfColumns"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setNumberOfColumns(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("ParentID"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setParentID(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("Photo"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setPhoto(value);
						}
					}
					else if (parser.getName().equals("POS"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setPOS(Boolean.parseBoolean(value));
						}
					}
					else if (parser.getName().equals("PresetDiscountID"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setPresetDiscountID(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("QuickKey"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setQuickKey(value);
						}
					}
					else if (parser.getName().equals("Sequence"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setSequence(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("ShowInProducts"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setShowInProducts(value);
						}
					}
					else if (parser.getName().equals("Thumbnail"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setThumbnail(value);
						}
					}
					else if (parser.getName().equals("Type"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setType(Integer.parseInt(value));
						}
					}
					else if (parser.getName().equals("update_timestamp"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setupdate_timestamp(formatter.parse(value));
						}
					}
					else if (parser.getName().equals("UpdatedDate"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setUpdatedDate(formatter.parse(value));
						}
					}
					else if (parser.getName().equals("URL"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setURL(value);
						}
					}
					else if (parser.getName().equals("Valid"))
					{
						parser.next();
						String value =  parser.getText();
						if(value != null && !value.equals(""))
						{
							category.setValid(Boolean.parseBoolean(value));
						}
					}
					break;	
				case XmlPullParser.END_TAG:	
					if(parser.getName().equals("Category"))
					{
						// The object is appended only when its closing tag is seen, so a Category
						// left unclosed at the end of the document is not returned.
						list.add(category);
						// After this reset, a field tag that appears before the next Category
						// start would throw NullPointerException.
						category = null;
					}
					break;
			}
			
			// step 3.2: iterate to the next event
			eventType = parser.next();
		}
		
		// Empty when the input has no Category elements, and not null, because the parser begins
		// at START_DOCUMENT.
		return list;
	}
}
