/*
 * Turns touch events on the preview into camera changes. onTouch tracks one gesture at a time in
 * the down, tapping and start fields. A first finger that lifts without moving past the touch slop
 * calls focus, while a second finger records the spacing and zoom ratio that later moves scale in
 * pinch. Focus, pinch and zoom each read fresh parameters from the capture, change them, write
 * them back with setCameraParameters and then update the hint view when one is set.
 */
package com.selsatix.vjencodersdk.utils;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ksyun.media.streamer.capture.camera.CameraCapture;
import com.ksyun.media.streamer.capture.camera.ICameraHintView;

import java.util.Collections;
import java.util.List;

/**
 * Touch gestures on the preview: a tap focuses the camera at that point, a two-finger pinch
 * zooms. Both act through the camera capture's parameters and show on the hint view, if one is
 * set. Without a capture or an open camera every gesture does nothing.
 */
public class CameraGestureHandler implements View.OnTouchListener {
    private CameraCapture cameraCapture;
    private ICameraHintView cameraHintView;
    private boolean enableTouchFocus = true;
    private boolean enableZoom = true;

    /**
     * Where the first finger went down; a move farther than the touch slop from here ends the tap.
     */
    private float downX;
    private float downY;
    /**
     * True from the first finger's down until it moves past the slop, a second finger lands, or
     * the gesture ends; ACTION_UP focuses only while it is true.
     */
    private boolean tapping;
    /**
     * Finger spacing and zoom ratio when the second finger landed; ratios are in hundredths, 100
     * being 1x.
     */
    private float startSpacing;
    private float startRatio;

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void setCameraHintView(ICameraHintView cameraHintView) {
        this.cameraHintView = cameraHintView;
    }

    public void setEnableTouchFocus(boolean enable) {
        this.enableTouchFocus = enable;
    }

    public void setEnableZoom(boolean enable) {
        this.enableZoom = enable;
    }

    /**
     * Turns off both focus and zoom.
     */
    public void disable() {
        enableTouchFocus = false;
        enableZoom = false;
    }

    /**
     * Zooms one step in (true) or out (false). Returns false when zoom is disabled or unsupported,
     * or already at that end.
     */
    public boolean zoom(boolean up) {
        Camera.Parameters parameters = getParameters();
        if (!enableZoom || parameters == null || !parameters.isZoomSupported()) {
            return false;
        }
        // setZoom clamps the stepped level, so a step up at maxZoom leaves the level unchanged and
        // returns false.
        return setZoom(parameters, parameters.getZoom() + (up ? 1 : -1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tapping = false;
                startSpacing = spacing(event);
                Camera.Parameters parameters = getParameters();
                // Without zoom support the base is 100, meaning 1x; pinch then returns before
                // using it.
                startRatio = parameters != null && parameters.isZoomSupported()
                        ? parameters.getZoomRatios().get(parameters.getZoom()) : 100;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tapping && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    tapping = false;
                }
                // startSpacing > 0 avoids dividing by zero when both fingers landed on one point.
                // E.g. base 150 with spacing grown from 200 to 400 px asks for ratio 300.
                if (enableZoom && event.getPointerCount() >= 2 && startSpacing > 0) {
                    pinch(startRatio * spacing(event) / startSpacing);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapping && enableTouchFocus) {
                    focus(v, event.getX(), event.getY());
                }
                tapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the later move and up events
        // coming here.
        return true;
    }

    private Camera.Parameters getParameters() {
        return cameraCapture != null ? cameraCapture.getCameraParameters() : null;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Picks the zoom level whose ratio (in hundredths) is nearest the wanted one.
     */
    private void pinch(float ratio) {
        Camera.Parameters parameters = getParameters();
        if (parameters == null || !parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        int level = 0;
        // Only a strictly closer ratio replaces the best so far, so on a tie the lower level wins.
        for (int i = 1; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - ratio) < Math.abs(ratios.get(level) - ratio)) {
                level = i;
            }
        }
        setZoom(parameters, level);
    }

    private boolean setZoom(Camera.Parameters parameters, int level) {
        // An unchanged level writes nothing and updates no hint.
        level = Math.max(0, Math.min(level, parameters.getMaxZoom()));
        if (level == parameters.getZoom()) {
            return false;
        }
        parameters.setZoom(level);
        cameraCapture.setCameraParameters(parameters);
        if (cameraHintView != null) {
            // Ratios are in hundredths, so 250 is passed as 2.5.
            cameraHintView.updateZoomRatio(parameters.getZoomRatios().get(level) / 100f);
        }
        return true;
    }

    /**
     * Focuses and meters on a square around the touch, a fifth of the view's shorter side. Camera
     * areas run from -1000 to 1000 across the preview.
     */
    private void focus(View v, float x, float y) {
        Camera.Parameters parameters = getParameters();
        int width = v.getWidth();
        int height = v.getHeight();
        if (parameters == null || parameters.getMaxNumFocusAreas() <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // E.g. a 1000 x 2000 view gives half 100, a 200 px square; Math.max keeps it at least 2 px
        // wide in tiny views.
        int half = Math.max(1, Math.min(width, height) / 10);
        Rect rect = new Rect((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        if (!rect.intersect(0, 0, width, height)) {
            return;
        }
        // Maps view pixels to -1000..1000 on each axis: in that view a tap at (50, 500) is clipped
        // to (0, 400, 150, 600) and becomes (-1000, -600, -700, -400).
        Rect area = new Rect(rect.left * 2000 / width - 1000, rect.top * 2000 / height - 1000,
                rect.right * 2000 / width - 1000, rect.bottom * 2000 / height - 1000);
        // A single area with weight 1000, the highest Camera.Area allows.
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
        parameters.setFocusAreas(areas);
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        cameraCapture.setCameraParameters(parameters);
        if (cameraHintView != null) {
            cameraHintView.startFocus(rect);
        }
        cameraCapture.autoFocus((success, camera) -> {
            if (cameraHintView != null) {
                cameraHintView.setFocused(success);
            }
        });
    }
}
