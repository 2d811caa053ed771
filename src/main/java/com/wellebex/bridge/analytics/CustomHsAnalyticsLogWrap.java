/*
 * Builds analytics log records on one shared static instance. Each getInstance call wipes what the
 * previous record left and refills the common fields: product type, source id, user id, unicode,
 * phone number, a fresh click id, terminal type, device and app version, and click time. setBpCode
 * and setResId then add per-event fields and return the same instance for chaining. Because every
 * caller shares this one object, a record must be finished before getInstance is called again.
 */
package com.wellebex.bridge.analytics;

import android.os.Build;

import com.wellebex.analytics.warp.HsAnalyticsLogWrap;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.UUID;

/**
 * 统计分析日志
 */

public class CustomHsAnalyticsLogWrap extends HsAnalyticsLogWrap {

    /**
     * This is the only instance, and every getInstance call resets and refills it.
     */
    private static CustomHsAnalyticsLogWrap ourInstance = new CustomHsAnalyticsLogWrap();

    public static CustomHsAnalyticsLogWrap getInstance() {
        try {
            // This clears the previous record's data through get(), and any error is ignored so
            // that the fields below are still written.
            if (ourInstance.get() != null) {
                ourInstance.get().clear();
            }
        } catch (Exception e) {
        }
        ourInstance.put("prdType", "HOS");
        ourInstance.put("srcId", WellebexServerManager.getWellebexHosDigital());

        try {
            // usId is stored as a long, so a missing or non-numeric id throws and the field is
            // left out.
            ourInstance.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        } catch (Exception e) {
        }

        ourInstance.put("unicode", WellebexUserManager.getAppUniCode());
        ourInstance.put("phoneNo", WellebexUserManager.getInstance().getPhoneNo());

        String clickUniqueId = null;
        try {
            // This gives a 32-character hex id with the hyphens removed, and the current time in
            // milliseconds is the fallback if it cannot be made.
            clickUniqueId = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
        }

        if (clickUniqueId == null) {
            clickUniqueId = String.valueOf(System.currentTimeMillis());
        }
        ourInstance.put("clickUniqueId", clickUniqueId);

        ourInstance.put("terminalType", 1);

        try {
            // The value is the device model and Android release joined by a space, for example
            // "MODEL 13".
            ourInstance.put("osVersion", Build.MODEL + " " + Build.VERSION.RELEASE);
        } catch (Exception e) {
        }

        ourInstance.put("appVersion", Handler_System.getAppVersionNumber());

        try {
            Handler_Time time = Handler_Time.getInstance(System.currentTimeMillis());
            // The value is the date from getYYYYMMDD followed by hour:minute:second taken from one
            // reading of the current time.
            ourInstance.put("clickTime", time.getYYYYMMDD() + " " + time.getHourStr() + ":" + time.getMinuteStr() + ":" + time.getSecondStr());
        } catch (Exception e) {
        }
        return ourInstance;
    }

    public CustomHsAnalyticsLogWrap setBpCode(String bpCode) {
        ourInstance.put("bpCode", bpCode);
        return ourInstance;
    }

    public CustomHsAnalyticsLogWrap setResId(Object resId) {
        // A null resId leaves the field unset, and any other value is stored as text, so 42
        // becomes "42".
        if (resId != null) {
            ourInstance.put("resId", String.valueOf(resId));
        }
        return ourInstance;
    }

}
