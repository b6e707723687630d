/*
 * Turns an XML string of payment types into a list of PaymentType objects in one forward pass of
 * an Android pull parser. A Payment start tag opens a new object, and each recognised child tag
 * copies the text that follows it into a field. Every value is stored as text, with no type
 * conversion. The Payment end tag appends the object to the list, so field tags must sit inside a
 * Payment element.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.PaymentType;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentTypeParser {

    /**
     * Throws XmlPullParserException on malformed XML. Because nothing is parsed as a number, field
     * content itself cannot cause an exception.
     */
    public static List<PaymentType> parse(String xmlPaymentTypes) throws IOException, XmlPullParserException {
        // Created on the START_DOCUMENT event, which a freshly set input reports first, so it
        // exists before the first Payment end tag.
        List<PaymentType> PaymentTypes = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xmlPaymentTypes));
        int eventType = parser.getEventType();
        PaymentType currentPaymentType = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    PaymentTypes = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // A second Payment start before the previous end tag replaces the unfinished
                    // object, and that object is never added.
                    if (name.equals("Payment")) {
                        currentPaymentType = new PaymentType();
                    } else if (name.equals("ID")) {
                        // Steps from the start tag to the text inside it. For an empty element
                        // this lands on the end tag instead, which carries no text, hence the null
                        // and empty check. The bottom-of-loop next() then moves past the child's
                        // end tag, which is ignored anyway.
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setId(value);
                        }
                    } else if (name.equals("payType")) {
                        // payType and Name both fill the name field, so whichever appears later in
                        // a Payment wins. With <payType>Cash</payType> followed by
                        // <Name>Card</Name>, the name ends up "Card".
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setName(value);
                        }
                    } else if (name.equals("Name")) {
                        parser.next();
                        // Unlike payType, Name is stored without the empty check, so an empty Name
                        // element after a payType can overwrite the name with null.
                        currentPaymentType.setName(parser.getText());
                    } else if (name.equals("restaurantID")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setRestaurantId(value);
                        }
                    } else if (name.equals("Sequence")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setSequence(value);
                        }
                    } else if (name.equals("create_timestamp")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Timestamps are kept as the raw strings from the XML; no date format
                            // is applied.
                            currentPaymentType.setCreateTimestamp(value);
                        }
                    } else if (name.equals("update_timestamp")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setUpdateTimestamp(value);
                        }
                    } else if (name.equals("delete_timestamp")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setDeleteTimestamp(value);
                        }
                    } else if (name.equals("Rounding")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // Flag-like fields such as Rounding, PopDrawer and Exact are stored as
                            // the literal text, for example "true" or "1". Any interpretation is
                            // left to PaymentType's users.
                            currentPaymentType.setRounding(value);
                        }
                    } else if (name.equals("PopDrawer")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setPopDrawer(value);
                        }
                    } else if (name.equals("AskCardNo")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setAskCardNo(value);
                        }
                    } else if (name.equals("Exact")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setExact(value);
                        }
                    } else if (name.equals("isGrouped")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setIsGrouped(value);
                        }
                    } else if (name.equals("NeedSignature")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setNeedSignature(value);
                        }
                    } else if (name.equals("ERPID")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setERPId(value);
                        }
                    } else if (name.equals("PrintTimes")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            // PrintTimes is also kept as text, so a value like "2" is not checked
                            // to be a number here.
                            currentPaymentType.setPrintTimes(value);
                        }
                    } else if (name.equals("NotShow")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setNotShow(value);
                        }
                    } else if (name.equals("PMEnabled")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setPMEnabled(value);
                        }
                    } else if (name.equals("FixedValue")) {
                        parser.next();
                        String value = parser.getText();
                        if (value != null && !value.equals("")) {
                            currentPaymentType.setFixedValue(value);
                        }
                    }
                    // Tags not matched above, including the root element, are ignored.
                    break;

                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only the Payment end tag adds an object. A Payment end tag with no start
                    // would add null.
                    if (name.equals("Payment")) {
                        PaymentTypes.add(currentPaymentType);
                        currentPaymentType = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Input with no Payment elements yields an empty list.
        return PaymentTypes;
    }

}
