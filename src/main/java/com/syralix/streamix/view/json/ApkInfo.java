/*
 * Plain holder for an upgrade APK's name and latest version text, read and written through getters
 * and setters with no further logic.
 */
package com.syralix.streamix.view.json;

/**
 * 升级Apk信息
 */
public class ApkInfo {
    private String apkName;
    private String lastversion;

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getLastVersion() {
        return lastversion;
    }

    public void setLastVersion(String lastversion) {
        this.lastversion = lastversion;
    }
}
