package com.wellebex.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ViewInjector;
import com.wellebex.base.util.WholeViewStatus;

/**
 * The base of the app's fragments. onCreateView inflates {@link #getLayoutId()}, binds the
 * {@link com.wellebex.base.annotation.InjectView} fields and calls {@link #initLayout()};
 * mParent is the hosting screen.
 */
public abstract class WellebexBaseFragment extends Fragment {

    public static final int SUCCESS_VIEW = WholeViewStatus.SUCCESS_VIEW;

    public static final int EMPTY_VIEW = WholeViewStatus.EMPTY_VIEW;

    public static final int FAIL_VIEW = WholeViewStatus.FAIL_VIEW;

    protected WellebexBaseActivity mParent;

    protected LayoutInflater inflater;

    private View rootView;

    private WholeViewStatus wholeView;

    protected abstract int getLayoutId();

    protected abstract void initLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WellebexBaseActivity) {
            mParent = (WellebexBaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(getLayoutId(), container, false);
        ViewInjector.inject(this, WellebexBaseFragment.class, rootView);
        initLayout();
        return rootView;
    }

    /** The app's resource id of that name and type ("id", "string", "array"...), or 0. */
    public int getResourcesId(String name, String defType) {
        return ViewInjector.resourceId(name, defType);
    }

    /** Status views over the view R.id.wellebexWholeView (else the whole layout), content shown. */
    public void initWholeView() {
        initWholeView(0, null, 0, false, -1);
    }

    public void initWholeView(int contentViewId, View contentView, int emptyTextRes, boolean showProgress) {
        initWholeView(contentViewId, contentView, emptyTextRes, showProgress, -1);
    }

    /** As the screen's initWholeView; call it from initLayout. */
    public void initWholeView(int contentViewId, View contentView, int emptyTextRes, boolean showProgress, int backgroundColor) {
        if (contentView == null) {
            contentView = rootView.findViewById(contentViewId == 0 ? R.id.wellebexWholeView : contentViewId);
        }
        if (contentView == null) {
            contentView = rootView;
        }
        wholeView = new WholeViewStatus(contentView, emptyTextRes, null, 0, showProgress, backgroundColor);
        if (contentView == rootView) {
            rootView = wholeView.getRoot();
        }
    }

    public void startProgress() {
        wholeView.startProgress();
    }

    public void endProgress() {
        wholeView.endProgress();
    }

    /** Shows SUCCESS_VIEW, EMPTY_VIEW or FAIL_VIEW and returns the view shown. */
    public View setViewByStatus(int status) {
        return wholeView.setViewByStatus(status);
    }
}
