// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.framework;

/**
 * The receiving end of a pin connection.
 */
public abstract class SinkPin<T> {
    public abstract void onFrameAvailable(T frame);
}
