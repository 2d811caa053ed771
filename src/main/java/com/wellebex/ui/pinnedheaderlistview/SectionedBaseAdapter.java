/*
 * Flattens sections into list positions: each section takes one header position followed by its
 * rows. Subclasses supply counts, items and views per section and row. The final methods here map
 * a flat position to a section and a row within it by walking the sections from the start, and
 * they route getView, getItem, ids and view types to match. Headers return null items and id -1
 * and are reported as disabled.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器:每组先一行组头,再是该组的各行
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        // Each section counts its rows plus one for its header, so sections of 2 and 0 rows give 3
        // + 1 = 4 positions; an empty section still takes a header position.
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * 列表位置所在的组
     */
    public final int getSectionForPosition(int position) {
        int start = 0;
        // Each call does a linear scan in which section s covers start to end-1. With sizes 2 and
        // 3, positions 0..2 are section 0 and 3..6 section 1; positions past the end give -1.
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        return -1;
    }

    /**
     * 列表位置在组内的行号,组头为 -1
     */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                // Subtracting one skips the header, so the header gives -1 and the first row gives
                // 0; e.g. position 4 with sizes 2 and 3 gives 4-3-1 = 0.
                return position - start - 1;
            }
            start = end;
        }
        // A position out of range also gives -1, so isSectionHeader reports it as a header.
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        // With two view types, recycled header views reach only getSectionHeaderView and recycled
        // row views only getItemView.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Unlike its neighbours this is not final, so subclasses may disable rows as well.
        return !isSectionHeader(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
