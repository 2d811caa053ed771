/*
 * A centred, clickable text label drawn as a rounded rectangle. Its fill colour comes from
 * resources and switches between the disabled, pressed and normal states.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 圆角按钮:可用、按下、不可用三种底色
 */
public class RoundCornerButton extends TextView {

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setTextColor(getResources().getColor(R.color.wellebex_round_button_text));
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. Disabled must come before
        // pressed, so a disabled button never shows the pressed colour. The empty set goes last as
        // the fallback.
        background.addState(new int[]{-android.R.attr.state_enabled}, corner(R.color.wellebex_round_button_disabled));
        background.addState(new int[]{android.R.attr.state_pressed}, corner(R.color.wellebex_round_button_pressed));
        background.addState(new int[]{}, corner(R.color.wellebex_round_button_normal));
        setBackgroundDrawable(background);
    }

    private GradientDrawable corner(int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(colorRes));
        // The radius is 6 dp turned into pixels. At density 2.0 that is 12 px, and at 1.5 it is 9
        // px.
        drawable.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        return drawable;
    }

    public void setButtonText(String text) {
        setText(text);
    }
}
