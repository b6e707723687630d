/*
 * Declares two public string constants whose values are their own camel-case names.
 */
package com.mirilix.androidmenu.gcm;

public class QuickstartPreferences {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
