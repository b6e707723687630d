/*
 * Groups the integer result codes the app compares server and local responses against, all as
 * public static final ints so they can be read without an instance. Values cluster by range:
 * 30000s for registration, login and contact checks, 20000s for order, bill and profile updates,
 * 40000s for one-time passwords, and 60000s for password reset, order cancellation, contact and
 * membership results.
 */
package com.mirilix.androidmenu.Constant;

public class ErrorCode {

    public static final int ErrorCodeViewOrder = 1;


    /**
     * The Facebook-user codes sit in the same 30000 range as plain registration and login, so a
     * code alone tells which flow produced it.
     */
    public static final int RegisterFBUserFailed=30009;
    public static final int New_FBUser=30012;
    public static final int RegisterUserFailed=30013;
    public static final int RegistrationFBIsSuccessful=30019;
    public static final int RegistrationIsSuccessful=30018;
    public static final int Exception=30000;
    public static final int JsonException=30001;
    public static final int LoginWithFBIDFailed=30011;





    public static final int LoginFailed = 30008;
    public static final int CheckContactFailed = 30002;

    public static final int LoginSessionFailed = 30010;


    /**
     * SendOrderFailed and UpdateProfileFailed share 20001, so a check against one of them also
     * matches the other.
     */
    public static final int SendOrderFailed = 20001;
    public static final int CallForBillFailed = 20009;

    public static final int UpdateProfileFailed = 20001;

    public static final int ResetPasswordSuccess = 60001;
    public static final int ResetPasswordFailed = 60002;
    public static final int CancelOrderSuccess =60005 ;
    public static final int CancelOrderFailed =60006 ;


    public static final int OTPVerifyFailed =400002 ;
    public static final int OTPGenerateFailed = 40001;
    public static final int OTPGenerated = 40003;
    public static final int OTPVerified = 40005;

    public static final int ContactExists = 60003;

    public static final int NoTranscationFound =60007;
    public static final int MemberSuspended = 60008;
}
