/*
 * Text badge styled in code, with white bold text on a red rounded background; the text and
 * placement are left to the caller.
 */
package com.wellebex.ui.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 红底白字的圆角角标,显示未读数
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        // A radius far larger than usual badge heights makes the ends fully round, giving a pill
        // or a circle.
        background.setCornerRadius(100f);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
