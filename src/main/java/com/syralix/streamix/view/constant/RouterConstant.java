/*
 * Route path strings passed to ARouter's build to open screens. Each begins with "/app/", so all
 * fall in the same first-segment group, and APP_PUSH_SETTING nests under APP_PUSH's path.
 */
package com.syralix.streamix.view.constant;

public class RouterConstant {
    public static final String APP_SPLASH="/app/splash";
    public static final String APP_HOME="/app/home";
    public static final String APP_CONNECT="/app/connect";
    public static final String APP_ABOUT="/app/about";
    public static final String APP_LANGUAGE="/app/language";
    public static final String APP_PUSH="/app/push";
    public static final String APP_PUSH_SETTING="/app/push/setting";
    public static final String APP_SCREEN_INPUT="/app/screen_input";
    public static final String APP_CONTACT_US = "/app/contact_us";
}
