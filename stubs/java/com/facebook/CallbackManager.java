// Stand-in for the Facebook SDK's CallbackManager, used so the app's code runs here: routes an activity result to the handler registered for its request code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true when a handler was registered for the request code and was given the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
