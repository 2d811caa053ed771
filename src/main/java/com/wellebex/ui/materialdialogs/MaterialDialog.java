/*
 * Builder collects the options, and build creates the dialog, which assembles its view once in the
 * constructor. Title, content, custom view, list and button bar are stacked vertically in that
 * order, each only when it is set. Each button is a TextView whose click calls the callback for
 * its action and then dismisses the dialog. The dialog keeps a reference to its builder and reads
 * the callback from it at click time. getCustomView and getActionButton return the built views,
 * either of which is null when its option was not given.
 */
package com.wellebex.ui.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 标题、内容(文字、自定义视图或列表)与确定/取消按钮组成的对话框,由 Builder 创建
 */
public class MaterialDialog extends Dialog {

    private final Builder builder;
    private View customView;
    private TextView positiveButton;
    private TextView negativeButton;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // requestWindowFeature has to come before setContentView. The window's own title area is
        // dropped, and the title is drawn as a TextView inside the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        setContentView(buildView());
        // A solid white window background replaces the one from the theme.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private View buildView() {
        Context context = getContext();
        // dp rounds to the nearest pixel; for example, 20 dp at density 1.5 gives 30 px.
        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));
        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setPadding(0, 0, 0, dp(12));
            root.addView(titleView);
        }
        if (builder.content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextColor(0xDE000000);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(contentView);
        }
        // A view instance wins over a layout resource when both are given.
        if (builder.customView != null) {
            customView = builder.customView;
        } else if (builder.customViewRes != 0) {
            // Inflated with root as the parent so its layout params apply, but not attached; it is
            // added further down.
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
        }
        if (customView != null) {
            // A view that already has a parent is detached first, because addView throws for a
            // child that still has one.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // wrapInScroll comes from whichever customView call on the builder ran last.
            if (builder.wrapInScroll) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(customView);
                root.addView(scrollView);
            } else {
                root.addView(customView);
            }
        }
        // The list goes below any custom view.
        if (builder.adapter != null) {
            ListView listView = new ListView(context);
            listView.setAdapter(builder.adapter);
            if (builder.itemClickListener != null) {
                // Item clicks do not close the dialog; the listener must dismiss it if that is
                // wanted.
                listView.setOnItemClickListener(builder.itemClickListener);
            }
            root.addView(listView);
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttonBar = new LinearLayout(context);
            buttonBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            buttonBar.setPadding(0, dp(16), 0, 0);
            // The negative button is added before the positive one, and with right gravity both
            // end up at the right edge with negative on the left.
            negativeButton = createButton(buttonBar, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
            positiveButton = createButton(buttonBar, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
            root.addView(buttonBar);
        }
        return root;
    }

    private TextView createButton(LinearLayout buttonBar, CharSequence text, int color, final DialogAction action) {
        // A missing label adds no button, so getActionButton returns null for that action.
        if (text == null) {
            return null;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        // 不可用时文字变灰
        button.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{0x42000000, color}));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read from the builder on each click. When it is null, the dialog
                // still closes.
                if (builder.callback != null) {
                    if (action == DialogAction.POSITIVE) {
                        builder.callback.onPositive(MaterialDialog.this);
                    } else {
                        builder.callback.onNegative(MaterialDialog.this);
                    }
                }
                // dismiss, not cancel, is used, so button taps trigger the dismiss listener but
                // not a cancel listener.
                dismiss();
            }
        });
        buttonBar.addView(button);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getCustomView() {
        return customView;
    }

    public View getActionButton(DialogAction action) {
        // Any action other than POSITIVE returns the negative button.
        return action == DialogAction.POSITIVE ? positiveButton : negativeButton;
    }

    /**
     * 按钮回调,默认不做任何事
     */
    public static abstract class ButtonCallback {
        /**
         * Both methods are empty, so a subclass overrides only the side it needs.
         */
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * Text colours used when positiveColor or negativeColor is not called.
         */
        private int positiveColor = 0xFF009688;
        private int negativeColor = 0x8A000000;
        private ButtonCallback callback;
        /**
         * Passed to setCancelable; false stops cancelling by the back key or by a touch outside,
         * but the buttons still dismiss.
         */
        private boolean cancelable = true;
        private View customView;
        /**
         * 0 means no layout resource; buildView only inflates when the value is non-zero.
         */
        private int customViewRes;
        private boolean wrapInScroll;
        private DialogInterface.OnDismissListener dismissListener;
        private ListAdapter adapter;
        private AdapterView.OnItemClickListener itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** 只有浅色主题 */
        public Builder theme(Theme theme) {
            return this;
        }

        public Builder title(int titleRes) {
            // The string resource is resolved right away with the builder's context.
            return title(context.getString(titleRes));
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getString(contentRes));
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Button labels take resource ids only and are resolved right away; a label never set
         * leaves that button out.
         */
        public Builder positiveText(int textRes) {
            this.positiveText = context.getString(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getString(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScroll = wrapInScrollView;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScroll = wrapInScrollView;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder adapter(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
            this.adapter = adapter;
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current state. Dialogs built from one
         * builder share it, so only a later callback change reaches dialogs already built.
         */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /**
         * Builds and shows in one step and returns the dialog so the caller can keep a handle to
         * dismiss it.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
