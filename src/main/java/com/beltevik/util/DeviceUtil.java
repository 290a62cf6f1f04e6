/*
 * Turns dip sizes into pixels, reports portrait orientation, and keeps the SDK's strings in one
 * private preferences file that saveData writes and getData reads.
 */
package com.beltevik.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen sizes and the SDK's saved values.
 */
public class DeviceUtil {

    private static final String PREFERENCES = "beltevik_sdk";

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 3 dip at density 1.5
        // gives 4.5 + 0.5, which is 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key) {
        // A key that was never saved gives "".
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }
}
