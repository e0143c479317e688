// Stand-in for the device camera behind the BGA QR scanner (cn.bingoogolapple:bga-qrcode-zxing,
// not served by any registry): its frames come from the still image file named by the system
// property streamix.camera.image. No image set, no frames.
package cn.bingoogolapple.qrcode.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** A camera whose every frame is the same still image. */
class StillImageCamera {
    static final String IMAGE_PROPERTY = "streamix.camera.image";
    private String imagePath;
    private boolean open;

    /** Opens the camera; false when an image is named but cannot be read. */
    boolean open() {
        imagePath = System.getProperty(IMAGE_PROPERTY);
        open = imagePath == null || imagePath.isEmpty() || new File(imagePath).canRead();
        return open;
    }

    void close() {
        open = false;
    }

    boolean isOpen() {
        return open;
    }

    /** The current frame, or null when closed or no image is set. */
    Bitmap frame() {
        if (!open || imagePath == null || imagePath.isEmpty()) return null;
        return BitmapFactory.decodeFile(imagePath);
    }
}
