package com.ralmebex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the app over one SharedPreferences file. A missing string reads as "" and a
 * missing boolean as false.
 */
public class AppSharedPreferences {
    private static final String PREFERENCES_NAME = "app_preferences";
    private SharedPreferences mPreferences;

    private AppSharedPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every call wraps the same file, so values written through one instance are seen by all.
     */
    public static AppSharedPreferences getConstant(Context context) {
        return new AppSharedPreferences(context);
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
