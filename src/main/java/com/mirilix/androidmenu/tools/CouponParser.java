/*
 * Turns an XML string of PresetVoucher records into a list of Coupon objects in one forward pass
 * of a pull parser. Each PresetVoucher start tag opens a new Coupon. Each recognised child tag has
 * its text read, converted and set on that Coupon, and the matching end tag appends the Coupon to
 * the list. The current Coupon is the only state carried between events, so child tags must sit
 * inside a PresetVoucher element.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Coupon;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CouponParser {

	/**
	 * Throws ParseException when a timestamp field does not match the date pattern. Non-numeric
	 * text in an integer or double field raises NumberFormatException instead, which is unchecked.
	 * Records come back in document order, and the list is empty when the XML has no PresetVoucher
	 * element.
	 */
	public static List<Coupon> parse(String xml) throws IOException,
			ParseException, XmlPullParserException {
		List<Coupon> couponsList = null;
		Coupon coupon = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();
		String text = null;
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// calls. It expects a date and a 24-hour time separated by one space, and it parses
		// DaysToExpire as well as all three timestamp fields.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// After setInput the first event is START_DOCUMENT, so the list exists before any
			// record is appended.
			case XmlPullParser.START_DOCUMENT:
				couponsList = new ArrayList<Coupon>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("PresetVoucher")) {
					coupon = new Coupon();
				} else if (parser.getName().equals("ID")) {
					// Steps from the field's start tag to its text event. For an empty element,
					// next() lands on the end tag instead, where getText() returns null, so the
					// guard skips the setter and the field keeps the Coupon's default.
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setID(Integer.parseInt(text));

				} else if (parser.getName().equals("Name")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals("")) {
						coupon.setName(text);
					}
				} else if (parser.getName().equals("LoyaltyGroupID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setLoyaltyGroupID(Integer.parseInt(text));
				} else if (parser.getName().equals("VoucherImage")) {
					eventType = parser.next();
					// Stored without the empty check, so an empty VoucherImage element sets null.
					coupon.setVoucherImage(parser.getText());
				} else if (parser.getName().equals("RestaurantID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setRestaurantID(Integer.parseInt(text));
				} else if (parser.getName().equals("GroupID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setGroupID(Integer.parseInt(text));
				} else if (parser.getName().equals("CampaignID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setCampaignID(text);
				} else if (parser.getName().equals("PresetDiscountID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setPresetDiscountID(Integer.parseInt(text));
				} else if (parser.getName().equals("DiscountType")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setDiscountType(Integer.parseInt(text));
				} else if (parser.getName().equals("PaymentType")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setPaymentType(Integer.parseInt(text));
				} else if (parser.getName().equals("VoucherType")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setVoucherType(Integer.parseInt(text));
				} else if (parser.getName().equals("PLUID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setPLUID(Integer.parseInt(text));
				} else if (parser.getName().equals("DaysToExpire")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setDaysToExpire(simpleDateFormat.parse(text));
				} else if (parser.getName().equals("ValidDays")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setValidDays(Integer.parseInt(text));
				} else if (parser.getName().equals("create_timestamp")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setCreate_timestamp(simpleDateFormat
								.parse(text));
				} else if (parser.getName().equals("update_timestamp")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setUpdate_timestamp(simpleDateFormat
								.parse(text));
				} else if (parser.getName().equals("delete_timestamp")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setDelete_timestamp(simpleDateFormat
								.parse(text));
				} else if (parser.getName().equals("POSItemID")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setvoucherPOSItemID(text);
				} else if (parser.getName().equals("Price")) {
					eventType = parser.next();
					text = parser.getText();
					if (text != null && !text.equals(""))
						coupon.setPrice(Double.parseDouble(text));
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("PresetVoucher")) {
					// Only here does a finished Coupon reach the list. Clearing the reference
					// keeps a stray field tag after this point from writing into a record that was
					// already added.
					couponsList.add(coupon);
					coupon = null;
				}
				break;
			default:
				break;
			}
			// Advances past the event just handled. After a field branch this skips the field's
			// end tag, which needs no handling, and unrecognised tags and their text are passed
			// over the same way.
			eventType = parser.next();
		}
		return couponsList;
	}
}
