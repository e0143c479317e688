package com.syralix.hollylib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description 图片工具
 */
public class ImageUtils {

    /**
     * Writes bitmap as a JPEG to dirPath/fileName, creating the directory; the media store is
     * told separately (AlbumNotifyHelper). Returns false if nothing was written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
