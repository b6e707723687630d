/*
 * Wraps the Android runtime-permission flow for one permission per instance. The constructor maps
 * an AndroidPermission to a manifest permission string, a request code and dialog texts, then runs
 * checkPermission at once. Depending on the API level, the current grant state, the rationale flag
 * and a stored "requested" marker, that check does one of three things: it reports success through
 * the callback, it asks the system to show its permission dialog, or it offers to open the app's
 * settings page. The system's answer only arrives when the hosting Activity forwards its
 * onRequestPermissionsResult to this same instance, which matches the request code and then
 * confirms, offers a retry or points to settings.
 */
package com.mirilix.androidmenu.tools;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.mirilix.androidmenu.Constant.AndroidPermission;
import com.mirilix.androidmenu.R;
import com.orhanobut.logger.Logger;

/**
 * use PermissionHelper.permissionHelper(Permission, Activity, callback) as a single entry to confirm if user granted permssion to app
 * Make sure callback onPermissionConfirmed() will always be called if user grants permission
 * 1, PermissionHelper.permissionHelper(AndroidPermission.LOCATION, this, null);
 * 2, override Activity's onRequestPermissionsResult, and call PermissionHelperInstance's onRequestPermissionsResult(...)
 */
public class PermissionHelper {

    /**
     * The request codes are distinct so that onRequestPermissionsResult can tell this helper's
     * answer from other requests the Activity receives. Each instance only reacts to the one code
     * chosen in its constructor.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 200;
    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 201;
    private static final int PERMISSIONS_REQUEST_SMS = 202;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 203;
    private static final int PERMISSIONS_REQUEST_CAMERA = 204;
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE = 205;
    private static final int PERMISSIONS_REQUEST_READ_SMS = 206;
    /**
     * This Activity hosts both the system permission dialog and the alert dialogs, and it must
     * forward permission results back to this instance.
     */
    private Activity mActivity;
    private String mManifestPersmission;
    private int mRequestCode;
    /**
     * Holds the text for the dialog shown after an ordinary denial; the two never-ask fields below
     * fill the settings dialog instead.
     */
    private String mDeniedMsg;
    private String mDeniedNeverAskMsg;
    private String mDeniedNeverAskTitle;

    /**
     * May be null; every call site checks it before invoking.
     */
    private PermissionAffirmativeCallback mAffirmativeCallback;

    /**
     * onPermissionConfirmed fires when the permission is held, and always on devices below Android
     * 6.0. onPermissionDenied fires only when the user presses I'M SURE in the denial dialog.
     */
    public interface PermissionAffirmativeCallback {
        void onPermissionConfirmed();
        void onPermissionDenied();
    }

    /**
     * All the work happens during construction. checkPermission can invoke the callback, show a
     * dialog or start a permission request before the constructor returns, so the callback may run
     * before the caller holds the new reference.
     */
    public PermissionHelper(AndroidPermission aPermission, Activity activity, PermissionAffirmativeCallback callback) {
        if (aPermission == AndroidPermission.LOCATION) {
            mManifestPersmission = Manifest.permission.ACCESS_FINE_LOCATION;
            mRequestCode = PERMISSIONS_REQUEST_LOCATION;
            mDeniedMsg = "Without this permission the app is unable to find your location.Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to locate your position";
            mDeniedNeverAskMsg = "You have denied the permission for location access. Please go to app settings and allow permission";
        } else if (aPermission == AndroidPermission.SMS) {
            mManifestPersmission = Manifest.permission.SEND_SMS;
            mRequestCode = PERMISSIONS_REQUEST_SMS;
            mDeniedMsg = "Without this permission the app is unable to send message.Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to send message";
            mDeniedNeverAskMsg = "You have denied the permission for sms.. Please go to app settings and allow permission";
        } else if (aPermission == AndroidPermission.READ_CONTACTS) {
            mManifestPersmission = Manifest.permission.READ_CONTACTS;
            mRequestCode = PERMISSIONS_REQUEST_READ_CONTACTS;
            mDeniedMsg = "Without this permission the app is unable to read contacts.Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to read contacts";
            mDeniedNeverAskMsg = "You have denied the permission for read contacts. Please go to app settings and allow permission";
        } else if (aPermission == AndroidPermission.CAMERA) {
            mManifestPersmission = Manifest.permission.CAMERA;
            mRequestCode = PERMISSIONS_REQUEST_CAMERA;
            mDeniedMsg = "Without this permission the app is unable to scan table No. Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to read contacts";
            mDeniedNeverAskMsg = "You have denied the permission for scan table No. Please go to app settings and allow Camera permission";
        } else if (aPermission == AndroidPermission.WRITE_EXTERNAL_STORAGE  ) {
            mManifestPersmission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            mRequestCode = PERMISSIONS_WRITE_EXTERNAL_STORAGE;
            mDeniedMsg = "Without this permission the app is unable to cache data and add Favorite to your account. Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to read SDCard";
            mDeniedNeverAskMsg = "You have denied the permission for write data to your SDCard. Please go to app settings and allow Write External Storage permission";
        }



        mActivity = activity;
        mAffirmativeCallback = callback;

        checkPermission();
    }

    /**
     * Decides the next step from three inputs. On Android 6.0 and later, with the permission not
     * granted, shouldShowRequestPermissionRationale is false both before the first request and
     * after a "don't ask again" denial, so the stored marker tells these cases apart. With no
     * marker it is the first request, so the marker is stored and the system dialog is requested.
     * With a marker the user has blocked further prompts, so the settings dialog is offered.
     */
    private void checkPermission() {

        // Below Android 6.0 permissions are granted at install time, so the else branch confirms
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // check permission
            int hasPermission = ActivityCompat.checkSelfPermission(mActivity, mManifestPersmission);
            Logger.d("permission: %d", hasPermission);
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mManifestPersmission);

            Logger.d("shouldShowRequestPermissionRationale: %s", String.valueOf(shouldProvideRationale));

            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                if (mAffirmativeCallback != null) mAffirmativeCallback.onPermissionConfirmed();
            } else {
                // Rationale is true after an earlier plain denial; the code requests again
                // straight away instead of explaining first.
                if (shouldProvideRationale) {
                    Logger.d("should show raltionale, but here now, just promopt ask again");
                    requestPermission();
                } else {
                    // A null result is taken to mean the permission was never requested. The
                    // marker is keyed by the manifest permission string, so it is shared by every
                    // helper for the same permission.
                    String has_ask_once = Helper.loadStringData(mManifestPersmission);
                    if (has_ask_once == null) {
                        //1st time user ask for permission
                        Helper.saveStringData(mManifestPersmission, "requested");
                        Logger.d("rationale flase, but first time, so we request window");
                        requestPermission();
                    } else {
                        //2nd or more times user ask for permission
                        Logger.d("user denied with never ask again, need show settings choose");
                        promptSettings();
                    }
                }
            }
        } else {
                if (mAffirmativeCallback != null) mAffirmativeCallback.onPermissionConfirmed();
        }
    } //checkPermission

    /**
     * Opens this app's system details page with an ACTION_APPLICATION_DETAILS_SETTINGS intent and
     * a package: URI built from the Activity's package name. Nothing here observes the user coming
     * back, so no callback fires from this path.
     */
    private void goToSettings() {
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(myAppSettings);
    } //goToSeting

    /**
     * Static entry point equivalent to the constructor. Keep the returned instance so the Activity
     * can forward permission results to it.
     */
    public static PermissionHelper permissionHelper(AndroidPermission aPermission, Activity activity, PermissionAffirmativeCallback callback) {
        return new PermissionHelper(aPermission, activity, callback);
    }

    /**
     * The negative button has no listener, so Cancel just closes the dialog and neither callback
     * is called.
     */
    private void promptSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppTheme);
        builder.setTitle(mDeniedNeverAskTitle);
        builder.setMessage(mDeniedNeverAskMsg);
        builder.setPositiveButton("go to Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToSettings();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Asynchronous: the answer comes back later through the Activity's onRequestPermissionsResult,
     * which must be passed on to this instance's onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(mActivity, new String[]{mManifestPersmission}, mRequestCode);
    }

    /**
     * Call this from the Activity's own onRequestPermissionsResult with its arguments unchanged;
     * results for other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mRequestCode) {
            Logger.d(mManifestPersmission );
            // An empty array means the request was interrupted, and nothing happens then. Only
            // index 0 is read, because exactly one permission is requested.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Logger.d("Permission granted");
                    if (mAffirmativeCallback != null) mAffirmativeCallback.onPermissionConfirmed();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Read after the denial: true means the user denied without choosing "don't
                    // ask again"; false means further requests will not show the system dialog, so
                    // the settings dialog is offered.
                    boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mManifestPersmission);
                    Logger.d("onRequestPermissionsResult - shouldShowRequestPermissionRationale: %s", String.valueOf(shouldProvideRationale));

                    if (shouldProvideRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppTheme);
                        builder.setTitle("Permission Denied");
                        builder.setMessage(mDeniedMsg);
                        // I'M SURE reports the denial through the callback.
                        builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //user denied the first ask for permission
                                if (mAffirmativeCallback != null) mAffirmativeCallback.onPermissionDenied();
                            }
                        });
                        // RE-TRY asks again, which comes back into this method with the new
                        // answer.
                        builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermission();
                            }
                        });
                        builder.show();
                    } else {
                        //user denied without prompting me again.
                        promptSettings();
                    } //should show promot
                } //gran result
            }
        }
    }

} // permisison chk
