/*
 * Wraps the private preferences file "user" and exposes read-only getters for five stored strings,
 * each returning an empty string when its key was never written. getInstance builds a new wrapper
 * on every call, so callers share state only through the preferences file.
 */
package com.welbedor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the signed-in user's details from the SharedPreferences "user" that the login writes.
 */
public class SharePrefManager {

    private final SharedPreferences preferences;

    private SharePrefManager(Context context) {
        // The application context is used so that the wrapper never holds on to an activity passed
        // in by a caller.
        preferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static SharePrefManager getInstance(Context context) {
        return new SharePrefManager(context);
    }

    public String mGetOutletId() {
        return preferences.getString("outlet_id", "");
    }

    public String mGetUsername() {
        return preferences.getString("username", "");
    }

    public String mGetName() {
        return preferences.getString("name", "");
    }

    public String mGetMerchantId() {
        return preferences.getString("merchant_id", "");
    }

    public String mGetAccessToken() {
        return preferences.getString("access_token", "");
    }
}
