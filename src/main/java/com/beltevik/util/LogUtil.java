package com.beltevik.util;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public class LogUtil {

    private static final String TAG = "BeltevikSDK";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.e(tag, message);
    }
}
