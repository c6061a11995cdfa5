// Stand-in for the Facebook SDK's CallbackManager implementation, used so the app's code runs here: keeps one result handler per request code (LoginManager registers the login one).
package com.facebook;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackManagerImpl implements CallbackManager {

    /** Handles the result of one request code. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new ConcurrentHashMap<Integer, ResultHandler>();

    CallbackManagerImpl() {
    }

    public void registerHandler(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
