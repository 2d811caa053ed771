/*
 * A TextView that works as a drop-down: each click shows a ListView inside a card in a PopupWindow
 * just below the view. The caller supplies rows through setAdapter and learns of picks, shows and
 * dismissals through the three listener interfaces. Picking a row reports it and then closes the
 * popup. The list and the click handler are created only in onFinishInflate, so a spinner built in
 * code with the one-argument constructor has no list, and setAdapter then throws.
 */
package com.wellebex.interrogationnet.v1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

public class InterrogationnetDocSelectSpinner extends TextView {

    /**
     * Created once in init and reused for every showing of the popup.
     */
    private ListView mListView;
    /**
     * Stays null until the first click, then is kept for all later clicks.
     */
    private PopupWindow popupWindow = null;
    private OnSpinnerItemSelectedListener selectedListener;
    private OnPopWindowDismissListener dismissListener;
    private OnPopuWindowShowListener  showListener ;


    /**
     * The popup is built once, on the first click; the list's height follows the adapter's rows
     * at each click.
     */
    protected void initPopupWindow() {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            CardView cardView = new CardView(getContext());
            cardView.setCardBackgroundColor(Color.WHITE);
            cardView.setCardElevation(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_huge_divide));
            cardView.setUseCompatPadding(true);
            // The card is as wide as the whole screen, and its height comes from the adapter rows
            // at the first show.
            LinearLayout.LayoutParams params = new LinearLayout.
                    LayoutParams(getWindowWith(), getListViewHeight());
            cardView.addView(mListView, params);
            popupWindow.setContentView(cardView);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(dismissListener!=null){
                        dismissListener.onDismiss();
                    }
                }
            });

        }
        // The height is recomputed on each click, so a changed row count resizes the list. The
        // layout params exist because addView above attached the list.
        mListView.getLayoutParams().height = getListViewHeight();
        if (!popupWindow.isShowing()) {
            // The popup is anchored below this view, shifted up 5 pixels.
            popupWindow.showAsDropDown(this, 0, -5);

        }
        // The show listener fires on every click, even when the popup was already showing.
        if(showListener!=null){
            showListener.onShow();
        }

    }

    public void dismissPopupWindow() {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }


    private void init() {
        mListView = new ListView(getContext());
        mListView.setScrollbarFadingEnabled(true);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setSelector(R.drawable.wellebex_selector_common);
        mListView.setFadingEdgeLength(0);
        mListView.setDivider(getResources().getDrawable(R.drawable.wellebex_onlinetreat_doclist_topline));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
        mListView.setPadding(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing), 0, 0, 0);

        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // With no selection listener set, tapping a row leaves the popup open.
                if (selectedListener != null) {
                    selectedListener.onItemSelected(parent, view, position, id);
                    dismissPopupWindow();
                }
            }
        });
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                initPopupWindow();

            }
        });
    }



    public void setAdapter(BaseAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
        } else {
            // This is reached when init has not run, that is, when the view was not inflated from
            // a layout.
            throw new NullPointerException("Listview null");
        }

    }

    public void setOnItemClickListener(OnSpinnerItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnPopWindowDisMissListener(OnPopWindowDismissListener dismissListener) {
        this.dismissListener =dismissListener;
    }

    public void setOnPopuWindowShowListener(OnPopuWindowShowListener showListener) {
        this.showListener =showListener;
    }

    public InterrogationnetDocSelectSpinner(Context context) {
        super(context);
    }

    public InterrogationnetDocSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private int getWindowWith() {
        // The system display metrics give the full screen width, not the parent's width.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;

    }

    @SuppressWarnings("deprecation")
    private int getListViewHeight() {

        int totalHeight = 0;
        ListAdapter mAdapter = mListView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int rowCount = mAdapter.getCount();

        // Over 7 rows, the height shows seven and a half rows sized from the first row, so the
        // rest scroll. For example, 40px rows with a 1px divider give 7 × 41 + 41 / 2 = 287 + 20 =
        // 307.
        if (rowCount > 7) {
            //最多显示7条滚动
            View listItem = mAdapter.getView(0, null, mListView);
            // Measuring with zero specs means unspecified, so the row reports its natural height.
            listItem.measure(0, 0);
            totalHeight = 7 * (listItem.getMeasuredHeight() + mListView.getDividerHeight());
            totalHeight += (listItem.getMeasuredHeight() + mListView.getDividerHeight()) / 2;
        } else {
            for (int i = 0; i < rowCount; i++) {
                View listItem = mAdapter.getView(i, null, mListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            // A single row still gets one divider height, while n rows get n-1. For example, 3
            // rows of 40px with a 1px divider give 122. No rows give 0.
            if (1 == rowCount) {
                totalHeight += mListView.getDividerHeight();
            } else if (rowCount > 1) {
                totalHeight += mListView.getDividerHeight() * (rowCount - 1);
            }
        }

        return totalHeight;
    }


    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }
    public interface OnPopWindowDismissListener {
        void onDismiss();
    }
    public interface OnPopuWindowShowListener {
        void onShow();
    }
}
