// Stand-in for Firebase's FirebaseInstanceId (push). There is no push service: the token is null
// until a run sets one with setToken, which also hands it to the given token service.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            return token;
        }
    }

    /** Test hook: a new token; the service (if not null) is told through onTokenRefresh. */
    public static void setToken(String newToken, FirebaseInstanceIdService service) {
        synchronized (FirebaseInstanceId.class) {
            token = newToken;
        }
        if (service != null) {
            service.onTokenRefresh();
        }
    }
}
