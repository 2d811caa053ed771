package com.baidu.mapapi;

import android.content.Context;

/**
 * Plain stand-in for the map SDK's initialiser (the map SDK cannot be had here): there is nothing
 * to start.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
