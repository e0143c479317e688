package com.syralix.hollylib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Description 应用内语言切换: 0 为中文，1 为英文 (see SPUtils.getSelectLanguage)
 */
public class LocalManageUtil {

    /**
     * Returns a context whose resources use the selected language; for attachBaseContext.
     */
    public static Context setLocal(Context context) {
        Locale locale = getSetLanguageLocale(context);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Stores the choice and applies it to the application resources; screens pick it up when
     * they are recreated.
     */
    public static void saveSelectLanguage(Context context, int select) {
        SPUtils.from(context).saveLanguage(select);
        setApplicationLanguage(context);
    }

    static void setApplicationLanguage(Context context) {
        Locale locale = getSetLanguageLocale(context);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale getSetLanguageLocale(Context context) {
        return SPUtils.from(context).getSelectLanguage() == 0 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    }
}
