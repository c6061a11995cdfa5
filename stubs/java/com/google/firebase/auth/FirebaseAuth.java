// Stand-in for Firebase Auth's FirebaseAuth, used so the app's code runs here: signs in with a Google credential by resolving its id token to the account that issued it, locally, and keeps the current user.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds with the user described by the Google account behind the credential's id token
     * (uid = the account id); fails, leaving the current user unchanged, for a token no account issued.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = credential == null ? null : GoogleSignIn.findAccountByIdToken(credential.getIdToken());
        if (account == null) {
            return Task.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired: no Google account issued this id token"));
        }
        FirebaseUser user = new FirebaseUser(account.getId(), account.getEmail(), account.getDisplayName());
        currentUser = user;
        return Task.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }

    void signOutIfCurrent(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
