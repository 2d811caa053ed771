/*
 * Drives the multi-wheel dialog with one adapter of three string rows. The dialog is shown, the
 * first number picker is taken from its custom view and moved, and the positive button is pressed.
 * The listener's result array is captured so the test can check it.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.wigdet.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultiWheelDialogTest {

    /**
     * Minimal adapter whose row text is the row item itself.
     */
    private static class CardAdapter extends MultiWheelBaseAdapter<String> {
        CardAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(int position) {
            return getItem(position);
        }
    }

    @Test
    public void opensAtTheLastRowAndConfirmsTheChosenRowIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardAdapter adapter = new CardAdapter(activity);
        adapter.setDataList(Arrays.asList("card 001", "card 002", "card 003"));
        List<MultiWheelBaseAdapter<String>> adapters = new ArrayList<MultiWheelBaseAdapter<String>>();
        adapters.add(adapter);
        // A one-element array lets the anonymous listener, which may only read effectively final
        // locals, hand its result back to the test.
        final String[][] confirmed = new String[1][];
        // The test expects the picker to open at value 1, and a confirm after choosing 2 to report
        // {"2"}: the result is the picker value as text, not the row's item text.
        MultiWheelDialog<String> dialog = new MultiWheelDialog<String>(activity, new String[]{"1"},
                new IWheelDialogSelectListener() {
                    @Override
                    public void onConfirmed(String code, String[] result) {
                        confirmed[0] = result;
                    }
                }, 5, null);
        // The adapters are set before show, so the shown dialog's custom view holds a wheel for
        // this adapter.
        dialog.setAdapterList(adapters);
        dialog.show();

        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The wheel is expected to be the first child of the dialog's custom view.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) shown.getCustomView()).getChildAt(0);
        assertEquals(1, wheel.getValue());
        wheel.setValue(2);
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        assertArrayEquals(new String[]{"2"}, confirmed[0]);
    }
}
