/*
 * Holds the list behind one wheel. The dialog reads getCount and calls getItemText once for each
 * row, and a subclass supplies that text.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个滚轮的数据:子类给出每行显示的文字
 */
public abstract class MultiWheelBaseAdapter<T> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<T>();

    public MultiWheelBaseAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<T> dataList) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept as given, not copied.
        this.mDataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public int getCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * 第 position 行显示的文字
     */
    public abstract String getItemText(int position);
}
