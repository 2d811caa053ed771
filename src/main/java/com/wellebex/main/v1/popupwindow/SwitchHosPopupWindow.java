/*
 * A focusable full-width popup that shows the hospital name and one row for each entry of hosParts
 * after the first. Tapping any row dismisses it, and so does a touch outside it.
 */
package com.wellebex.main.v1.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;

/**
 * Drops down from the home title: the hospital's name over its parts (the title hint "A|B|C");
 * a tap closes it.
 */
public class SwitchHosPopupWindow extends PopupWindow {

    public SwitchHosPopupWindow(Activity activity, String hosName, String[] hosParts) {
        // The last argument, true, makes the popup focusable, so it takes key events such as Back.
        super(activity.getLayoutInflater().inflate(R.layout.wellebex_popup_main_switch_hos_v1, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = getContentView();
        ((TextView) contentView.findViewById(R.id.mainSwitchHosTvName)).setText(hosName);
        LinearLayout partContainer = (LinearLayout) contentView.findViewById(R.id.mainSwitchHosContainer);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Index 0 is skipped. For hosParts {A, B, C}, rows B and C are added, and an array with
        // one element or none adds no rows.
        for (int i = 1; i < hosParts.length; i++) {
            TextView partView = (TextView) activity.getLayoutInflater().inflate(R.layout.wellebex_item_main_switch_hos_v1, partContainer, false);
            partView.setText(hosParts[i]);
            partView.setOnClickListener(dismissListener);
            partContainer.addView(partView);
        }
        // A background is set along with setOutsideTouchable, because on many Android versions a
        // PopupWindow needs a background before an outside touch can dismiss it.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.wellebex_app_color_bg)));
        setOutsideTouchable(true);
    }
}
