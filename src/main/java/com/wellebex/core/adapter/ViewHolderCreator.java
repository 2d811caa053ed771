package com.wellebex.core.adapter;

/**
 * Makes the holder of a list row.
 */
public interface ViewHolderCreator<T> {

    ViewHolderBase<T> createViewHolder(int position);
}
