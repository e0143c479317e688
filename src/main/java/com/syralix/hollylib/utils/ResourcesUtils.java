/*
 * Looks up strings, colors and the Resources object through the application context stored by
 * Utils.init, so init has to run before any call here.
 */
package com.syralix.hollylib.utils;

import android.content.res.Resources;

import androidx.core.content.ContextCompat;

/**
 * Description 应用资源 (application context, in the selected language)
 */
public class ResourcesUtils {

    public static Resources getResources() {
        return Utils.getContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(Utils.getContext(), id);
    }
}
