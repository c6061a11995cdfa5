// Stand-in for Google Sign-In's GoogleSignInClient, used so the app's code runs here: gives the Intent to start for sign-in and signs the account out locally.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /** Action of the Intent returned by getSignInIntent(); nothing handles it, a run delivers the result itself. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Forgets the signed-in accounts, so their id tokens no longer resolve. */
    public Task<Void> signOut() {
        GoogleSignIn.forgetAccounts();
        return Task.forResult(null);
    }
}
