/*
 * Plain holder pairing an app name with the ApkInfo for the Android package; getAndroid returns
 * null until setAndroid is called.
 */
package com.syralix.streamix.view.json;

public class AppUpdateInfo {
    private String AppName;
    private ApkInfo android;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public ApkInfo getAndroid() {
        return android;
    }

    public void setAndroid(ApkInfo android) {
        this.android = android;
    }

}
