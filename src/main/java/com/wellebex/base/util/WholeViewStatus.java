package com.wellebex.base.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;

/**
 * A screen's content area with a status layer over it: loading, empty or failed. The content
 * view is wrapped in a frame that also holds the layer (R.layout.wellebex_framework_whole_view).
 */
public class WholeViewStatus {

    public static final int SUCCESS_VIEW = 0;

    public static final int EMPTY_VIEW = 1;

    public static final int FAIL_VIEW = 2;

    private final View contentView;

    private final FrameLayout root;

    private final View layer;

    private final View progress;

    private final View emptyView;

    private final View failView;

    /**
     * @param emptyTextRes     text shown when empty, or 0
     * @param emptyText        text shown when empty when emptyTextRes is 0, or null for the default
     * @param emptyDrawableRes picture shown when empty, or 0 for the default
     * @param showProgress     start in the loading state
     * @param backgroundColor  colour of the layer, e.g. -1 for white
     */
    public WholeViewStatus(View contentView, int emptyTextRes, String emptyText, int emptyDrawableRes,
                           boolean showProgress, int backgroundColor) {
        this.contentView = contentView;
        root = new FrameLayout(contentView.getContext());
        ViewGroup parent = (ViewGroup) contentView.getParent();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            parent.removeViewAt(index);
            parent.addView(root, index, params);
        } else if (params != null) {
            root.setLayoutParams(params);
        }
        root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer = LayoutInflater.from(contentView.getContext()).inflate(R.layout.wellebex_framework_whole_view, root, false);
        root.addView(layer);
        layer.setBackgroundColor(backgroundColor);
        progress = layer.findViewById(R.id.wellebexProgressBar);
        emptyView = layer.findViewById(R.id.wellebexEmptyContainer);
        failView = layer.findViewById(R.id.wellebexLlContainer);
        TextView emptyTextView = (TextView) layer.findViewById(R.id.wellebexTvEmpty);
        if (emptyTextRes != 0) {
            emptyTextView.setText(emptyTextRes);
        } else if (emptyText != null) {
            emptyTextView.setText(emptyText);
        }
        if (emptyDrawableRes != 0) {
            ((ImageView) layer.findViewById(R.id.wellebexIvEmpty)).setImageResource(emptyDrawableRes);
        }
        if (showProgress) {
            startProgress();
        }
    }

    /** The frame holding the content and the layer. */
    public View getRoot() {
        return root;
    }

    /** Shows the loading state over the content. */
    public void startProgress() {
        emptyView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        updateLayer();
    }

    public void endProgress() {
        progress.setVisibility(View.GONE);
        updateLayer();
    }

    /**
     * Shows the content (SUCCESS_VIEW), the empty view (EMPTY_VIEW) or the failed view
     * (FAIL_VIEW), and returns the view shown, e.g. to set a retry click on the failed view.
     */
    public View setViewByStatus(int status) {
        progress.setVisibility(View.GONE);
        emptyView.setVisibility(status == EMPTY_VIEW ? View.VISIBLE : View.GONE);
        failView.setVisibility(status == FAIL_VIEW ? View.VISIBLE : View.GONE);
        updateLayer();
        return status == EMPTY_VIEW ? emptyView : status == FAIL_VIEW ? failView : contentView;
    }

    private void updateLayer() {
        boolean shown = progress.getVisibility() == View.VISIBLE || emptyView.getVisibility() == View.VISIBLE
                || failView.getVisibility() == View.VISIBLE;
        layer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
