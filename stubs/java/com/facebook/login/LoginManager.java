// Stand-in for the Facebook SDK's LoginManager, used so the app's code runs here: starts a login Intent for result (request code 64206) and turns its result Intent, with the extras below, into a callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    /** Request code of the login Intent and of its result. */
    public static final int REQUEST_CODE_LOGIN = 64206;

    /** Action of the login Intent; nothing handles it, a run delivers the result itself. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    /** Extra of the login Intent: the requested permissions (ArrayList of String). */
    public static final String EXTRA_PERMISSIONS = "permissions";

    /** Extras a RESULT_OK result Intent carries; without EXTRA_TOKEN the result is an error. */
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /** Stores the callback in the manager; it is called when the manager gets the login result. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, use CallbackManager.Factory.create()");
        }
        ((CallbackManagerImpl) callbackManager).registerHandler(REQUEST_CODE_LOGIN, new CallbackManagerImpl.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                deliverResult(resultCode, data, callback);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static void deliverResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            callback.onError(new FacebookException("Login failed: result code " + resultCode
                    + (resultCode == Activity.RESULT_OK ? " without an access token" : "")));
            return;
        }
        AccessToken accessToken = new AccessToken(token,
                data.getStringExtra(EXTRA_USER_ID),
                data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_EMAIL));
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
