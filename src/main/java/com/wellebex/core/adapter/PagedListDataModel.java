package com.wellebex.core.adapter;

import java.util.List;

/**
 * The state of a list loaded page by page; its handler fetches a page when asked.
 */
public class PagedListDataModel<T> {

    /**
     * Fetches a page: numPerPage rows, pageOff counted from 1, isRefresh when loading anew from
     * the first page.
     */
    public interface PagedListDataHandler {
        void loadData(int numPerPage, int pageOff, boolean isRefresh);
    }

    private final ListPageInfo<T> mListPageInfo;

    private PagedListDataHandler mPagedListDataHandler;

    public PagedListDataModel(int pageSize) {
        mListPageInfo = new ListPageInfo<>(pageSize);
    }

    public void setPageListDataHandler(PagedListDataHandler handler) {
        mPagedListDataHandler = handler;
    }

    /** Asks the handler for the first page again, even while another page loads. */
    public void queryFirstPage() {
        mListPageInfo.tryLock();
        mPagedListDataHandler.loadData(mListPageInfo.getNumPerPage(), 1, true);
    }

    /** Asks the handler for the next page, unless a load runs or nothing is left. */
    public void queryNextPage() {
        if (mListPageInfo.hasMore() && mListPageInfo.tryLock()) {
            mPagedListDataHandler.loadData(mListPageInfo.getNumPerPage(), mListPageInfo.getNextPage(), false);
        }
    }

    /** Takes a page; total is the number of rows the server holds. */
    public void addRequestResult(List<T> list, int total, boolean isRefresh) {
        mListPageInfo.updateListInfo(list, total, isRefresh);
    }

    public void loadFail() {
        mListPageInfo.unlock();
    }

    public boolean isEmpty() {
        return mListPageInfo.isEmpty();
    }

    public boolean hasMore() {
        return mListPageInfo.hasMore();
    }

    public ListPageInfo<T> getListPageInfo() {
        return mListPageInfo;
    }
}
