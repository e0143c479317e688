package com.syralix.streamix.utils;

import android.util.Log;

/**
 * Log output of the app, passed straight to android.util.Log.
 */
public class HollyLogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
