/*
 * A paged list built from a SwipeRefreshLayout holding a LoadMoreListView, with an optional empty
 * view added later to this frame so it sits above both. A pull-down, startRefreshing or
 * autoLoadData asks the PagedListDataModel for the first page. Reaching the bottom asks it for the
 * next page on a later pass of the UI queue. The caller reports each page's outcome through
 * loadMoreFinish, which stops the spinner and updates the empty view and the list's load-more
 * state. Without a model, a refresh only hides the spinner and load-more requests nothing.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

/**
 * 下拉刷新、滚到底部加载更多的分页列表。页数据由 PagedListDataModel 的处理者加载,
 * 加载完后调 loadMoreFinish。布局中可写一个 LoadMoreListView 子视图作为其中的列表。
 */
public class RefreshAndMoreListView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshView;
    private LoadMoreListView listView;
    private View emptyView;
    /**
     * Null until setPagedListDataModel is called. The wildcard lets a model of any item type be
     * held, because only its query methods are called here.
     */
    private PagedListDataModel<?> pagedListDataModel;

    public RefreshAndMoreListView(Context context) {
        this(context, null);
    }

    public RefreshAndMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor, so an override runs before any subclass fields are
        // initialised.
        swipeRefreshView = getSwipeRefreshView(context);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        addView(swipeRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A default list so the view works when built in code; onFinishInflate may replace it.
        setListView(new LoadMoreListView(context, null));
    }

    /**
     * 下拉刷新容器,子类可换成别的
     */
    protected SwipeRefreshLayout getSwipeRefreshView(Context context) {
        return new SwipeRefreshLayout(context);
    }

    /**
     * 布局中声明的 LoadMoreListView 取代默认的列表
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks backwards so removing a child doesn't shift the ones still to visit. With several
        // LoadMoreListView children, each replaces the last one chosen, so the earliest in the
        // layout wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof LoadMoreListView) {
                // A view can have only one parent, so it leaves this frame before setListView adds
                // it to the refresh layout.
                removeView(child);
                // Drops the default list, or one chosen in an earlier pass.
                swipeRefreshView.removeView(listView);
                setListView((LoadMoreListView) child);
            }
        }
    }

    private void setListView(LoadMoreListView list) {
        listView = list;
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting queries the model on a later pass of the UI thread's queue, after the
                // list's callback has returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                });
            }
        });
        swipeRefreshView.addView(listView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public <T> void setPagedListDataModel(PagedListDataModel<T> model) {
        this.pagedListDataModel = model;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * 列表为空时盖在列表上显示的视图
     */
    public void setEmptyView(View view, ViewGroup.LayoutParams params) {
        // Only the previous empty view is removed; passing null just clears it.
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
            // Added after the refresh layout, so it draws over the list. It starts hidden until
            // loadMoreFinish reports an empty result.
            addView(view, params != null ? params
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 回到列表顶部并刷新第一页
     */
    public void autoLoadData() {
        // Scrolls back to the first row before the spinner is shown.
        listView.setSelection(0);
        startRefreshing();
    }

    /**
     * 显示刷新圈并加载第一页
     */
    public void startRefreshing() {
        // setRefreshing(true) does not fire the refresh listener, so the first page is loaded
        // explicitly on the next line.
        swipeRefreshView.setRefreshing(true);
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (pagedListDataModel != null) {
            pagedListDataModel.queryFirstPage();
        } else {
            // Hides a spinner that a pull or startRefreshing already showed, since no
            // loadMoreFinish will follow.
            swipeRefreshView.setRefreshing(false);
        }
    }

    /**
     * 模型在没有更多或正在加载时不会再请求
     */
    private void loadNextPage() {
        if (pagedListDataModel != null) {
            pagedListDataModel.queryNextPage();
        }
    }

    /**
     * 一页加载完(成功或失败)后调用:收起刷新圈,按是否为空显示空视图,按是否还有更多决定能否加载更多
     */
    public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        // Used for first and later pages alike. For example, loadMoreFinish(true, false) after an
        // empty first page hides the spinner, shows the empty view and tells the list there is
        // nothing more.
        swipeRefreshView.setRefreshing(false);
        listView.onLoadMoreFinish(isEmpty, hasMore);
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }
}
