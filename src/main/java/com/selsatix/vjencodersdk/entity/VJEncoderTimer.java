package com.selsatix.vjencodersdk.entity;

/**
 * Elapsed push time split into hours, minutes and seconds.
 */
public class VJEncoderTimer {
    private final int hour;
    private final int minute;
    private final int second;

    public VJEncoderTimer(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
