package com.wellebex.core.util;

import android.util.DisplayMetrics;

/**
 * The screen's size in pixels; the Application sets it when it starts.
 */
public class PixValue {

    public static DisplayMetrics m = new DisplayMetrics();

    public static int width() {
        return m.widthPixels;
    }

    public static int height() {
        return m.heightPixels;
    }
}
