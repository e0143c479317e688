/*
 * Sets up the app's shared services once per process: hollylib utilities first, so their stored
 * context and language are ready, then the router, then the NDDIP client and its optional server
 * address.
 */
package com.syralix.streamix;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selsatix.libnddipserver.NddipServerUtils;
import com.syralix.hollylib.utils.Utils;

/**
 * Description 应用入口: 初始化工具类、路由与NDDIP客户端
 */
public class StreamixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ARouter.init(this);
        NddipServerUtils.init(this, null, null);
        // 信令服务器地址为设置项 (系统属性 streamix.nddip.url), 未设置时使用库的默认地址
        String serverUrl = System.getProperty("streamix.nddip.url");
        // Without the property the call is skipped and setServerURL is never made, so the library
        // keeps whatever address it already holds.
        if (serverUrl != null) {
            NddipServerUtils.getInstance().setServerURL(serverUrl);
        }
    }
}
