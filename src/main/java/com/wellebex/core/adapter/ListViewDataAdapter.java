/*
 * Keeps the items in its own list, which refreshDataList replaces and addDataList extends, and
 * tells the list view after each change. The base class builds the rows from getItem.
 */
package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own list of items.
 */
public class ListViewDataAdapter<T> extends ListViewDataAdapterBase<T> {

    /**
     * Items are copied into this list, so later changes to a list that was passed in don't reach
     * the adapter.
     */
    private final List<T> mItemDataList = new ArrayList<>();

    public ListViewDataAdapter() {
    }

    public ListViewDataAdapter(ViewHolderCreator<T> viewHolderCreator) {
        setViewHolderCreator(viewHolderCreator);
    }

    /** Replaces the items. */
    public void refreshDataList(List<T> dataList) {
        mItemDataList.clear();
        // Reuses addDataList, so a refresh notifies the view once; a null list leaves the adapter
        // empty.
        addDataList(dataList);
    }

    public void addDataList(List<T> dataList) {
        if (dataList != null) {
            mItemDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        mItemDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mItemDataList.get(position);
    }
}
