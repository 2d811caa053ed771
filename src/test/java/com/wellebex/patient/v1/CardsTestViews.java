package com.wellebex.patient.v1;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.testsupport.TestHospital;

import org.robolectric.shadows.ShadowDialog;

/**
 * Finds what the patient, reservation, self-pay and report tests look at: views, list rows and
 * the text of the dialog shown last.
 */
public final class CardsTestViews {

    /** The first view of that type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a row of the list whose text holds text; its position. */
    public static int awaitRow(final ListView list, final String text) {
        final int[] row = {-1};
        TestHospital.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    /** The texts of the dialog shown last, while it shows; "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            appendTexts(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void appendTexts(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
