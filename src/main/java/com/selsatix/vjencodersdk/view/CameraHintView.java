/*
 * Keeps each hint as nullable state, focusRect and zoomText, that onDraw paints when non-null. The
 * setters change the state, invalidate, and post a delayed Runnable that clears it again. Posting
 * and removing the same Runnable objects lets a new hint cancel a pending hide.
 */
package com.selsatix.vjencodersdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;

import java.util.Locale;

/**
 * Overlay on the preview that draws the touch focus rectangle (white while focusing, then green
 * or red for the result) and the zoom ratio. Each hint disappears a second after its last change.
 */
public class CameraHintView extends View implements ICameraHintView {
    private static final long HIDE_DELAY = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect focusRect;
    private int focusColor = Color.WHITE;
    private String zoomText;

    /**
     * Fields rather than fresh lambdas, so removeCallbacks finds the exact instance that was
     * posted.
     */
    private final Runnable hideFocus = () -> {
        focusRect = null;
        invalidate();
    };
    private final Runnable hideZoom = () -> {
        zoomText = null;
        invalidate();
    };

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void startFocus(Rect rect) {
        // A new focus cancels the previous result's pending hide; no hide is posted until
        // setFocused, so the white frame stays while focusing.
        removeCallbacks(hideFocus);
        focusRect = new Rect(rect);
        focusColor = Color.WHITE;
        invalidate();
    }

    @Override
    public void setFocused(boolean success) {
        // A result arriving after the frame has already been hidden draws nothing.
        if (focusRect == null) {
            return;
        }
        focusColor = success ? Color.GREEN : Color.RED;
        invalidate();
        removeCallbacks(hideFocus);
        postDelayed(hideFocus, HIDE_DELAY);
    }

    @Override
    public void updateZoomRatio(float ratio) {
        removeCallbacks(hideZoom);
        // Locale.US keeps a dot as the decimal mark; a ratio of 1 shows as x1.0.
        zoomText = String.format(Locale.US, "x%.1f", ratio);
        invalidate();
        postDelayed(hideZoom, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(focusColor);
            canvas.drawRect(focusRect, paint);
        }
        if (zoomText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Centered horizontally, with its baseline two text sizes below the top.
            canvas.drawText(zoomText, getWidth() / 2f, paint.getTextSize() * 2, paint);
        }
    }
}
