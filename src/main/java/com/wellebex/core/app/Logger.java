package com.wellebex.core.app;

import android.util.Log;

/**
 * The app's log, written to the Android log under one tag.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void e(Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
