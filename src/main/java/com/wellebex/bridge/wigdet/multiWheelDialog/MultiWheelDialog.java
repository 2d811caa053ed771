/*
 * Builds a dialog of side-by-side NumberPicker wheels, one for each adapter in adapterList, in
 * list order. Each wheel is filled from its adapter's item texts and preset to its row from
 * lastSelection. On confirm, the current row of every wheel is sent as a decimal string, together
 * with code, to the listener. setAdapterList has to be called before show, and each show rebuilds
 * the wheels from the adapters.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.wellebex.R;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.wigdet.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择对话框:每个适配器一个滚轮,打开时选中上次的结果,确定时回传各滚轮选中的行号
 */
public class MultiWheelDialog<T> {

    private final Context context;
    private final String[] lastSelection;
    private final IWheelDialogSelectListener listener;
    private final String code;
    private List<MultiWheelBaseAdapter<T>> adapterList = new ArrayList<MultiWheelBaseAdapter<T>>();
    private final List<NumberPicker> wheels = new ArrayList<NumberPicker>();

    /**
     * @param wheelVisibleCount 滚轮可见行数(系统滚轮固定显示三行)
     */
    public MultiWheelDialog(Context context, String[] lastSelection, IWheelDialogSelectListener listener,
                            int wheelVisibleCount, String code) {
        this.context = context;
        this.lastSelection = lastSelection;
        this.listener = listener;
        this.code = code;
    }

    public void setAdapterList(List<MultiWheelBaseAdapter<T>> adapterList) {
        this.adapterList = adapterList;
    }

    public void show() {
        LinearLayout wheelContainer = new LinearLayout(context);
        wheelContainer.setGravity(Gravity.CENTER);
        // Clears the pickers from any earlier show, so the result array has one entry per wheel of
        // this dialog only.
        wheels.clear();
        for (int i = 0; i < adapterList.size(); i++) {
            MultiWheelBaseAdapter<T> adapter = adapterList.get(i);
            NumberPicker wheel = new NumberPicker(context);
            // Blocks focus on the picker's inner text field, so rows are picked by scrolling and
            // no keyboard opens.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // A wheel whose adapter has no items keeps the picker's default range of 0 to 0, so it
            // still reports "0" on confirm.
            if (adapter.getCount() > 0) {
                String[] texts = new String[adapter.getCount()];
                for (int row = 0; row < texts.length; row++) {
                    texts[row] = adapter.getItemText(row);
                }
                wheel.setMinValue(0);
                // Values are 0-based row indexes; for example, 5 texts give the range 0 to 4.
                wheel.setMaxValue(texts.length - 1);
                // The range is set before the displayed values, because the picker needs at least
                // max − min + 1 texts for its range.
                wheel.setDisplayedValues(texts);
                // The row is preset only after the range is set, so it isn't clamped to the
                // earlier range of 0 to 0.
                wheel.setValue(lastRow(i, texts.length));
            }
            wheels.add(wheel);
            // A zero width with weight 1 makes all wheels share the dialog's width equally.
            wheelContainer.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .customView(wheelContainer, false)
                .positiveText(R.string.wellebex_wheel_confirm)
                .negativeText(R.string.wellebex_wheel_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The result is read from the wheels rather than the adapters, so it holds
                        // the row each wheel shows when OK is pressed.
                        String[] result = new String[wheels.size()];
                        for (int i = 0; i < result.length; i++) {
                            result[i] = String.valueOf(wheels.get(i).getValue());
                        }
                        if (listener != null) {
                            listener.onConfirmed(code, result);
                        }
                    }
                })
                .show();
    }

    /**
     * 上次选中的行号,没有或超出范围时为 0
     */
    private int lastRow(int wheel, int count) {
        try {
            // For example, with lastSelection {"2", "7"} and 5 rows per wheel, wheel 0 gets 2, and
            // wheel 1 gets 0 because 7 is out of range. A null array, a missing entry, a null
            // entry or text that isn't a number ends in the catch and gives 0.
            int row = Integer.parseInt(lastSelection[wheel]);
            return row >= 0 && row < count ? row : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
