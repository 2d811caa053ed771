/*
 * Children are rebuilt from the adapter whenever it is set, changed or invalidated, with no
 * recycling, and the scroll position resets to zero each time. A GestureDetector fed from
 * dispatchTouchEvent handles all input. Drags add to scrollOffset and request a layout, and taps
 * are hit-tested against the children to find the position. onMeasure gives each child its natural
 * width, and the tallest child sets the height. onLayout clamps scrollOffset to the content and
 * places the children edge to edge, shifted left by that offset.
 */
package com.wellebex.ui.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表:适配器的各行从左到右排开,左右拖动滚动,点一行回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted to the left; onLayout keeps it between 0 and the content width
     * minus the view width.
     */
    private int scrollOffset;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true lets dispatchTouchEvent claim the down event; without it the
                // parent would not send the rest of the gesture here.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so a left drag raises the
                // offset and brings later items into view. The int cast drops the fraction of each
                // event.
                scrollOffset += (int) distanceX;
                // Only a layout is requested here; the clamping happens in onLayout, so the field
                // can briefly hold a value out of range.
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    // Hit rects and the event's coordinates are both relative to this view, so
                    // they compare directly. A child's index equals its adapter position because
                    // the children are added in order.
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap outside every child is not consumed.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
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
        // Reset on every rebuild, so any data change jumps back to the first item.
        scrollOffset = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Default params wrap the width and fill the height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bounded height becomes an AT_MOST limit for the children, while an unspecified height
        // is passed through unchanged.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The UNSPECIFIED width lets each child take its natural width, and these widths are
            // what onLayout adds up to find the scroll range.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // resolveSize takes the tallest child's height unless the parent's spec overrides it. For
        // example, a tallest child of 80 under AT_MOST 120 gives 80, but under EXACTLY 120 it
        // gives 120.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: three children 150 wide make 450 in a 300-wide view, so the offset can run from
        // 0 to 150. When the content is narrower than the view, the upper bound goes negative and
        // max pins the offset at 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalWidth - getWidth()));
        int left = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child keeps its measured height and sits at top 0.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * 拖动与点击都由本视图处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Skipping the normal dispatch means children never get touches themselves. Every event
        // goes to the detector, and its result decides whether later events of the gesture arrive
        // here.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
