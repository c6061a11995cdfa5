// Stand-in for Firebase Auth's AuthCredential, used so the app's code runs here: carries the Google id token (and access token) to sign in with.
package com.google.firebase.auth;

public class AuthCredential {

    private final String idToken;
    private final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    String getIdToken() {
        return idToken;
    }
}
