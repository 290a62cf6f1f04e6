/*
 * The SDK's saved strings, in the same preferences file as DeviceUtil's.
 */
package com.beltevik.sdk.utils;

import android.content.Context;

import com.beltevik.util.DeviceUtil;

public class PreferenceUtil {

    public static void putString(Context context, String key, String value) {
        DeviceUtil.saveData(context, key, value);
    }

    public static String getString(Context context, String key) {
        return DeviceUtil.getData(context, key);
    }
}
