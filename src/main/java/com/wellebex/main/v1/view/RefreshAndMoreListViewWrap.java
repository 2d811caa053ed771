/*
 * A RefreshAndMoreListView whose swipe-refresh container is a HoldViewSwipeRefreshLayout; both
 * constructors only pass through to the base class.
 */
package com.wellebex.main.v1.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.ui.refreshview.HoldViewSwipeRefreshLayout;

public class RefreshAndMoreListViewWrap extends RefreshAndMoreListView {
    public RefreshAndMoreListViewWrap(Context context) {
        super(context);
    }

    public RefreshAndMoreListViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a HoldViewSwipeRefreshLayout built with a null AttributeSet, so it takes no XML
     * attributes.
     */
    @Override
    protected SwipeRefreshLayout getSwipeRefreshView(Context context) {
        return new HoldViewSwipeRefreshLayout(context, null);
    }

}
