// Stand-in for Google Sign-In's GoogleSignIn entry point, used so the app's code runs here: makes clients and reads the account a sign-in result Intent carries in the extras below.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleSignIn {

    /** Extras a sign-in result Intent carries; without EXTRA_ID_TOKEN the result counts as cancelled. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    /** Status code of the ApiException for a cancelled sign-in. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static final Map<String, GoogleSignInAccount> ACCOUNTS_BY_ID_TOKEN =
            new ConcurrentHashMap<String, GoogleSignInAccount>();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null || idToken.isEmpty()) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled: the result carries no id token"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                idToken,
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME));
        ACCOUNTS_BY_ID_TOKEN.put(idToken, account);
        return Task.forResult(account);
    }

    /** Stand-in only (not an SDK member): the account that was issued this id token, or null. Firebase Auth uses it. */
    public static GoogleSignInAccount findAccountByIdToken(String idToken) {
        return idToken == null ? null : ACCOUNTS_BY_ID_TOKEN.get(idToken);
    }

    /** GoogleSignInClient.signOut(): the accounts read so far are forgotten. */
    static void forgetAccounts() {
        ACCOUNTS_BY_ID_TOKEN.clear();
    }
}
