/*
 * Shows a text card at the bottom of the activity's content view. show adds it and records it in a
 * static list shared by all instances. Timed cards remove themselves after 3.5 seconds, while
 * indeterminate ones stay until dismissed. onSaveState writes the texts of the indeterminate cards
 * in that list to a Bundle. onRestoreState drops entries from other activities and shows each
 * saved text again as a new indeterminate card that a click dismisses.
 */
package com.wellebex.ui.supertoasts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 显示在页面底部的提示卡片;不确定时长的卡片一直显示到被点掉,并可随页面状态保存与恢复
 */
public class SuperCardToast {

    private static final String BUNDLE_KEY = "wellebexSuperCardToasts";
    private static final long DURATION = 3500L;
    /**
     * Cards shown so far, across all activities; show adds to it, while dismiss and onRestoreState
     * remove entries.
     */
    private static final ArrayList<SuperCardToast> SHOWING = new ArrayList<SuperCardToast>();

    private final Activity activity;
    private final TextView cardView;
    private SuperToast.Animations animations;
    private boolean swipeToDismiss;
    private boolean indeterminate;

    public SuperCardToast(Activity activity, SuperToast.Type type) {
        this.activity = activity;
        cardView = new TextView(activity);
        cardView.setTextColor(Color.WHITE);
        cardView.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, e.g. 36 at density 3; it is reused as the icon gap and, divided by 3, as
        // the corner radius.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        cardView.setPadding(padding, padding, padding, padding);
        cardView.setCompoundDrawablePadding(padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE424242);
        background.setCornerRadius(padding / 3f);
        cardView.setBackgroundDrawable(background);
    }

    public void setAnimations(SuperToast.Animations animations) {
        this.animations = animations;
    }

    public void setSwipeToDismiss(boolean swipeToDismiss) {
        this.swipeToDismiss = swipeToDismiss;
    }

    public void setText(String text) {
        cardView.setText(text);
    }

    /**
     * The icon is always set as the left compound drawable at its intrinsic size.
     */
    public void setIcon(int iconRes, SuperToast.IconPosition position) {
        cardView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setTextSize(int sp) {
        // setTextSize with a bare number treats the value as sp.
        cardView.setTextSize(sp);
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void show() {
        // The card is added as the last child of the activity's content view, so it draws above
        // the page, full width at the bottom with 8dp margins.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        int margin = (int) (8 * activity.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        content.addView(cardView, params);
        if (animations == SuperToast.Animations.POPUP) {
            // The card grows from 90% to full size over 250 ms.
            ScaleAnimation popup = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 0.5f, 0.5f);
            popup.setDuration(250);
            cardView.startAnimation(popup);
        }
        SHOWING.add(this);
        // Dismissal here is by a click on the card.
        if (swipeToDismiss) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (!indeterminate) {
            // The Handler binds to the calling thread's looper, so show must run on a thread that
            // has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, DURATION);
        }
    }

    public void dismiss() {
        SHOWING.remove(this);
        // The parent check makes repeated calls harmless, e.g. when the timed dismiss fires after
        // a click has already removed the card.
        if (cardView.getParent() != null) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
    }

    /**
     * 保存仍在显示的不确定时长卡片的文字
     */
    public static void onSaveState(Bundle bundle) {
        // Only indeterminate cards are saved; an empty list is still written under the key.
        ArrayList<String> texts = new ArrayList<String>();
        for (SuperCardToast toast : SHOWING) {
            if (toast.indeterminate) {
                texts.add(toast.cardView.getText().toString());
            }
        }
        bundle.putStringArrayList(BUNDLE_KEY, texts);
    }

    /**
     * 在新页面上重新显示保存过的卡片
     */
    public static void onRestoreState(Bundle bundle, Activity activity, Object unused) {
        // The loop runs backwards so that removing by index skips no entries; cards of other
        // activities leave the list but are not removed from their views.
        for (int i = SHOWING.size() - 1; i >= 0; i--) {
            if (SHOWING.get(i).activity != activity) {
                SHOWING.remove(i);
            }
        }
        // A null bundle, or one without the key, shows nothing.
        if (bundle == null || bundle.getStringArrayList(BUNDLE_KEY) == null) {
            return;
        }
        // Each saved text becomes a new card on the given activity, set to indeterminate and
        // dismissed by a click.
        for (String text : bundle.getStringArrayList(BUNDLE_KEY)) {
            SuperCardToast toast = new SuperCardToast(activity, SuperToast.Type.STANDARD);
            toast.setText(text);
            toast.setSwipeToDismiss(true);
            toast.setIndeterminate(true);
            toast.show();
        }
    }
}
