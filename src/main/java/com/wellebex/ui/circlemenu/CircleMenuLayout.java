/*
 * Children are rebuilt from the adapter whenever the adapter is set or reports a change. All views
 * are dropped and recreated rather than recycled. onMeasure limits every child to a quarter of the
 * view's smaller side. onLayout centres each child on a circle whose radius is 65% of the smaller
 * half-size, with the items 360/count degrees apart. Each child's own click listener forwards its
 * position and item id to performItemClick. No selection is kept.
 */
package com.wellebex.ui.circlemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 圆形菜单:适配器的各项从正上方起顺时针均匀排在一个圆上,点一项回调 OnItemClickListener
 */
public class CircleMenuLayout extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    /**
     * Only onChanged is handled, so an invalidation notice does not rebuild the children.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }
    };

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so that its later changes no longer rebuild this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        resetViews();
    }

    private void resetViews() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                // null is passed as the convertView, so the adapter has to build a fresh view
                // every time.
                final View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Children without layout params default to wrap_content both ways, and onMeasure
                // caps their size anyway.
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // This listener replaces any click listener the adapter put on the child.
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(child, position, adapter.getItemId(position));
                    }
                });
                // preventRequestLayout true skips a layout request for each child; the single
                // requestLayout after the loop covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified height the view becomes square, taking its height from the width.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 400 by 600 view lets each child be at most 100 px each way.
        int itemSpec = MeasureSpec.makeMeasureSpec(Math.min(width, height) / 4, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // The centre is in the view's own coordinates, which child.layout expects, so l and t are
        // only used to get the size.
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        // Example: a 400 by 600 view has its centre at (200, 300) and a radius of 0.65 × 200 =
        // 130.
        float radius = Math.min(centerX, centerY) * 0.65f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Screen y grows downward, so -90 degrees points straight up and larger angles go
            // clockwise. With 4 items the angles are -90, 0, 90 and 180: top, right, bottom, left.
            // With no children the loop never divides by count.
            double angle = Math.toRadians(-90 + 360.0 * i / count);
            // Subtracting half the measured size centres the child on its point. For the top item
            // in the 400 by 600 example with a 100 px child, x = 200 - 50 = 150 and y = 300 - 130
            // - 50 = 120.
            int x = (int) (centerX + radius * Math.cos(angle) - child.getMeasuredWidth() / 2f);
            int y = (int) (centerY + radius * Math.sin(angle) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
