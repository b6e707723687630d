// Stand-in for the Facebook SDK's Profile (sign-in): the signed-in Facebook user. Nobody is signed
// in until a test calls setCurrentProfile, or a login succeeds with LoginManager.setAccount.
package com.facebook;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class Profile {
    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;

    public Profile(String id, String firstName, String lastName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }

    /** The Graph API "me" fields of this user. */
    JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("id", id).put("name", firstName + " " + lastName).put("first_name", firstName)
                .put("last_name", lastName).put("email", email);
    }
}
