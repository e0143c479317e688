/*
 * Converts dp values to pixels and reads the screen width, both from the given context's display
 * metrics.
 */
package com.syralix.hollylib.utils;

import android.content.Context;

/**
 * Description 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density 2.75
     * gives 27.5 + 0.5, so 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
