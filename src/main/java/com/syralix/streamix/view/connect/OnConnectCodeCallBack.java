/*
 * Receives a code string read by either connection fragment.
 */
package com.syralix.streamix.view.connect;

public interface OnConnectCodeCallBack {
    void onCodeCallBack(String code);
}
