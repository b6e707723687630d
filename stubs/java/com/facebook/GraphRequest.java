// Stand-in for the Facebook SDK's GraphRequest (sign-in). A "me" request answers from the
// signed-in Profile whose access token it carries, with the requested "fields" it has.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Without a "fields" parameter all five profile fields come back, where the Graph API gives only
 * id and name by default; unknown field names are silently dropped instead of causing an error.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers at once on the calling thread. */
    public void executeAsync() {
        GraphResponse response = execute();
        if (callback != null) {
            callback.onCompleted(response.getJSONObject(), response);
        }
    }

    private GraphResponse execute() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || profile == null || !profile.getId().equals(accessToken.getUserId())) {
            return new GraphResponse(null, new FacebookException("An active access token must be used"));
        }
        try {
            JSONObject all = profile.toJSONObject();
            String fields = parameters.getString("fields");
            if (fields == null) {
                return new GraphResponse(all, null);
            }
            JSONObject picked = new JSONObject();
            for (String field : fields.split(",")) {
                if (all.has(field.trim())) {
                    picked.put(field.trim(), all.get(field.trim()));
                }
            }
            return new GraphResponse(picked, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
