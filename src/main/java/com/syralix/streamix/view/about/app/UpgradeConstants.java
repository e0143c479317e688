/*
 * Integer codes posted through Messenger by the upgrade flow. The 100-range values describe
 * version checks and downloads, and the 900-range values mark failures.
 */
package com.syralix.streamix.view.about.app;

public class UpgradeConstants {

    /**
     * 检查版本
     */
    public static final int APP_VERSION_TO_CHECK = 100;

    /**
     * 当前新版本
     */
    public static final int APP_VERSION_NEW = 101;

    /**
     * 有新版本
     */
    public static final int APP_VERSION_NEED = 102;

    /**
     * 安装包下载开始
     */
    public static final int APP_DOWNLOAD_START = 103;

    /**
     * 安装包下载成功
     */
    public static final int APP_VERSION_INSTALL = 104;

    /**
     * 有新的应用升级选项，需要通知用户
     */
    public static final int APP_UPDATE_NOTIFY = 105;

    /**
     * ERROR_COMMON marks a missing, unreadable or unparsable descriptor; ERROR_NO_NET marks a
     * failed descriptor or package request.
     */
    public static final int  ERROR_COMMON = 901;
    public static final int  ERROR_NO_NET = 902;
}
