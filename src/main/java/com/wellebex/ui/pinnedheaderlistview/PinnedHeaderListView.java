/*
 * ListView for a sectioned adapter. After its rows are drawn, it draws the header of the first
 * visible row's section over its top edge. The header view is reused across frames by handing the
 * previous one back to the adapter as convertView. Pinning can be switched off, and nothing is
 * pinned while no sectioned adapter is set or the adapter is empty.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 分组列表;开启固定组头时,把首个可见行所在组的组头画在列表顶部
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter sectionedAdapter;
    private boolean pinHeaders = true;
    private View pinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
        invalidate();
    }

    /**
     * Only this overload records the adapter for pinning; an adapter set through the inherited
     * setAdapter leaves headers unpinned.
     */
    public void setAdapter(SectionedBaseAdapter adapter) {
        this.sectionedAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!pinHeaders || sectionedAdapter == null || sectionedAdapter.getCount() == 0) {
            return;
        }
        // A first visible position past the adapter's range maps to -1, which the next check
        // skips.
        int section = sectionedAdapter.getSectionForPosition(getFirstVisiblePosition());
        if (section < 0) {
            return;
        }
        pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
        // The header is measured at the list's exact width and its own natural height, then laid
        // out at the top edge; it is drawn straight onto the canvas and not added as a child.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        pinnedHeader.draw(canvas);
    }
}
