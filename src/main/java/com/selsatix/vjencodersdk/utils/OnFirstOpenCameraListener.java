/*
 * Callback that reports whether the first camera open succeeded.
 */
package com.selsatix.vjencodersdk.utils;

public interface OnFirstOpenCameraListener {
    void onFirstOpenCamera(boolean success);
}
