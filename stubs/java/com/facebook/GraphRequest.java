// Stand-in for the Facebook SDK's GraphRequest, used so the app's code runs here: a "me" request answered locally, on the main looper, with the requested fields of the access token's user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** Fields answered when the parameters name none. */
    private static final String DEFAULT_FIELDS = "id,name";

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
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /**
     * Posts the answer to the main looper: a JSONObject with exactly the comma-separated "fields"
     * (id, name, email) that the token has values for; a null object when there is no token.
     */
    public void executeAsync() {
        final JSONObject object = accessToken == null ? null : buildMe();
        final GraphResponse response = new GraphResponse(object);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(object, response);
                }
            }
        });
    }

    private JSONObject buildMe() {
        String fields = parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = DEFAULT_FIELDS;
        }
        JSONObject object = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.trim();
            String value;
            if ("id".equals(name)) {
                value = accessToken.getUserId();
            } else if ("name".equals(name)) {
                value = accessToken.getName();
            } else if ("email".equals(name)) {
                value = accessToken.getEmail();
            } else {
                continue;
            }
            if (value != null) {
                try {
                    object.put(name, value);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return object;
    }
}
