/*
 * Builds a pull-down-to-refresh list as one view: a ListView sits inside a SwipeRefreshLayout, and
 * both sit inside this frame. Adapter, item-click and refresh-listener calls are passed on to the
 * inner views. The refresh listener is also kept here so that startRefreshing can run the same
 * reload from code. The caller ends either kind of refresh with stopRefreshing.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的列表(不分页)
 */
public class RefreshListView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshView;
    private final ListView listView;
    /**
     * Same listener the swipe layout holds. startRefreshing calls it directly because
     * setRefreshing(true) only shows the spinner and does not fire onRefresh.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshView = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        // The list fills the swipe layout, and the swipe layout fills this frame, so the pull
        // gesture works over the whole view.
        swipeRefreshView.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.onRefreshListener = listener;
        swipeRefreshView.setOnRefreshListener(listener);
    }

    /**
     * 显示刷新圈并通知刷新
     */
    public void startRefreshing() {
        swipeRefreshView.setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void stopRefreshing() {
        swipeRefreshView.setRefreshing(false);
    }
}
