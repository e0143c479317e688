// Stand-in for the ksyun streamer SDK (outside library, not served by any registry), written from
// the project's callers, with only the members they call.
package com.ksyun.media.streamer.capture.camera;

import android.hardware.Camera;

/**
 * Captures from one camera through android.hardware.Camera (under Robolectric, its shadow). It
 * opens the camera and starts a preview with no surface; it delivers no frames.
 */
public class CameraCapture {
    private static final int STATE_PREVIEWING = 2;
    private static final int STATE_STOPPED = 3;

    private int state = STATE_STOPPED;
    private Camera camera;

    public int getState() {
        return state;
    }

    /**
     * Null while no camera is open.
     */
    public Camera.Parameters getCameraParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    /**
     * Focuses on the focus areas last set; returns false when no camera is open.
     */
    public boolean autoFocus(Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return false;
        }
        camera.autoFocus(callback);
        return true;
    }

    /**
     * Opens the first camera with this facing (Camera.CameraInfo.CAMERA_FACING_*), or camera 0
     * when none matches, and starts its preview. If the camera cannot be opened the capture stays
     * stopped.
     */
    public void start(int facing) {
        stop();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            camera.startPreview();
            state = STATE_PREVIEWING;
        } catch (RuntimeException e) {
            stop();
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        state = STATE_STOPPED;
    }
}
