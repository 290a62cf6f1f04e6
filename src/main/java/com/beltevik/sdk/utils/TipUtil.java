/*
 * A short tip over the current screen.
 */
package com.beltevik.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class TipUtil {

    public static void showTip(Context context, String tip) {
        if (context != null) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }
}
