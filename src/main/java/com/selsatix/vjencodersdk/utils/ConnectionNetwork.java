/*
 * Checks whether the device's active network is usable, either through a static method given a
 * Context or through an instance bound to a stored Context. Both paths run the same test and
 * return false rather than throwing.
 */
package com.selsatix.vjencodersdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionNetwork {
    /**
     * The context is read on every isConnect call, and a null value makes that call return false.
     */
    private Context context;

    public ConnectionNetwork(Context context) {
        this.context = context;
    }

    public static boolean networkIsConnect(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager != null){
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // All four conditions must hold. A missing service, no active network, or any
                // exception all lead to the false below.
                if(info != null && info.isConnected() && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED){
                    return true;
                }
            }
        }catch (Exception ex){
        }
        return false;
    }

    /**
     * This is the same check as networkIsConnect, but it uses the context given to the
     * constructor.
     */
    public boolean isConnect() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager != null){
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if(info != null && info.isConnected() && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED){
                    return true;
                }
            }
        }catch (Exception ex){
        }
        return false;
    }
}
