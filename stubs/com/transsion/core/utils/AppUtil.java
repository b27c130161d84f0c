// Stand-in for the outside core library's AppUtil: only the member this library calls.
package com.transsion.core.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

public class AppUtil {
    /**
     * The running app's versionCode, or 0 when its package is not found.
     */
    public static int getVersionCode() {
        Application app = ActivityThread.currentApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
