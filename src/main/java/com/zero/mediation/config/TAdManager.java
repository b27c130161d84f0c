package com.zero.mediation.config;

import android.content.Context;

/**
 * Keeps what the app hands the SDK at start: its context, app id and app token.
 */
public class TAdManager {
    private static Context sContext;
    private static String sAppId;
    private static String sAppToken;

    public static void init(Context context, String appId, String appToken) {
        sContext = context.getApplicationContext();
        sAppId = appId;
        sAppToken = appToken;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getAppToken() {
        return sAppToken;
    }
}
