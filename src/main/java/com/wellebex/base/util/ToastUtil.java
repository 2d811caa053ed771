package com.wellebex.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastUtil {

    /** Shows nothing for a null or empty text. */
    public static void showCustomToast(Context context, String text) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showCustomToast(Context context, int stringRes) {
        if (context != null) {
            showCustomToast(context, context.getString(stringRes));
        }
    }
}
