/*
 * Reports whether the active network is connected; with no active network getActiveNetworkInfo
 * returns null, which counts as no connectivity.
 */
package com.uc.App75;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {
    private final ConnectivityManager connectivityManager;

    public NetManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean hasConnectivity() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
