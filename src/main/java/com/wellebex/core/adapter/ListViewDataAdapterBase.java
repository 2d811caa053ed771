package com.wellebex.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are made and filled by view holders; a row view keeps its holder
 * as its tag and is reused.
 */
public abstract class ListViewDataAdapterBase<T> extends BaseAdapter {

    protected ViewHolderCreator<T> mViewHolderCreator;

    public void setViewHolderCreator(ViewHolderCreator<T> viewHolderCreator) {
        mViewHolderCreator = viewHolderCreator;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = mViewHolderCreator.createViewHolder(position);
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position), convertView);
        return convertView;
    }
}
