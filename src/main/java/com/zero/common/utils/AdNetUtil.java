package com.zero.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zero.mediation.config.TAdManager;

/**
 * Tells the type of the active network.
 */
public class AdNetUtil {
    /**
     * The ConnectivityManager type of the active network, or -1 with none.
     */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) TAdManager.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
