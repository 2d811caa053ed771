package com.wellebex.core.adapter;

/**
 * A list adapter showing the rows of a paged list model.
 */
public class PagedListViewDataAdapter<T> extends ListViewDataAdapterBase<T> {

    private ListPageInfo<T> mListPageInfo;

    public void setListPageInfo(ListPageInfo<T> listPageInfo) {
        mListPageInfo = listPageInfo;
    }

    /** Drops the loaded rows and shows the empty list. */
    public void clearListWithNotify() {
        if (mListPageInfo != null) {
            mListPageInfo.getDataList().clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListPageInfo == null ? 0 : mListPageInfo.getDataList().size();
    }

    @Override
    public T getItem(int position) {
        return mListPageInfo.getDataList().get(position);
    }
}
