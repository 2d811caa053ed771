package com.wellebex.base.security;

import android.app.Application;

import com.wellebex.hospitalcloud.hos.bj.bjjfj302yy.wxapi.WXEntryActivity;
import com.wellebex.hospitalcloud.hos.bj.bjjfj302yy.wxapi.WXPayEntryActivity;

/**
 * Stops an intruder: a copy of the app repackaged under another package name. The WeChat
 * callback classes must sit in "&lt;package&gt;.wxapi" of the package the app was built for, so the
 * running package has to be the one whose wxapi holds them.
 */
public class WellebexApkSecurity {

    private final Application application;

    public WellebexApkSecurity(Application application) {
        this.application = application;
    }

    /** Throws SecurityException when the running package is not the one the app was built for. */
    public void filterIntruder() {
        String wxapi = application.getPackageName() + ".wxapi";
        if (!wxapi.equals(WXEntryActivity.class.getPackage().getName())
                || !wxapi.equals(WXPayEntryActivity.class.getPackage().getName())) {
            throw new SecurityException("The app runs under a package it was not built for: " + application.getPackageName());
        }
    }
}
