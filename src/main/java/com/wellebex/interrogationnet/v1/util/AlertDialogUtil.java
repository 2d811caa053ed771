/*
 * Shows a modal list dialog of selectable strings and reports the chosen entry to an
 * IDialogSelectListener. showSettingAlert forwards to showAlert, which shows the dialog and then
 * replaces its window content with a custom layout. That layout gets a cancel row and one text row
 * per item, with thin dividers between the rows. Tapping an item or the cancel row closes the
 * dialog.
 */
package com.wellebex.interrogationnet.v1.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;
import com.wellebex.interrogationnet.v1.listener.IDialogSelectListener;

public class AlertDialogUtil {

    /**
     * The String[] widens to Object[] here; showAlert also accepts SpannableString entries.
     */
    public static void showSettingAlert(Context mActivity, String[] items,
                                        int curId, IDialogSelectListener listener) {
        showAlert(mActivity, items, curId, listener);
    }

    @SuppressLint({"InflateParams", "NewApi"})
    private static void showAlert(Context mActivity, Object[] items, int curId,
                                  final IDialogSelectListener listener) {
        // Full-width, centred dialog over a 50% dim, built from the wellebex_dialog_select_info_v1
        // layout.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                mActivity, R.style.ThemeDialog)).create();
        // Touches outside the dialog do not dismiss it; it closes through the cancel row, an item
        // tap or the back key.
        dialog.setCanceledOnTouchOutside(false);
        // show() runs before setContentView because an AlertDialog installs its default content
        // when first shown, and that content would otherwise replace this layout.
        dialog.show();

        Window win = dialog.getWindow();
        win.setContentView(R.layout.wellebex_dialog_select_info_v1);
        android.view.WindowManager.LayoutParams params = win.getAttributes();
        params.dimAmount = 0.5f;
        params.width = PixValue.width();
        win.setAttributes(params);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setWindowAnimations(R.style.DialogsShowAnim);
        win.setGravity(Gravity.CENTER);
        win.setTitle(null);

        LinearLayout cancelLinear = (LinearLayout) win.findViewById(R.id.dialogLlcancel);
        cancelLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        LinearLayout infoLinear = (LinearLayout) win.findViewById(R.id.dialogLlContent);
        for (int i = 0; i < items.length; i++) {
            TextView selectInfo = (TextView) LayoutInflater.from(mActivity)
                    .inflate(R.layout.wellebex_dialog_item_select_textview_v1, null, false);
            selectInfo.setGravity(Gravity.CENTER);
            selectInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view id is the item index, so with items {"A", "B", "C"} tapping B
                    // reports ("B", 1); listener must be non-null or the tap throws.
                    listener.onItemSelect(((TextView) v).getText().toString(), v.getId());
                    dialog.cancel();
                }
            });
            if (items[i] instanceof SpannableString) {
                selectInfo.setText((SpannableString) items[i]);
            } else if (items[i] instanceof String) {
                selectInfo.setText(((String) items[i]));
            } else {
                // A null entry, or any type other than String or SpannableString, shows as an
                // empty row.
                selectInfo.setText("");
            }
            selectInfo.setTextColor(mActivity.getResources().getColor(R.color.wellebex_app_color_87_black));
            selectInfo.setId(i);
            infoLinear.addView(selectInfo, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 下方分割
            if (i != items.length - 1) {
                // Dividers go only between items: three items get two 1-pixel dividers, and a
                // single item gets none.
                View divide = new View(mActivity);
                divide.setBackgroundResource(R.drawable.wellebex_dialog_indicator_divider);
                infoLinear.addView(divide, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }
}
