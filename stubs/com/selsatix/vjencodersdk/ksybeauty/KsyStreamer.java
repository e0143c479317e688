// Stand-in for the ksyun streamer wrapper (outside library, not served by any registry), written
// from the project's callers (VJEncoder), with only the members they call.
package com.selsatix.vjencodersdk.ksybeauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.ksyun.media.streamer.capture.camera.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.GLRender;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;

/**
 * Camera capture, GL preview, encoder and RTMP publisher in one. This stand-in keeps only the
 * settings read back (encode method, bitrate, sizes, facing, mute; the rest are ignored) and
 * opens the camera for the preview, but renders, encodes and sends nothing: no
 * bytes are uploaded, no frame is dropped or waiting, there is no torch, and no info or error
 * event is reported.
 */
public class KsyStreamer {
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final CameraCapture cameraCapture = new CameraCapture();
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private int encodeMethod;
    private int videoKBitrate;
    private int cameraFacing;
    private int captureWidth;
    private int captureHeight;
    private int targetWidth;
    private int targetHeight;
    private boolean muteAudio;
    private boolean previewing;
    private boolean streaming;

    public KsyStreamer(Context context) {
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setUrl(String url) {
    }

    public void setVerification(String id, String secret) {
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getEncodeMethod() {
        return encodeMethod;
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setVideoMode(int mode) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setIFrameInterval(float interval) {
    }

    public void setVideoKBitrate(int kBitrate) {
        videoKBitrate = kBitrate;
    }

    public void setAudioKBitrate(int kBitrate) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setRotateDegrees(int degrees) {
    }

    /**
     * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1); used at the next
     * preview start.
     */
    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public void setCameraId(int id) {
    }

    public void setPreviewMode(int mode) {
    }

    public void setCameraCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setPreviewResolution(int width, int height) {
    }

    /**
     * A side given as 0 follows the capture resolution's aspect ratio.
     */
    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public int getTargetWidth() {
        if (targetWidth > 0 || captureHeight <= 0) {
            return targetWidth;
        }
        return targetHeight * captureWidth / captureHeight;
    }

    public int getTargetHeight() {
        if (targetHeight > 0 || captureWidth <= 0) {
            return targetHeight;
        }
        return targetWidth * captureHeight / captureWidth;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setUseDummyAudioCapture(boolean use) {
    }

    public void setMuteAudio(boolean mute) {
        muteAudio = mute;
    }

    public boolean isAudioMuted() {
        return muteAudio;
    }

    public void startCameraPreview() {
        previewing = true;
        cameraCapture.start(cameraFacing);
    }

    public void stopCameraPreview() {
        previewing = false;
        cameraCapture.stop();
    }

    /**
     * Starts the preview on the given facing.
     */
    public void openCamera(int facing) {
        cameraFacing = facing;
        startCameraPreview();
    }

    /**
     * Flips between back and front; a running preview moves to the other camera.
     */
    public boolean switchCamera() {
        cameraFacing = cameraFacing == 1 ? 0 : 1;
        if (previewing) {
            cameraCapture.start(cameraFacing);
        }
        return true;
    }

    /**
     * There is no GL preview to restart.
     */
    public void restartPreview() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Marks the stream as started (nothing is sent). Fails while already streaming.
     */
    public boolean startStream(String url) {
        if (streaming) {
            return false;
        }
        streaming = true;
        return true;
    }

    public void stopStream() {
        streaming = false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isConnecting() {
        return false;
    }

    public long getUploadedBytes() {
        return 0;
    }

    public int getDroppedAudioFrameCount() {
        return 0;
    }

    public int getDroppedVideoFrameCount() {
        return 0;
    }

    public int getWaitingAudioFrameCount() {
        return 0;
    }

    public int getWaitingVideoFrameCount() {
        return 0;
    }

    public boolean isTorchSupported() {
        return false;
    }

    public boolean toggleTorch(boolean open) {
        return false;
    }

    /**
     * Watermarks are not drawn by this stand-in.
     */
    public void showWaterMarkLogo(Bitmap bitmap, float width, float height, float x, float y, float alpha) {
    }

    public void showWaterMarkLogo(String path, float x, float y, float width, float height, float alpha) {
    }

    public void showWaterMarkTime(float x, float y, float fontSize, int fontColor, float alpha) {
    }

    public void hideWaterMarkLogo() {
    }

    public void hideWaterMarkTime() {
    }

    public void release() {
        stopStream();
        stopCameraPreview();
    }
}
