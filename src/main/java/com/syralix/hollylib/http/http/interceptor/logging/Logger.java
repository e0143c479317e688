/*
 * Logging hook taking a type, tag and message; DEFAULT passes type and message to OkHttp's
 * Platform log and drops the tag.
 */
package com.syralix.hollylib.http.http.interceptor.logging;

import okhttp3.internal.platform.Platform;

/**
 * 拦截器log输出
 */
public interface Logger {
    void log(int type,String tag, String message);

    Logger DEFAULT=new Logger() {
        @Override
        public void log(int type,String tag, String message) {
            Platform.get().log(type,message,null);
        }
    };
}
