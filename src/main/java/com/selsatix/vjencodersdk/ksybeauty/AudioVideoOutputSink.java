package com.selsatix.vjencodersdk.ksybeauty;

/**
 * The output end of an AudioVideoRouter; it receives frames exactly as an AudioVideoReceiver does.
 */
public abstract class AudioVideoOutputSink extends AudioVideoReceiver {
}
