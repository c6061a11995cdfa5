package com.renladex.keralaglimpses.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored login: user id, login type and email, kept in SharedPreferences. The context is only
 * touched inside the methods, so activities may build this in field initialisers.
 */
public class AppUtils {

    private static final String PREFS = "keralaglimpses_user";
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** "0" when no user is stored. */
    public String getUserId() {
        return prefs().getString("user_id", "0");
    }

    public String getLoginType() {
        return prefs().getString("login_type", "");
    }

    public String getUserEmail() {
        return prefs().getString("user_email", "");
    }

    public void setUserId(String userId, String loginType, String email) {
        prefs().edit().putString("user_id", userId).putString("login_type", loginType)
                .putString("user_email", email).apply();
    }

    public void clearAll() {
        prefs().edit().clear().apply();
    }
}
