/*
 * Wraps one private SharedPreferences file, onair_prefs, with static getters and setters for
 * string, int and long values.
 */
package com.project.onair.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings, all kept in one SharedPreferences file.
 */
public class PreferencesUtil {
    private static final String PREFS_NAME = "onair_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPrefs(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setStringPrefs(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getIntPrefs(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static long getLongPrefs(Context context, String key) {
        // Falls back to 0 when the key was never written.
        return getPrefs(context).getLong(key, 0);
    }

    public static void setLongPrefs(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
