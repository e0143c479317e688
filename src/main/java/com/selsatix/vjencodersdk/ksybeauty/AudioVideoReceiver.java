/*
 * Adapts two streamer SinkPins to two abstract callbacks: each audio frame reaching the audio pin
 * goes to onAudioFrame and each image frame to onImageFrame, on whatever thread calls
 * onFrameAvailable.
 */
package com.selsatix.vjencodersdk.ksybeauty;

import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;

/**
 * Receives the audio and image frames an AudioVideoRouter fans out. Subclasses say what is
 * done with each frame.
 */
public abstract class AudioVideoReceiver {
    /**
     * Created once per receiver, so the getters always hand out the same pin to connect and later
     * disconnect.
     */
    private final SinkPin<AudioBufFrame> audioSinkPin = new SinkPin<AudioBufFrame>() {
        @Override
        public void onFrameAvailable(AudioBufFrame frame) {
            onAudioFrame(frame);
        }
    };
    private final SinkPin<ImgBufFrame> imageSinkPin = new SinkPin<ImgBufFrame>() {
        @Override
        public void onFrameAvailable(ImgBufFrame frame) {
            onImageFrame(frame);
        }
    };

    public SinkPin<AudioBufFrame> getAudioSinkPin() {
        return audioSinkPin;
    }

    public SinkPin<ImgBufFrame> getImageSinkPin() {
        return imageSinkPin;
    }

    protected abstract void onAudioFrame(AudioBufFrame frame);

    protected abstract void onImageFrame(ImgBufFrame frame);
}
