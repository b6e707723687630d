/*
 * Lists the device permissions the app names, as enum constants.
 */
package com.mirilix.androidmenu.Constant;

public enum AndroidPermission {
    LOCATION,
    CALL,
    SMS,
    READ_SMS,
    READ_CONTACTS,
    CAMERA,
    WRITE_EXTERNAL_STORAGE
}
