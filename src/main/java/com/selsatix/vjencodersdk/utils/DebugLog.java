/*
 * Writes debug and error messages to the Android log under one fixed tag and drops any exception
 * the log call throws.
 */
package com.selsatix.vjencodersdk.utils;

import android.util.Log;

public class DebugLog {
    public static final String TAG = "VJEncoder_DEBUG";
    public static void debug(String mess) {
        try {
            Log.d(TAG, mess);
        } catch (Exception ex) {
        }
    }

    public static void error(String mess) {
        try {
            Log.e(TAG, mess);
        } catch (Exception ex) {
        }
    }
}
