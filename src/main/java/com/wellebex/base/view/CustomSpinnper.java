/*
 * A TextView that acts as a drop-down. A click calls initPopupWindow, which builds a new ListView
 * over the adapter and shows it in a focusable PopupWindow. Picking a row sets this view's text to
 * String.valueOf the adapter item, closes the window and only then calls the listener. The
 * drawable at the right switches to the up arrow while the list is open, if animeArrow is set, and
 * back to the down arrow on every dismissal. A click before setAdapter does nothing.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 下拉选择框:点击弹出适配器的列表,选中一项后显示该项文字并通知监听者
 */
public class CustomSpinnper extends TextView {

    private ListAdapter adapter;
    private OnItemSeletedListener onItemSeletedListener;
    /**
     * A new window is made on each opening. The field lets a second click be ignored while the
     * list is showing and lets the row click dismiss it.
     */
    private PopupWindow popupWindow;
    private boolean showWholeWidth;
    private boolean showListDown;
    private boolean animeArrow;
    private int upArrowDrawable;
    private int downArrowDrawable;

    public CustomSpinnper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemSeletedListener listener) {
        this.onItemSeletedListener = listener;
    }

    /** 列表与本控件同宽,否则与最宽的一项同宽 */
    public void setShowWholeWidth(boolean showWholeWidth) {
        this.showWholeWidth = showWholeWidth;
    }

    /** 列表显示在本控件下方,否则盖住本控件 */
    public void setShowListDown(boolean showListDown) {
        this.showListDown = showListDown;
    }

    /** 列表打开时箭头换成向上 */
    public void setAnimeArrow(boolean animeArrow) {
        this.animeArrow = animeArrow;
    }

    public void setUpArrowDrawable(int drawableRes) {
        this.upArrowDrawable = drawableRes;
    }

    public void setDownArrowDrawable(int drawableRes) {
        this.downArrowDrawable = drawableRes;
        // Shows the down arrow at once for the closed state. Setting only the up arrow shows
        // nothing until the list opens.
        setArrow(false);
    }

    private void setArrow(boolean open) {
        // With animeArrow false, the down arrow is used in both states. A 0 resource leaves the
        // current drawables unchanged.
        int arrow = open && animeArrow ? upArrowDrawable : downArrowDrawable;
        if (arrow != 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
        }
    }

    /**
     * 弹出选择列表
     */
    public void initPopupWindow() {
        // Returns early so that repeated clicks don't stack windows on top of each other.
        if (adapter == null || (popupWindow != null && popupWindow.isShowing())) {
            return;
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(adapter.getItem(position)));
                popupWindow.dismiss();
                if (onItemSeletedListener != null) {
                    onItemSeletedListener.onItemSeleted(parent, view, position, id);
                }
            }
        });
        // For example, if the view is 200 px wide and the widest row measures 260 px, the list is
        // 260 px wide; with showWholeWidth it is 200 px.
        int width = showWholeWidth ? getWidth() : measureContentWidth(listView);
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The background drawable together with outside-touchable lets a touch outside the window
        // dismiss it, which also resets the arrow.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrow(false);
            }
        });
        // An offset of minus the view's height lifts the list so its top lines up with this view's
        // top, covering it. An offset of 0 places it just below.
        popupWindow.showAsDropDown(this, 0, showListDown ? 0 : -getHeight());
        setArrow(true);
    }

    /**
     * Starts from getWidth(), so the result is never narrower than this view. Each row is inflated
     * and measured without limits, so the cost grows with the adapter's count.
     */
    private int measureContentWidth(ListView parent) {
        int width = getWidth();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, parent);
            item.measure(unspecified, unspecified);
            width = Math.max(width, item.getMeasuredWidth());
        }
        return width;
    }

    /**
     * Called after the text has been set and the window dismissed.
     */
    public interface OnItemSeletedListener {
        void onItemSeleted(AdapterView<?> parent, View view, int position, long id);
    }
}
