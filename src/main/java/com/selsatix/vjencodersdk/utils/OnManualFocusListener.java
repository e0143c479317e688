/*
 * Callback that reports whether a manual focus attempt succeeded.
 */
package com.selsatix.vjencodersdk.utils;

public interface OnManualFocusListener {
    void onManualFocusSuccess(boolean success);
}
