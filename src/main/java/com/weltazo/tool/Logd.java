/*
 * The game centre's log: e always writes to logcat, d only while debug is on (Gamer.init sets it).
 */
package com.weltazo.tool;

import android.util.Log;

public class Logd {

    public static boolean debug = false;

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
