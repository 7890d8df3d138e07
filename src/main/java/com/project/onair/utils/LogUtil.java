/*
 * Writes info-level messages to Logcat under the single tag onair.
 */
package com.project.onair.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "onair";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
