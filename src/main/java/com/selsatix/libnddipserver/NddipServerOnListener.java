package com.selsatix.libnddipserver;

/**
 * Callbacks for connection state and for zoom, tally and beautify requests from the server.
 */
public interface NddipServerOnListener {
    /**
     * 连接成功
     * @param pushUrl
     */
    void onConnected(String pushUrl, String playUrl, String deviceName, String localStream);

    /**
     * 与服务器断开连接
     * @param needReconnect
     * @param errorType
     */
    void onDisConnected(boolean needReconnect, int errorType);

    /**
     * 变焦
     * @param zoom
     */
    void onZoom(int zoom);

    /**
     * tally
     * @param state
     */
    void onTally(String state);

    /**
     * 美颜
     * @param state
     */
    void onBeautify(String state);
}
