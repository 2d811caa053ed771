/*
 * The footer is a text row added once in the constructor and kept hidden until the first
 * onLoadMoreFinish call. A scroll listener fires onLoadMore when the last row, footer included, is
 * visible and hasMore is set. hasMore starts false, so no load is requested before the first page
 * reports back.
 */
package com.wellebex.ui.loadmore.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 滚到底部时请求加载更多的列表;底部一行显示“加载中”或“没有更多了”
 */
public class LoadMoreListView extends ListView {

    private final TextView footerView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasMore;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated; at density 2 this is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(View.GONE);
        // Not selectable, so a tap on the footer is not reported as an item click.
        addFooterView(footerView, null, false);
        // This replaces any scroll listener set earlier, and a later setOnScrollListener call
        // would replace this one and stop load-more.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll runs again and again while the end stays visible, so onLoadMore can
                // fire several times for one page until onLoadMoreFinish changes hasMore.
                if (hasMore && onLoadMoreListener != null && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * 一页加载完后调用:还有更多时底部显示“加载中”,没有时显示“没有更多了”,列表为空时不显示
     */
    public void onLoadMoreFinish(boolean isEmpty, boolean hasMore) {
        this.hasMore = hasMore;
        // An empty list with nothing more hides the footer; an empty list with more to come still
        // shows the loading text.
        footerView.setVisibility(isEmpty && !hasMore ? View.GONE : View.VISIBLE);
        footerView.setText(hasMore ? R.string.wellebex_load_more_loading : R.string.wellebex_load_more_no_more);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
