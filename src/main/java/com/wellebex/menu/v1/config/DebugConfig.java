package com.wellebex.menu.v1.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Debug server settings edited on the debug page. WellebexServerManager reads them at start-up
 * while the debug switch is on, so a change takes effect on the next start.
 */
public class DebugConfig {

    private static final String PREFS_NAME = "wellebex_debug_config";
    private static final String KEY_DEBUG_SERVER = "wellebexDebugServer";

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDebugServer(Context context) {
        return getPrefs(context).getBoolean(KEY_DEBUG_SERVER, false);
    }

    public static void saveDebugServer(Context context, boolean debugServer) {
        getPrefs(context).edit().putBoolean(KEY_DEBUG_SERVER, debugServer).commit();
    }

    /** Null when the key was never saved. */
    public static String getServerConfig(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void saveServerConfig(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }
}
