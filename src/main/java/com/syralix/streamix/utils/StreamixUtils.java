package com.syralix.streamix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syralix.hollylib.utils.ScreenUtil;
import com.syralix.hollylib.utils.Utils;

/**
 * Package facts of the app (version, debug flag) and unit conversion.
 */
public class StreamixUtils {

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVersionNameUtil() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * The manifest's versionCode, or 0 when the package cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isApkInDebug() {
        ApplicationInfo info = Utils.getContext().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }

    private static PackageInfo getPackageInfo() {
        Context context = Utils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
