package com.syralix.hollylib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Description SharedPreferences 工具: getInstance() 使用默认文件, 需先调用 Utils.init
 */
public final class SPUtils {
    private static final String DEFAULT_NAME = "hollylib_sp";
    private static final String KEY_SELECT_LANGUAGE = "select_language";

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return from(Utils.getContext());
    }

    /**
     * Same default file for any context, also before Utils.init (e.g. from attachBaseContext).
     */
    static SPUtils from(Context context) {
        return new SPUtils(context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE));
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * 0 为中文，1 为英文; until one is saved, 0 when the system language is Chinese, else 1.
     */
    public int getSelectLanguage() {
        String system = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        return sp.getInt(KEY_SELECT_LANGUAGE, "zh".equals(system) ? 0 : 1);
    }

    public void saveLanguage(int select) {
        sp.edit().putInt(KEY_SELECT_LANGUAGE, select).apply();
    }
}
