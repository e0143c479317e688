package com.selsatix.vjencodersdk.ksybeauty;

import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;

/**
 * The output end of an AudioVideoRouter: each frame it is sent goes to the subclass's
 * handlers, once per frame.
 */
public abstract class AudioVideoOutputSink {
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
