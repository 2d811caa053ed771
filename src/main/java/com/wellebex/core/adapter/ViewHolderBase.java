package com.wellebex.core.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds one list row and fills it with an item.
 */
public abstract class ViewHolderBase<T> {

    public abstract View createView(LayoutInflater inflater);

    /** itemData may be null. */
    public abstract void showData(int position, T itemData, View convertView);
}
