// Stand-in for the Facebook SDK's LoginManager (sign-in). There is no Facebook app on the device:
// a login is cancelled unless a test has set the account to sign in with (setAccount). With an
// account set, a login makes it the current Profile and reports onSuccess to the callback.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;
    private static Profile account;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Test hook: the Facebook account that later logins sign in as; null makes them cancel. */
    public static synchronized void setAccount(Profile profile) {
        account = profile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Profile profile;
        synchronized (LoginManager.class) {
            profile = account;
        }
        if (profile == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), profile.getId());
        Profile.setCurrentProfile(profile);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
