/*
 * Checks a MaterialDialog whose ButtonCallback overrides only onPositive. Only the positive button
 * may reach the callback, and either button must close the dialog. A new dialog is shown for the
 * second click because the first click has already dismissed the first one.
 */
package com.wellebex.ui.materialdialogs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    /**
     * This builder is shared by both dialogs and is never reset. An empty value after the negative
     * click proves that click called nothing.
     */
    private final StringBuilder calls = new StringBuilder();

    private MaterialDialog showDialog(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .content("sure?")
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        calls.append("positive;");
                    }
                })
                .show();
    }

    @Test
    public void onlyThePositiveButtonCallsBackAndEachButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog dialog = showDialog(activity);
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("", calls.toString());
        assertFalse(dialog.isShowing());

        // The first dialog is closed now, so a second one is built; calls is still empty at this
        // point and only this click may fill it.
        dialog = showDialog(activity);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("positive;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
