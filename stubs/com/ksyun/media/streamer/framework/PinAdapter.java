// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.framework;

/**
 * Joins a sink pin to a source pin: every frame arriving at mSinkPin leaves through mSrcPin.
 */
public class PinAdapter<T> {
    public final SrcPin<T> mSrcPin = new SrcPin<>();
    public final SinkPin<T> mSinkPin = new SinkPin<T>() {
        @Override
        public void onFrameAvailable(T frame) {
            mSrcPin.onFrameAvailable(frame);
        }
    };
}
