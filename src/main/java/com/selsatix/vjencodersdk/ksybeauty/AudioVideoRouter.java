/*
 * Splits one audio stream and one image stream out to any number of attached consumers. Upstream
 * code feeds the sink pins returned by the two getters, and each attached receiver or output sink
 * has its own audio and image sink pins connected to the matching adapter's source pin. attach
 * records each object once and connects both of its pins, and detach drops the record and
 * disconnects both pins.
 */
package com.selsatix.vjencodersdk.ksybeauty;

import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.PinAdapter;
import com.ksyun.media.streamer.framework.SinkPin;

import java.util.LinkedList;
import java.util.List;

public class AudioVideoRouter {
    /**
     * Records which objects are attached so that a repeated attach does not connect the same pins
     * twice.
     */
    private List<Object> attachedObjects = new LinkedList<>();
    private PinAdapter<AudioBufFrame> audioPinAdapter = new PinAdapter<>();
    private PinAdapter<ImgBufFrame> imagePinAdapter = new PinAdapter<>();

    public SinkPin<AudioBufFrame> getAudioSinkPin() {
        return audioPinAdapter.mSinkPin;
    }

    public SinkPin<ImgBufFrame> getImageSinkPin() {
        return imagePinAdapter.mSinkPin;
    }

    public void attach(Object obj) {
        // A duplicate attach is a no-op, because contains uses equals on the list.
        if (!attachedObjects.contains(obj)) {
            attachedObjects.add(obj);
            // An object of any other type is still recorded in the list, but no pins are connected
            // for it.
            if (obj instanceof AudioVideoReceiver) {
                AudioVideoReceiver receiver = (AudioVideoReceiver) obj;
                audioPinAdapter.mSrcPin.connect(receiver.getAudioSinkPin());
                imagePinAdapter.mSrcPin.connect(receiver.getImageSinkPin());
            } else if (obj instanceof AudioVideoOutputSink) {
                AudioVideoOutputSink outputSink = (AudioVideoOutputSink) obj;
                audioPinAdapter.mSrcPin.connect(outputSink.getAudioSinkPin());
                imagePinAdapter.mSrcPin.connect(outputSink.getImageSinkPin());
            }
        }
    }

    public void detach(Object obj) {
        // Disconnection below is chosen by type only, so it runs even if obj was never attached.
        attachedObjects.remove(obj);
        if (obj instanceof AudioVideoReceiver) {
            AudioVideoReceiver receiver = (AudioVideoReceiver) obj;
            audioPinAdapter.mSrcPin.disconnect(receiver.getAudioSinkPin(), false);
            imagePinAdapter.mSrcPin.disconnect(receiver.getImageSinkPin(), false);
        } else if (obj instanceof AudioVideoOutputSink) {
            AudioVideoOutputSink outputSink = (AudioVideoOutputSink) obj;
            audioPinAdapter.mSrcPin.disconnect(outputSink.getAudioSinkPin(), false);
            imagePinAdapter.mSrcPin.disconnect(outputSink.getImageSinkPin(), false);
        }
    }
}
