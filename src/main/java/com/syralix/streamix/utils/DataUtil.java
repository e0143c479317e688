package com.syralix.streamix.utils;

import android.os.Environment;

import com.syralix.hollylib.utils.SPUtils;
import com.syralix.hollylib.utils.Utils;

/**
 * Stored choices of the app (language, privacy consent) and the root folder for saved files.
 */
public class DataUtil {
    /**
     * 1 once the user agreed to the privacy policy, 0 otherwise.
     */
    private static final String AGREE_PRIVATE_POLICY = "agree_private_policy";

    /**
     * Follows the stored language choice: 0 is Chinese, every other value English.
     */
    public static boolean isChinese() {
        return SPUtils.getInstance().getSelectLanguage() == 0;
    }

    public static boolean isAgreePrivatePolicy() {
        return SPUtils.getInstance().getInt(AGREE_PRIVATE_POLICY, 0) == 1;
    }

    public static void saveAgreePrivatePolicy(boolean agree) {
        SPUtils.getInstance().put(AGREE_PRIVATE_POLICY, agree ? 1 : 0);
    }

    /**
     * The public external storage folder of the given type ("" for the storage root) when external
     * storage is mounted, else the app's files dir.
     */
    public static String getRootPath(String type) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
        }
        return Utils.getContext().getFilesDir().getAbsolutePath();
    }
}
