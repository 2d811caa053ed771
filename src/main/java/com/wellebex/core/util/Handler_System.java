/*
 * Reads device and app facts: pixel sizes come from the density in PixValue.m, and the other
 * methods use the application context held by Ioc.
 */
package com.wellebex.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.wellebex.core.app.Ioc;

import java.util.List;

/**
 * Facts about the device and the running app.
 */
public class Handler_System {

    public static int dip2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * PixValue.m.density + 0.5f);
    }

    /** The app's version name, or "" when it can't be read. */
    public static Object getAppVersionNumber() {
        Context app = Ioc.getIoc().getApplication();
        try {
            // A package name the manager can't find gives "" instead of an exception.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** True when no process of this app runs in the foreground. */
    public static boolean isBackground() {
        Context app = Ioc.getIoc().getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only this package's own process is checked, and the first match decides; no
                // match, or no process list, counts as background.
                if (process.processName.equals(app.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
