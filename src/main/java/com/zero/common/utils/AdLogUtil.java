/*
 * One shared logger whose levels pass tag and message straight to android.util.Log. This lets
 * tests read EventTrack's lines back by tag.
 */
package com.zero.common.utils;

import android.util.Log;

/**
 * The SDK's logger, writing to android.util.Log.
 */
public class AdLogUtil {
    private static final AdLogUtil LOGGER = new AdLogUtil();

    public static AdLogUtil Log() {
        return LOGGER;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
