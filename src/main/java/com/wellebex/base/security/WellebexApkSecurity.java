package com.wellebex.base.security;

import android.app.Application;

/**
 * Stops an intruder: a copy of the app repackaged under another package name. The WeChat
 * callback classes must sit in "&lt;package&gt;.wxapi" of the package the app was built for, so the
 * running package has to be the one that holds them.
 */
public class WellebexApkSecurity {

    private static final String[] WECHAT_CALLBACKS = {".wxapi.WXEntryActivity", ".wxapi.WXPayEntryActivity"};

    private final Application application;

    public WellebexApkSecurity(Application application) {
        this.application = application;
    }

    /** Throws SecurityException when the running package is not the one the app was built for. */
    public void filterIntruder() {
        String packageName = application.getPackageName();
        for (String callback : WECHAT_CALLBACKS) {
            try {
                Class.forName(packageName + callback, false, WellebexApkSecurity.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new SecurityException("The app runs under a package it was not built for: " + packageName);
            }
        }
    }
}
