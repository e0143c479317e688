/*
 * Needs the context kept by Utils.init, so init must have run before the first toast.
 */
package com.syralix.hollylib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Description Toast 工具: 可在任意线程调用, 总在主线程显示
 */
public class ToastUtils {

    public static void showShort(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // The posted call re-enters showShort on the main thread, where the first branch then
            // shows the toast.
            new Handler(Looper.getMainLooper()).post(() -> showShort(message));
        }
    }
}
