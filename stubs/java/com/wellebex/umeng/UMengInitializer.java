package com.wellebex.umeng;

import android.app.Application;

/**
 * Plain stand-in for the start of the share and statistics SDK, which cannot be had here: there
 * is nothing to start.
 */
public class UMengInitializer {
    public static void initialize(Application application) {
    }
}
