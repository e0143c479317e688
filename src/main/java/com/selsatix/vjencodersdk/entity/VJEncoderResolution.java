/*
 * Holds an immutable width and height in pixels, set once by the constructor; neither value is
 * range-checked here.
 */
package com.selsatix.vjencodersdk.entity;

/**
 * The encoder's output size in pixels.
 */
public class VJEncoderResolution {
    private final int width;
    private final int height;

    public VJEncoderResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
