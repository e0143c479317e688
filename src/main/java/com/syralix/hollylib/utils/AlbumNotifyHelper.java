/*
 * Builds one MediaStore row from the file path and a timestamp and inserts it into the external
 * images table, logging instead of throwing when the insert fails.
 */
package com.syralix.hollylib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * Description 通知相册: 把已保存的图片登记到系统媒体库
 */
public class AlbumNotifyHelper {
    private static final String TAG = "AlbumNotifyHelper";

    /**
     * @param createTime milliseconds; 0 means now
     */
    public static void insertImageToMediaStore(Context context, String filePath, long createTime) {
        // Negative times are also replaced by now.
        if (createTime <= 0) {
            createTime = System.currentTimeMillis();
        }
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The MIME type is set to JPEG whatever the file holds.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // File.length() reports 0 for a path that does not exist.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, createTime);
        // DATE_TAKEN is in milliseconds, these two in seconds; integer division drops the rest, so
        // 90500 ms stores 90.
        values.put(MediaStore.MediaColumns.DATE_ADDED, createTime / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, createTime / 1000);
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // The image is already saved; only its media store entry is missing.
            Log.w(TAG, "insert failed: " + filePath, e);
        }
    }
}
