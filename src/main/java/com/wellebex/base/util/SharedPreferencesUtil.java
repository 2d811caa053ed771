/*
 * Reads and writes settings in one private preferences file, fetched afresh on each call from the
 * application returned by Ioc.getIoc(). Each write goes through an editor committed with apply.
 */
package com.wellebex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.core.app.Ioc;

/**
 * The app's stored settings, one preferences file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "wellebex_config";

    /**
     * Fetched on every call rather than kept in a field; MODE_PRIVATE keeps the file readable by
     * this app only.
     */
    private static SharedPreferences preferences() {
        return Ioc.getIoc().getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** null when absent. */
    public static String getXmlStringData(String key) {
        return preferences().getString(key, null);
    }

    /** false when absent. */
    public static boolean getXmlBooleanData(String key) {
        return preferences().getBoolean(key, false);
    }

    /** 0 when absent. */
    public static long getXmlLongData(String key) {
        return preferences().getLong(key, 0);
    }

    /** Stores a String, Long, Integer or Boolean as such; other values as their text. */
    public static void setData(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        // instanceof is false for null, so a null value falls through these checks to the remove
        // branch; setData("k", null) deletes "k".
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Strings and any other object, e.g. a Double 1.5, are stored as their text ("1.5")
            // and can only be read back with getXmlStringData.
            editor.putString(key, value.toString());
        }
        // apply changes the in-memory values at once and writes to disk in the background,
        // returning no result.
        editor.apply();
    }

    public static void clearXmlDataByKey(String key) {
        preferences().edit().remove(key).apply();
    }
}
