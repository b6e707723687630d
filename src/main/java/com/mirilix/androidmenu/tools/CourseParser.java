/*
 * Reads an XML string of Course elements into a list of Course objects, one per element, in
 * document order. A Course start tag creates the object and known child tags set its fields from
 * their text. The Course end tag appends the object and resets the current reference to null.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Course;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CourseParser {

	/**
	 * Returns an empty list when no Course element is present. Non-numeric text in an integer
	 * field throws NumberFormatException, and malformed XML throws XmlPullParserException.
	 */
	public static List<Course> parse(String xml) throws IOException,
			XmlPullParserException {
		List<Course> courseItemList = null;
		Course course = null;
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(new StringReader(xml));

		int eventType = parser.getEventType();
		String text = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// Runs once, as the first event after setInput, so the list is non-null when the first
			// Course closes.
			case XmlPullParser.START_DOCUMENT:
				courseItemList = new ArrayList<Course>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("Course")) {
					course = new Course();
				} else if (parser.getName().equals("ID")) {
					// next() moves to the element's text. An empty element leaves the parser on
					// its end tag, where getText() is null, so the setter is skipped.
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setID(Integer.parseInt(text));
				} else if (parser.getName().equals("Name")) {
					eventType = parser.next();
					// Set without the empty check, so an empty Name stores null; AlternateName
					// below behaves the same way.
					course.setName(parser.getText());
					text = parser.getText();
				} else if (parser.getName().equals("AlternateName")) {
					eventType = parser.next();
					course.setAlternateName(parser.getText());

				} else if (parser.getName().equals("NoOfChoice")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setNoOfChoice(Integer.parseInt(text));
				} else if (parser.getName().equals("MinChoice")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setMinChoice(Integer.parseInt(text));
				} else if (parser.getName().equals("MaxChoice")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setMaxChoice(Integer.parseInt(text));
				} else if (parser.getName().equals("DependOtherCourse")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setDependOtherCourse(Integer.parseInt(text));
				} else if (parser.getName().equals("NotShow")) {
					eventType = parser.next();
					text = parser.getText();
					// Only "true" in any letter case gives true, so "1" gives false.
					if (text != null && !text.equals(""))
						course.setNotShow(Boolean.parseBoolean(text));
				} else if (parser.getName().equals("IncludePleaseSelect")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setIncludePleaseSelect(Integer.parseInt(text));
				} else if (parser.getName().equals("DelInd")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setDelind(Integer.parseInt(text));
				} else if (parser.getName().equals("RestaurantID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setRestaurantID(Integer.parseInt(text));
				} else if (parser.getName().equals("SetMealID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setSetMealID(Integer.parseInt(text));
				} else if (parser.getName().equals("sequence")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						course.setSequence(Integer.parseInt(text));
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("Course")) {
					// A Course is added only at its own end tag. After clearing, any child tag
					// that appears before the next Course start tag hits a null reference.
					courseItemList.add(course);
					course = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return courseItemList;
	}
}
