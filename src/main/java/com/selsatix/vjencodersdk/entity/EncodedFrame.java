package com.selsatix.vjencodersdk.entity;

/**
 * An encoded packet: only the first length bytes of data are valid. type is the RTMP message
 * type (20 for an AMF0 command).
 */
public class EncodedFrame {
    private final byte[] data;
    private final int length;
    private final int type;

    public EncodedFrame(byte[] data, int length, int type, long timestamp) {
        this.data = data;
        this.length = length;
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public int getType() {
        return type;
    }
}
