/*
 * Checks that AudioVideoRouter fans frames out from its audio and image sink pins to attached
 * receivers and output sinks. Targets are served in attach order, a second attach of the same
 * target adds no second delivery, and detach stops delivery while forgetting the target. Each
 * target records its name and the frame in one shared list, so a single list comparison checks
 * both who got a frame and in what order.
 */
package com.syralix.streamix.sdk;

import static org.junit.Assert.assertEquals;

import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.selsatix.vjencodersdk.ksybeauty.AudioVideoOutputSink;
import com.selsatix.vjencodersdk.ksybeauty.AudioVideoReceiver;
import com.selsatix.vjencodersdk.ksybeauty.AudioVideoRouter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioVideoRouterTest {
    /**
     * Each callback appends its name and then the frame, so the list reads as name, frame pairs in
     * delivery order.
     */
    private final List<Object> received = new ArrayList<>();
    private final AudioVideoRouter router = new AudioVideoRouter();
    private final AudioBufFrame audio = new AudioBufFrame();
    private final ImgBufFrame image = new ImgBufFrame();

    private AudioVideoReceiver receiver(final String name) {
        return new AudioVideoReceiver() {
            @Override protected void onAudioFrame(AudioBufFrame f) { received.add(name); received.add(f); }
            @Override protected void onImageFrame(ImgBufFrame f) { received.add(name); received.add(f); }
        };
    }

    private AudioVideoOutputSink sink(final String name) {
        return new AudioVideoOutputSink() {
            @Override protected void onAudioFrame(AudioBufFrame f) { received.add(name); received.add(f); }
            @Override protected void onImageFrame(ImgBufFrame f) { received.add(name); received.add(f); }
        };
    }

    /**
     * Clears the list, sends one audio frame and then one image frame, and returns a copy so later
     * sends cannot change it.
     */
    private List<Object> send() {
        received.clear();
        router.getAudioSinkPin().onFrameAvailable(audio);
        router.getImageSinkPin().onFrameAvailable(image);
        return new ArrayList<>(received);
    }

    @Test
    public void detachStopsDeliveryAndAttachingTwiceConnectsOnce() {
        AudioVideoReceiver r = receiver("r");
        AudioVideoOutputSink s = sink("s");
        router.attach(r);
        router.attach(r);
        router.attach(s);
        router.attach(s);
        // Every audio delivery comes before any image delivery because audio is sent first; r
        // comes before s as attached, and each appears only once despite the double attach.
        assertEquals(Arrays.asList("r", audio, "s", audio, "r", image, "s", image), send());

        router.detach(r);
        assertEquals(Arrays.asList("s", audio, "s", image), send());
        router.detach(s);
        // With nothing attached, frames go nowhere and nothing fails.
        assertEquals(Arrays.asList(), send());

        // Detach forgot them: attaching again connects again.
        router.attach(s);
        assertEquals(Arrays.asList("s", audio, "s", image), send());
    }
}
