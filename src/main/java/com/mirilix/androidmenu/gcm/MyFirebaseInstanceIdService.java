package com.mirilix.androidmenu.gcm;

import android.util.Log;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.tools.Helper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private static String token = FirebaseInstanceId.getInstance().getToken();
    public static String getToken(){
        return token;
    }

    /**
     * Called when the InstanceID token is updated, including when it is initially generated.
     */

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);

        Global.getInstance().GCMRegistrationToken = refreshedToken;
        Helper.saveStringData("fcm_device_token", refreshedToken);
    }

    /**
     * Only logs the token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "sendRegistrationToServer: " + token);
    }

}
