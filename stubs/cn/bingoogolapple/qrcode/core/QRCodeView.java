// Stand-in for the BGA QR scanner view (cn.bingoogolapple:bga-qrcode-core, not served by any
// registry), written from this project's callers. The camera is StillImageCamera.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Camera scanner: while the camera is started and spotting is on, frames are decoded on the main
 * thread, FRAME_INTERVAL_MS apart, until one holds a code; the result goes to the delegate and
 * stops spotting until startSpot() is called again.
 */
public abstract class QRCodeView extends RelativeLayout {
    private static final long FRAME_INTERVAL_MS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StillImageCamera camera = new StillImageCamera();
    private final ScanBoxView scanBoxView;
    private final Runnable spotTask = this::spotFrame;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (camera.isOpen()) return;
        if (!camera.open()) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            return;
        }
        postSpot();
    }

    public void stopCamera() {
        handler.removeCallbacks(spotTask);
        camera.close();
    }

    public void startSpot() {
        spotting = true;
        postSpot();
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    private void stopSpot() {
        spotting = false;
        handler.removeCallbacks(spotTask);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        scanBoxView.setVisibility(GONE);
    }

    /** Releases the camera and any pending frame. */
    public void onDestroy() {
        stopSpot();
        stopCamera();
        delegate = null;
    }

    private void postSpot() {
        handler.removeCallbacks(spotTask);
        if (spotting && camera.isOpen()) handler.post(spotTask);
    }

    private void spotFrame() {
        if (!spotting || !camera.isOpen()) return;
        Bitmap frame = camera.frame();
        String result = frame == null ? null : processBitmapData(frame);
        if (result == null) {
            handler.postDelayed(spotTask, FRAME_INTERVAL_MS);
        } else {
            spotting = false;
            if (delegate != null) delegate.onScanQRCodeSuccess(result);
        }
    }

    /** Decodes one frame; null when it holds no code. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
