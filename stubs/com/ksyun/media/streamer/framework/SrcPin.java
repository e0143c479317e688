// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sending end of a pin connection: each frame goes once to every connected sink pin.
 */
public class SrcPin<T> {
    private final List<SinkPin<T>> sinkPins = new CopyOnWriteArrayList<>();

    /**
     * Connecting a sink pin that is already connected does nothing.
     */
    public void connect(SinkPin<T> sinkPin) {
        if (!sinkPins.contains(sinkPin)) {
            sinkPins.add(sinkPin);
        }
    }

    /**
     * The flag is accepted for the callers' signature; this stand-in has nothing more to release.
     */
    public void disconnect(SinkPin<T> sinkPin, boolean release) {
        sinkPins.remove(sinkPin);
    }

    public void onFrameAvailable(T frame) {
        for (SinkPin<T> sinkPin : sinkPins) {
            sinkPin.onFrameAvailable(frame);
        }
    }
}
