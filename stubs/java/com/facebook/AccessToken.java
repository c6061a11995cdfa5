// Stand-in for the Facebook SDK's AccessToken, used so the app's code runs here: a login's token with the user's id, name and email, plus the static current token.
package com.facebook;

public class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final String name;
    private final String email;

    /** Stand-in constructor: the name and email are this stand-in's own fields, read by GraphRequest. */
    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", name=" + name + ", email=" + email + "}";
    }
}
