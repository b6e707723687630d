/*
 * Turns an XML string of PLU records into a list of PLU objects in one forward pass of an Android
 * pull parser. A PLU start tag opens a new object. Each recognised child tag then reads the text
 * that follows it into the matching field, converting it to int, double or boolean where the
 * setter needs that type. The PLU end tag appends the finished object to the list. The object in
 * progress is the only state carried from one event to the next, so every field tag must appear
 * inside a PLU element.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.PLU;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields and only one static method, and each call builds its own parser and list, so calls
 * share nothing.
 */
public class PLUParser {

    /**
     * Throws XmlPullParserException on malformed XML. It also throws the unchecked
     * NumberFormatException when a numeric tag holds text that is not a number, such as
     * <Price>abc</Price>. In either case no partial list is returned.
     */
    public static List<PLU> parse(String xmlPLUs) throws IOException, XmlPullParserException {
        // Stays null until the START_DOCUMENT event, which a freshly set input reports first, so
        // the list exists before any end tag adds to it.
        List<PLU> PLUs = null;
        XmlPullParser parser = Xml.newPullParser();
        // The whole document is already in memory as a string, so the reader does no I/O of its
        // own.
        parser.setInput(new StringReader(xmlPLUs));
        // The loop handles the current event before fetching the next one, so this first
        // START_DOCUMENT event is processed too.
        int eventType = parser.getEventType();
        PLU currentPLU = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    PLUs = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // A second PLU start before the previous end tag replaces the unfinished
                    // object, and that object is never added.
                    if (name.equals("PLU")) {
                        currentPLU = new PLU();
                    } else if (name.equals("ID")) {
                        // Each field branch steps one event past its start tag. For <ID>42</ID>
                        // that is the TEXT event "42". For an empty element it is the END_TAG,
                        // which carries no value, hence the null and empty check. The extra step
                        // is harmless: the next() at the bottom of the loop then lands on, or
                        // moves past, the child's end tag, and only the PLU end tag is acted on.
                        parser.next();
                        String value = parser.getText();
                        // A missing or blank value leaves the field at whatever the PLU object
                        // already holds.
                        if (value != null && !value.equals("")) {
                            // Integer.parseInt takes the text exactly as given, so " 42" with
                            // spaces or "42.0" throws NumberFormatException and aborts the whole
                            // parse.
                            currentPLU.setID(Integer.parseInt(value));
                        }
                    } else if (name.equals("PLUTypeID")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Like ID, this is an integer id. Every int field below follows the
                            // same check-then-parseInt pattern.
                            currentPLU.setPLUTypeID(Integer.parseInt(value));
                        }
                    } else if (name.equals("RItemID")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setRItemID(Integer.parseInt(value));
                        }
                    } else if (name.equals("Price")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Double.parseDouble turns "12.50" into 12.5. It also accepts exponent
                            // forms such as "1e2", and, unlike Integer.parseInt, it tolerates
                            // surrounding whitespace.
                            currentPLU.setPrice(Double.parseDouble(value));
                        }
                    } else if (name.equals("PriceText")) {
                        parser.next();
                        // String fields skip the empty check and store getText() directly, so an
                        // empty element can set the field to null rather than keep its earlier
                        // value.
                        currentPLU.setPriceText(parser.getText());
                    } else if (name.equals("MembershipPoints")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setMembershipPoints(Integer.parseInt(value));
                        }
                    } else if (name.equals("SellByMeasure")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case.
                            // "1", "yes" or "true " with a trailing space all give false, and it
                            // never throws.
                            currentPLU.setSellByMeasure(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("AvailableSchemaID")) {
                        parser.next();
                        currentPLU.setAvailableSchemaID(parser.getText());
                    } else if (name.equals("DiscountSchemaID")) {
                        parser.next();
                        currentPLU.setDiscountSchemaID(parser.getText());
                    } else if (name.equals("PresetDiscountID")) {
                        parser.next();
                        currentPLU.setPresetDiscountID(parser.getText());
                    } else if (name.equals("PosItemID")) {
                        parser.next();
                        currentPLU.setPosItemID(parser.getText());
                    } else if (name.equals("Thumbnail")) {
                        parser.next();
                        currentPLU.setThumbnail(parser.getText());
                    } else if (name.equals("Photo")) {
                        parser.next();
                        currentPLU.setPhoto(parser.getText());
                    } else if (name.equals("OptionGroupIDs")) {
                        parser.next();
                        currentPLU.setOptionGroupIDs(parser.getText());
                    } else if (name.equals("TimeSlotID") || name.equals("TImeSlotID")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setTimeSlotID(Integer.parseInt(value));
                        }
                    } else if (name.equals("PortionSizeID")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setPortionSizeID(Integer.parseInt(value));
                        }
                    } else if (name.equals("Sequence")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Stored as an int; the parser keeps the PLU objects in document order
                            // and does not sort by this value.
                            currentPLU.setSequence(Integer.parseInt(value));
                        }
                    } else if (name.equals("Valid")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setValid(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("NotShow")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setNotShow(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("Deliverable")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setDeliverable(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("AdditionalPosItemID")) {
                        parser.next();
                        currentPLU.setAdditionalPosItemID(parser.getText());
                    } else if (name.equals("minQty")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Quantity limits are doubles, so fractional values such as "0.5" for
                            // minQty parse without error. The same holds for maxQty and stepQty
                            // below.
                            currentPLU.setminQty(Double.parseDouble(value));
                        }
                    } else if (name.equals("maxQty")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setmaxQty(Double.parseDouble(value));
                        }
                    } else if (name.equals("stepQty")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setstepQty(Double.parseDouble(value));
                        }
                    } else if (name.equals("uom")) {
                        parser.next();
                        currentPLU.setuom(parser.getText());
                    } else if (name.equals("non_discount")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setnon_discount(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("Printer1")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Printer1 to Printer5 are five separate int fields, each filled only
                            // when its own tag is present and non-empty.
                            currentPLU.setPrinter1(Integer.parseInt(value));
                        }
                    } else if (name.equals("Printer2")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setPrinter2(Integer.parseInt(value));
                        }
                    } else if (name.equals("Printer3")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setPrinter3(Integer.parseInt(value));
                        }
                    } else if (name.equals("Printer4")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setPrinter4(Integer.parseInt(value));
                        }
                    } else if (name.equals("Printer5")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setPrinter5(Integer.parseInt(value));
                        }
                    } else if (name.equals("AutoAdd")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setAutoAdd(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("AddOnPax")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setAddOnPax(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("EditOnHold")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setEditOnHold(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("InventoryCount")) {
                        parser.next();
                        // Kept as raw text, not converted to a number.
                        currentPLU.setInventoryCount(parser.getText());
                    } else if (name.equals("ServiceCharge")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setServiceCharge(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("Tax")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Tax is kept as text but, unlike the other string fields, it is set
                            // only when non-empty.
                            currentPLU.setTax(value);
                        }
                    } else if (name.equals("QuickKey")) {
                        parser.next();
                        currentPLU.setQuickKey(parser.getText());
                    } else if (name.equals("hasCourses")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.sethasCourses(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("TimeRequired")) {
                        parser.next();
                        currentPLU.setTimeRequired(parser.getText());
                    } else if (name.equals("ERPID")) {
                        parser.next();
                        currentPLU.setERPID(parser.getText());
                    } else if (name.equals("measure")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // measure is parsed as an int while the related unit tag below stays
                            // as text.
                            currentPLU.setmeasure(Integer.parseInt(value));
                        }
                    } else if (name.equals("unit")) {
                        parser.next();
                        currentPLU.setunit(parser.getText());
                    } else if (name.equals("cost")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Parsed as a double, with the same whitespace tolerance as Price.
                            currentPLU.setcost(Double.parseDouble(value));
                        }
                    } else if (name.equals("RCategoryID")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setRCategoryID(Integer.parseInt(value));
                        }
                    } else if (name.equals("ShowAsCourseItem")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setShowAsCourseItem(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("InventoryCountAlert")) {
                        parser.next();
                        currentPLU.setInventoryCountAlert(parser.getText());
                    } else if (name.equals("MaxNoOfOrder")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPLU.setMaxNoOfOrder(Boolean.parseBoolean(value));
                        }
                    } else if (name.equals("Courses")) {
                        parser.next();
                        currentPLU.setCourses(parser.getText());
                    } else if (name.equals("delta")) {
                        parser.next();
                        // Stored as raw text.
                        currentPLU.setDelta(parser.getText());
                    }

                    // Tags not matched above, including the root element, fall through with no
                    // effect.
                    break;

                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only the PLU end tag matters here. Field end tags, whether reached here or
                    // skipped by a branch's inner next() call, are ignored.
                    if (name.equals("PLU")) {
                        // Adds the object built since the matching start tag. An end tag with no
                        // matching start would add null.
                        PLUs.add(currentPLU);
                        currentPLU = null;
                    }
                    break;
            }
            // The loop stops at END_DOCUMENT. A truncated document makes this call throw
            // XmlPullParserException instead.
            eventType = parser.next();
        }
        // Input with no PLU elements yields an empty list, not null.
        return PLUs;
    }

}
