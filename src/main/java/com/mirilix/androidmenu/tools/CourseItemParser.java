/*
 * Builds a list of CourseItem objects from an XML string, one per CourseItem element, in document
 * order. A CourseItem start tag opens a new object, each known child tag has its text converted by
 * type and set on it, and the CourseItem end tag appends it and clears the current reference.
 * Numeric fields go through Integer.parseInt or Double.parseDouble and flags through
 * Boolean.parseBoolean. Names, image paths and some IDs are kept as raw text. Child tags outside a
 * CourseItem element find the current object null.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.CourseItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CourseItemParser {
	/**
	 * Returns an empty list when the XML holds no CourseItem element. Malformed XML raises
	 * XmlPullParserException, and non-numeric text in a numeric field raises
	 * NumberFormatException.
	 */
	public static List<CourseItem> parse(String xml) throws IOException,
			XmlPullParserException {

		String text = null;
		List<CourseItem> courseItemList = new ArrayList<CourseItem>();
		CourseItem courseItem = null;
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event after setInput, so this replaces the list
				// created above with a fresh one before any item is added.
				courseItemList = new ArrayList<CourseItem>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("CourseItem")) {
					courseItem = new CourseItem();
				} else if (parser.getName().equals("ID")) {
					// Moves onto the element's text. If the element is empty, the parser sits on
					// the end tag and getText() returns null, so the guard leaves the field at the
					// CourseItem default.
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setID(Integer.parseInt(text));
				} else if (parser.getName().equals("CourseID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setCourseID(Integer.parseInt(text));
				} else if (parser.getName().equals("PLUID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setpLUID(Integer.parseInt(text));
				} else if (parser.getName().equals("Price_override")) {
					eventType = parser.next();
					text = parser.getText();
					// Decimal text such as "3.5" becomes 3.5, and an integer like "3" also parses,
					// giving 3.0.
					if (text != null && !text.equals(""))
						courseItem.setPriceOverride(Double.parseDouble(text));
				} else if (parser.getName().equals("PosItemID_override")) {
					eventType = parser.next();
					// There is no empty check here, so an empty element stores null rather than
					// leaving the field untouched. The same holds for every other field set
					// directly from getText().
					courseItem.setPosItemIDOverride(parser.getText());
				} else if (parser.getName().equals("Sequence")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setSequence(Integer.parseInt(text));
				} else if (parser.getName().equals("courseitemNotShow")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setCourseitemNotShow(Boolean
								.parseBoolean(text));
				} else if (parser.getName().equals("SetMealID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setSetMealID(Integer.parseInt(text));
				} else if (parser.getName().equals("pluPosItemID")) {
					eventType = parser.next();
					courseItem.setPluPosItemID(parser.getText());
				} else if (parser.getName().equals("pluPrice")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluPrice(Double.parseDouble(text));
				} else if (parser.getName().equals("pluAvailableSchemaID")) {
					eventType = parser.next();
					text = parser.getText();
					// Kept as a string, while the neighbouring pluDiscountSchemaID is parsed to an
					// integer.
					if (text != null && !text.equals(""))
						courseItem.setPluAvailableSchemaID(text);
				} else if (parser.getName().equals("pluDiscountSchemaID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluDiscountSchemaID(Integer
								.parseInt(text));
				} else if (parser.getName().equals("pluPresetDiscountID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluPresetDiscountID(Integer
								.parseInt(text));
				} else if (parser.getName().equals("pluTimeSlotID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluTimeSlotID(Integer.parseInt(text));
				} else if (parser.getName().equals("pluOptionGroupIDs")) {
					eventType = parser.next();
					courseItem.setPluOptionGroupIDs(parser.getText());
				} else if (parser.getName().equals("pluAdditionalPosItemID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluAdditionalPosItemID(Integer
								.parseInt(text));
				} else if (parser.getName().equals("pluValid")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluValid(Boolean.parseBoolean(text));
				} else if (parser.getName().equals("pluNotShow")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluNotShow(Boolean.parseBoolean(text));
				} else if (parser.getName().equals("pluShowAsCourseItem")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setPluShowAsCourseItem(Boolean
								.parseBoolean(text));
				} else if (parser.getName().equals("minQty")) {
					eventType = parser.next();
					text = parser.getText();
					// minQty, maxQty and stepQty are stored as doubles, so fractional quantities
					// such as 0.5 are kept.
					if (text != null && !text.equals(""))
						courseItem.setMinQty(Double.parseDouble(text));
				} else if (parser.getName().equals("maxQty")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setMaxQty(Double.parseDouble(text));
				} else if (parser.getName().equals("stepQty")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setStepQty(Double.parseDouble(text));
				} else if (parser.getName().equals("portionsizeName")) {
					eventType = parser.next();
					courseItem.setPortionSizeName(parser.getText());
				} else if (parser.getName().equals("portionsizeAlternateName")) {
					eventType = parser.next();
					courseItem.setPortionsizeAlternateName(parser.getText());
				} else if (parser.getName().equals("riItemAvailableSchemaID")) {
					eventType = parser.next();
					courseItem.setRiItemAvailableSchemaID(parser.getText());
				} else if (parser.getName().equals("riDiscountSchemaID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setRiDiscountSchemaID(Integer
								.parseInt(text));
				} else if (parser.getName().equals("riPresetDiscountID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setRiPresetDiscountID(Integer
								.parseInt(text));
				} else if (parser.getName().equals("riValid")) {
					eventType = parser.next();
					text = parser.getText();
					// Parsed as an integer, unlike pluValid and riNotShow, so this element must
					// hold numeric text such as 0 or 1; "true" would throw NumberFormatException.
					if (text != null && !text.equals(""))
						courseItem.setRiValid(Integer
						.parseInt(text));
				} else if (parser.getName().equals("riNotShow")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						courseItem.setRiNotShow(Boolean.parseBoolean(text));
				} else if (parser.getName().equals("itemName")) {
					eventType = parser.next();
					courseItem.setItemName(parser.getText());
				} else if (parser.getName().equals("itemName2")) {
					eventType = parser.next();
					courseItem.setItemName2(parser.getText());
				} else if (parser.getName().equals("itemShortName")) {
					eventType = parser.next();
					courseItem.setItemShortName(parser.getText());
				} else if (parser.getName().equals("itemKitchenName")) {
					eventType = parser.next();
					courseItem.setItemKitchenName(parser.getText());
				} else if (parser.getName().equals("itemDescription")) {
					eventType = parser.next();
					courseItem.setItemDescription(parser.getText());
				} else if (parser.getName().equals("itemThumbnail")) {
					eventType = parser.next();
					courseItem.setItemThumbnail(parser.getText());
				} else if (parser.getName().equals("itemPhoto")) {
					eventType = parser.next();
					courseItem.setItemPhoto(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("CourseItem")) {
					// The item joins the list only when its closing tag is reached. Clearing the
					// reference keeps later stray field tags from writing into a record already
					// added.
					courseItemList.add(courseItem);
					courseItem = null;
				}
				break;
			default:
				break;
			}
			// After a field branch, this call steps over the field's end tag. Tags with no
			// matching branch are skipped here without error.
			eventType = parser.next();
		}
		return courseItemList;
	}
}
