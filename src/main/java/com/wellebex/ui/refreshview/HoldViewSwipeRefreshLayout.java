/*
 * SwipeRefreshLayout that decides whether its content can still scroll up by asking the first
 * AbsListView or ScrollView found in a depth-first search of its descendants, so refresh starts
 * only once that view is at its top. When no such view exists it falls back to the default check.
 */
package com.wellebex.ui.refreshview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 下拉刷新容器:是否还能向上滚由其中的第一个列表或滚动视图决定,
 * 即使它套在别的容器里,只有它滚到顶时才开始下拉刷新
 */
public class HoldViewSwipeRefreshLayout extends SwipeRefreshLayout {

    public HoldViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // The search runs on every call and starts at this layout; children are visited in index
        // order, each subtree in full before the next sibling.
        View holdView = findScrollable(this);
        // Direction -1 asks whether the view can still scroll toward its top.
        return holdView != null ? ViewCompat.canScrollVertically(holdView, -1) : super.canChildScrollUp();
    }

    private View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
