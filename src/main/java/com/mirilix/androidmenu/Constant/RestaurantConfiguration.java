/*
 * Holds fixed restaurant feature settings as Integer constants, each 1 or 0, readable without an
 * instance.
 */
package com.mirilix.androidmenu.Constant;

public class RestaurantConfiguration {

    public static final Integer needLogin = 1;
    public static final Integer usePoint = 0;
    public static final Integer qrCode = 1;
    public static final Integer selectArrivalTime = 1;
    public static final Integer gpsChecking = 1;
    public static final Integer onlinePayment = 0;
}
