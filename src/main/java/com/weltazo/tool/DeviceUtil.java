/*
 * Device facts for the game centre's uploads: the time to stamp them with and an id for this
 * device. Android gives apps no IMEI any more, so getIMEI uses ANDROID_ID, or else an id made once
 * and kept in the game centre's preferences.
 */
package com.weltazo.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    private static final String PREFERENCES = "weltazo_gamecenter";
    private static final String KEY_DEVICE_ID = "device_id";

    /** Current time in ms. */
    public static long getOffsetTime() {
        return System.currentTimeMillis();
    }

    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        id = preferences.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
