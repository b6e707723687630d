package com.mirilix.androidmenu.Constant;

/**
 * Build-time switches that are not per-restaurant settings.
 */
public class Constant {

    /**
     * Member balance kept as credits instead of points. When true, the points returned after a QR
     * redeem are not stored or shown.
     */
    public static final boolean CREDIT_SYSTEM = false;
}
