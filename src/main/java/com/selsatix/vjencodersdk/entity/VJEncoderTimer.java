package com.selsatix.vjencodersdk.entity;

/**
 * Elapsed push time split into hours, minutes and seconds.
 */
public class VJEncoderTimer {

    public VJEncoderTimer(int hour, int minute, int second) {
    }
}
