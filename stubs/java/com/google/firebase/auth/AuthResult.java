// Stand-in for Firebase Auth's AuthResult, used so the app's code runs here: the user a successful sign-in produced.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
