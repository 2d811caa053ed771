package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a paged list loaded so far and whether the server has more.
 */
public class ListPageInfo<T> {

    private final int numPerPage;

    private final List<T> dataList = new ArrayList<>();

    private int page;

    private int total;

    private boolean busy;

    public ListPageInfo(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    /** The 1-based page to ask for next. */
    public int getNextPage() {
        return page + 1;
    }

    /** Takes one page's result; a refresh first drops what was loaded. */
    public void updateListInfo(List<T> list, int total, boolean isRefresh) {
        if (isRefresh) {
            dataList.clear();
            page = 0;
        }
        if (list != null) {
            dataList.addAll(list);
        }
        page++;
        this.total = total;
        busy = false;
    }

    public void unlock() {
        busy = false;
    }

    /** Marks a load as running; false when one already runs. */
    public boolean tryLock() {
        if (busy) {
            return false;
        }
        busy = true;
        return true;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    public boolean hasMore() {
        return dataList.size() < total;
    }
}
