/*
 * Builds a bottom navigation tab entirely in code. An icon-over-title column sits at the bottom
 * centre, and a badge is overlaid near the top. setSelected passes the state to the icon and title
 * so that state-based drawables and the text color selector switch, and can hide the badge when
 * autoHideBadge is set. The selected state is kept in its own field, not in the frame's own
 * selected state.
 */
package com.wellebex.main.v1.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.ui.viewbadger.BadgeView;

/**
 * 底部导航组件
 */
public class BottomBarTab extends FrameLayout {

    private ImageView logoView;
    private TextView titleView;
    private BadgeView badgeView;
    private boolean autoHideBadge = false;
    /**
     * Returned by isSelected; setSelected does not call super, so the FrameLayout's own selected
     * state stays unchanged.
     */
    private boolean isSelected = false;

    public BottomBarTab(Context context) {
        super(context);
        init();
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // The width wraps content and the height fills the parent; setWidth later edits whichever
        // LayoutParams the view holds at that time.
        LayoutParams param_root = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(param_root);
        // getDimen returns 0 if the lookup fails, so the tab then has no bottom padding.
        setPadding(0, 0, 0, getDimen(com.wellebex.R.dimen.wellebex_main_bottombar_margin));
        setBackgroundResource(android.R.color.transparent);
        setClickable(true);
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        contentView.setOrientation(LinearLayout.VERTICAL);

        logoView = new ImageView(getContext());
        int logoSize = getDimen(com.wellebex.R.dimen.wellebex_main_bottombar_logo_size);
        logoView.setLayoutParams(new LayoutParams(logoSize, logoSize));

        titleView = new TextView(getContext());
        titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, getDimen(com.wellebex.R.dimen.wellebex_main_bottombar_title_height)));
        titleView.setGravity(Gravity.CENTER);

        try {
            // A selector makes the title color follow setSelected; if the lookup fails, the
            // failure is logged and the default text color stays.
            titleView.setTextColor(getColors(com.wellebex.R.color.wellebex_selector_bottombar_textcolor));
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        contentView.addView(logoView);
        contentView.addView(titleView);

        badgeView = new BadgeView(getContext());
        addView(contentView);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // FrameLayout adds leftMargin after centring, so the badge moves right by half the icon
        // width: a 48px icon puts it 24px right of centre, near the icon's right edge.
        lp.leftMargin = logoSize / 2;
        // These margins, the padding and the badge text size are plain numbers rather than
        // dimension resources.
        lp.topMargin = 7;
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setPadding(8, 2, 8, 2);
        badgeView.setTextSize(10);
        // INVISIBLE keeps the badge's space, and isBadgeViewShow treats only VISIBLE as shown.
        badgeView.setVisibility(View.INVISIBLE);
        addView(badgeView, lp);
        invalidate();
    }

    /**
     * 收到选中事件后设置的新消息提醒是否自动消失
     */
    public void setAutoHideBadge(boolean autoHideBadge) {
        this.autoHideBadge = autoHideBadge;
    }

    public void showBadgeView() {
        badgeView.setVisibility(View.VISIBLE);
    }

    public void hideBadgeView() {
        badgeView.setVisibility(View.INVISIBLE);
    }

    public boolean isBadgeViewShow() {
        return badgeView.getVisibility() == View.VISIBLE;
    }

    public void setBadgeViewText(String text) {
        badgeView.setText(text);
    }

    private int getDimen(int resId) {
        int result = 0;
        try {
            result = getContext().getResources().getDimensionPixelSize(resId);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        return result;
    }

    /**
     * Returns null on failure; init catches the resulting setTextColor failure.
     */
    private ColorStateList getColors(int resId) {
        ColorStateList result = null;
        try {
            result = getContext().getResources().getColorStateList(resId);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        return result;
    }

    public void setDrawableResource(int resId) {
        logoView.setImageResource(resId);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        logoView.setSelected(selected);
        titleView.setSelected(selected);
        // The badge is hidden only when the tab becomes selected; deselecting never shows it
        // again.
        if (selected && autoHideBadge && isBadgeViewShow()) {
            hideBadgeView();
        }
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Needs non-null LayoutParams; it sets the width field directly without calling
     * setLayoutParams.
     */
    public void setWidth(int width) {
        getLayoutParams().width = width;
    }
}
