/*
 * Holds location-related settings: an arrival confirmation message, a range, a flag for showing
 * the arrival time, an out-of-range message, a last-order hour and a maximum selection hours
 * value. The constructor starts from the field defaults and overrides each one from the JSON
 * object only when the value there is usable. All reads share one try block, so the first missing
 * or mistyped key stops every later read and leaves those fields at their defaults. The class is
 * Serializable, and the setters let callers change each value afterwards.
 */
package com.mirilix.androidmenu.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationConfig implements Serializable {
    public static final String CONFIRMARRIVALTIMEMESSAGE = "ConfirmArrivalTimeMessage";
    public static final String LASTORDER = "LastOrder";
    public static final String LOCATIONRANGE = "LocationRange";
    public static final String SHOWARRIVALTIME = "ShowArrivalTime";
    public static final String OUTOFRANGEMESSAGE = "OutOfRangeMessage";
    public static final String MAXSELECTIONHOURS = "MaxSelectionHours";

    /**
     * The defaults here survive whenever the JSON value is absent, empty, the text "null" or zero.
     */
    private String confirmArrivalTimeMessage = "Scan QR Code upon arrival";
    private double locationRange = 1000.0;
    private boolean showArrivalTime = false;
    private String outOfRangeMessage = "You are out of range.";
    /**
     * Both stay 0 unless the JSON supplies a non-null value.
     */
    private int lastOrderHour;
    private int maxSelectionHours;

    /**
     * The reads run in a fixed order: message, range, out-of-range message, show flag, last order,
     * maximum hours. For example, if ShowArrivalTime is missing, the exception is printed and
     * LastOrder and MaxSelectionHours are never read.
     */
    public LocationConfig(JSONObject jsonObject) {
        try {
            // The literal text "null" and the empty string both keep the default message.
            if (!jsonObject.getString(CONFIRMARRIVALTIMEMESSAGE).equals("null") && !jsonObject.getString(CONFIRMARRIVALTIMEMESSAGE).equals(""))
                confirmArrivalTimeMessage = jsonObject.getString(CONFIRMARRIVALTIMEMESSAGE);
            // A range of exactly 0 keeps the 1000.0 default, so {"LocationRange":0} still gives
            // 1000.0.
            if (!(jsonObject.getDouble(LOCATIONRANGE) == 0))
                locationRange = jsonObject.getDouble(LOCATIONRANGE);
            if (!jsonObject.getString(OUTOFRANGEMESSAGE).equals("null") && !jsonObject.getString(OUTOFRANGEMESSAGE).equals(""))
                outOfRangeMessage = jsonObject.getString(OUTOFRANGEMESSAGE);
            // Only the value 1 turns the flag on; any other number leaves it false.
            if (jsonObject.getInt(SHOWARRIVALTIME) == 1)
                showArrivalTime = true;
            // Checks for JSON null first and then for the text "null", so only a real value is
            // read as an int.
            if (!jsonObject.isNull(LASTORDER) && !jsonObject.getString(LASTORDER).equals("null"))
                lastOrderHour = jsonObject.getInt(LASTORDER);
            if (!jsonObject.isNull(MAXSELECTIONHOURS) && !jsonObject.getString(MAXSELECTIONHOURS).equals("null"))
                maxSelectionHours = jsonObject.getInt(MAXSELECTIONHOURS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     *
     * @return
     *     The confirmArrivalTimeMessage
     */
    public String getConfirmArrivalTimeMessage() {
        return confirmArrivalTimeMessage;
    }

    /**
     *
     * @param confirmArrivalTimeMessage
     *     The confirmArrivalTimeMessage
     */
    public void setConfirmArrivalTimeMessage(String confirmArrivalTimeMessage) {
        this.confirmArrivalTimeMessage = confirmArrivalTimeMessage;
    }

    /**
     *
     * @return
     *     The locationRange
     */
    public double getLocationRange() {
        return locationRange;
    }

    /**
     *
     * @param locationRange
     *     The locationRange
     */
    public void setLocationRange(double locationRange) {
        this.locationRange = locationRange;
    }

    /**
     *
     * @return
     *     The showArrivalTime
     */
    public boolean isShowArrivalTime() {
        return showArrivalTime;
    }

    /**
     *
     * @param showArrivalTime
     *     The showArrivalTime
     */
    public void setShowArrivalTime(boolean showArrivalTime) {
        this.showArrivalTime = showArrivalTime;
    }

    public String getOutOfRangeMessage() {
        return outOfRangeMessage;
    }

    public void setOutOfRangeMessage(String outOfRangeMessage) {
        this.outOfRangeMessage = outOfRangeMessage;
    }

    public int getLastOrderHour() {
        return lastOrderHour;
    }

    public void setLastOrderHour(int lastOrderHour) {
        this.lastOrderHour = lastOrderHour;
    }

    public int getMaxSelectionHours() {
        return maxSelectionHours;
    }

    public void setMaxSelectionHours(int maxSelectionHours) {
        this.maxSelectionHours = maxSelectionHours;
    }
}
