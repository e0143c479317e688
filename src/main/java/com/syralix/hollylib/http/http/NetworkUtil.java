package com.syralix.hollylib.http.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description 网络状态: 有连接时再探测外网地址 (system property streamix.net.probe) 是否可达。
 * Blocks up to TIMEOUT, so call it off the main thread.
 */
public class NetworkUtil {
    /** 外网可达 */
    public static final int NET_CNNT_BAIDU_OK = 1;
    /** 无可用连接, 或探测地址无应答 */
    public static final int NET_NOT_PREPARE = 3;

    private static final int TIMEOUT = 3000;

    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return NET_NOT_PREPARE;
        }
        return probe() ? NET_CNNT_BAIDU_OK : NET_NOT_PREPARE;
    }

    /**
     * True when the probe address accepts a connection within TIMEOUT.
     */
    private static boolean probe() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty("streamix.net.probe", "http://www.baidu.com")).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.connect();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
