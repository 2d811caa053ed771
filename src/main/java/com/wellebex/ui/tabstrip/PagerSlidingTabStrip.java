/*
 * Tab row for a ViewPager. setViewPager installs its own page listener on the pager. That listener
 * updates the selection and forwards every callback to a listener set through
 * setOnPageChangeListener. setViewPager then builds one equal-width text tab per adapter page.
 * select recolors the tabs and asks for a redraw, and onDraw paints an underline under the
 * selected tab. The pager's adapter must be set before setViewPager, and the tabs reflect its page
 * count and titles only at that moment.
 */
package com.wellebex.ui.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏:每页一个标签,点标签翻到该页,选中的标签变色并画下划线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * Outside listener; it can be set before or after setViewPager because it is read at each
     * callback.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * Index of the highlighted tab; onDraw also uses it to find where the underline goes.
     */
    private int selectedPosition;
    private static final int TEXT_COLOR = 0xFF666666;
    private int selectedTextColor = 0xFF000000;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch to the strip's width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This setter replaces any listener already on the pager, so other code should register
        // through this strip's setOnPageChangeListener.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Calling again rebuilds every tab from the adapter's current pages.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share, e.g. 3 tabs on 900 px get 300
            // px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    public void setSelectedTextColorResource(int colorRes) {
        // Resolves the color resource, then reapplies the current selection so the new color shows
        // at once.
        selectedTextColor = getResources().getColor(colorRes);
        select(selectedPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setCurrentItem(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        // Without a pager only the highlight moves; with one, a real page change also reaches
        // select through onPageSelected, giving the same result.
        select(position);
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectedTextColor : TEXT_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab, so no underline is drawn before tabs
        // exist.
        View tab = tabsContainer.getChildAt(selectedPosition);
        if (tab != null) {
            // The underline is 3dp tall at the bottom edge, spanning the selected tab's left to
            // right edges in the selected text color.
            float height = 3 * getResources().getDisplayMetrics().density;
            indicatorPaint.setColor(selectedTextColor);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
