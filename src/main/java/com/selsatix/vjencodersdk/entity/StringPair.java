package com.selsatix.vjencodersdk.entity;

/**
 * A name and its value, e.g. one property of an AMF0 object. Either may be null.
 */
public class StringPair {
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
