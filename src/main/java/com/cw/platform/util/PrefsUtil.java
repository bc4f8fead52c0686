/*
 * Reads and saves strings and booleans in one private SharedPreferences file used by all SDK code.
 * getInstance builds a new wrapper on each call, but every wrapper reads the same named
 * preferences.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences读写
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "cw_platform";
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsUtil getInstance(Context context) {
        return new PrefsUtil(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // commit writes synchronously, so the value is stored by the time this returns.
        prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
