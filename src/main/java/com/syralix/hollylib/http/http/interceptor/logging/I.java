/*
 * Static helper that writes a message to a java.util.logging logger named after the tag. Only the
 * Android INFO type maps to INFO.
 */
package com.syralix.hollylib.http.http.interceptor.logging;

import android.util.Log;

class I {
    /**
     * Throws even when called from a subclass, so no instance can exist.
     */
    protected I() {
        // No instances.
        throw new UnsupportedOperationException();
    }

    static void log(int type, String tag, String message) {
        final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(tag);
        switch (type) {
            case Log.INFO:
                logger.log(java.util.logging.Level.INFO, message);
                break;
            // DEBUG, VERBOSE, ERROR and any other type value all log as WARNING.
            default:
                logger.log(java.util.logging.Level.WARNING, message);
                break;
        }
    }
}
