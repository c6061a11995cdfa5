// Stand-in for Firebase Auth's GoogleAuthProvider, used so the app's code runs here: wraps a Google id token into a credential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** Either token may be null; a credential whose id token no Google account issued fails at sign-in. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
