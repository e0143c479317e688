/*
 * Callback that receives integer error and info codes from the encoder.
 */
package com.selsatix.vjencodersdk.utils;

public interface OnVJEncoderListener {
    void onError(int errorMode);
    void onInfo(int infoMode);
}
