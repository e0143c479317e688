package com.syralix.hollylib.utils;

import android.content.Context;

/**
 * Description hollylib 的入口: Application.onCreate 中调用 init, 之后 SPUtils、ToastUtils、ResourcesUtils 才可用
 */
public final class Utils {
    private static Context context;

    private Utils() {
    }

    /**
     * Keeps the application context and applies the stored language to its resources.
     */
    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
        LocalManageUtil.setApplicationLanguage(Utils.context);
    }

    public static Context getContext() {
        return context;
    }
}
