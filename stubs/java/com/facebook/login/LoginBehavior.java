// Stand-in for the Facebook SDK's LoginBehavior, used so the app's code runs here: how a login would be shown (the stand-in behaves the same for each).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
