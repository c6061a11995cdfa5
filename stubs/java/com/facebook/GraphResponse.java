// Stand-in for the Facebook SDK's GraphResponse, used so the app's code runs here: holds the JSON answer of a GraphRequest (null when the request had no token).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + jsonObject + "}";
    }
}
