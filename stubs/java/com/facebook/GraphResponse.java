// Stand-in for the Facebook SDK's GraphResponse (sign-in): the answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error.getMessage() : jsonObject) + "}";
    }
}
