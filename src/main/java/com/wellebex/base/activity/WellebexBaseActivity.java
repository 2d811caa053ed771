package com.wellebex.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.util.ViewInjector;
import com.wellebex.base.util.WholeViewStatus;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.manager.ActivityManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The base of every screen. onCreate sets the layout of {@link #getLayoutId()}, binds the
 * {@link com.wellebex.base.annotation.InjectView} fields, calls {@link #initLayout()} and, when
 * the screen is restored, {@link #handleBundle(Bundle)}. It also gives the toolbar with its title
 * and back arrow, the back-key modes, opening screens by action, the progress dialog and the
 * status views over the content.
 */
public abstract class WellebexBaseActivity extends AppCompatActivity {

    public static final int SUCCESS_VIEW = WholeViewStatus.SUCCESS_VIEW;

    public static final int EMPTY_VIEW = WholeViewStatus.EMPTY_VIEW;

    public static final int FAIL_VIEW = WholeViewStatus.FAIL_VIEW;

    /** The toolbar's title, set by setToolBar; null before. */
    protected TextView toolBarTitleView;

    /** Height of a see-through status bar that the toolbar is pushed below; 0 when it is not see-through. */
    protected int statusBarHeight;

    private Toolbar toolBar;

    private BackAwayContants backAwayMode = BackAwayContants.Click;

    private Dialog progressDialog;

    private WholeViewStatus wholeView;

    protected abstract int getLayoutId();

    protected abstract void initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().add(this);
        statusBarHeight = readStatusBarHeight();
        setContentView(getLayoutId());
        ViewInjector.inject(this, WellebexBaseActivity.class, findViewById(android.R.id.content));
        initLayout();
        if (savedInstanceState != null) {
            handleBundle(savedInstanceState);
        }
    }

    /** Restores a recreated screen; hands the saved state to initBundle. */
    protected void handleBundle(Bundle bundle) {
        initBundle(bundle);
    }

    /** Reads back what the screen saved in onSaveInstanceState; runs after initLayout. */
    protected void initBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        ActivityManager.getActivityManager().remove(this);
        super.onDestroy();
    }

    private int readStatusBarHeight() {
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return 0;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : getResources().getDimensionPixelSize(id);
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /** The toolbar's height in pixels; before it is laid out, the theme's action bar size. */
    public int getToolBarHeight() {
        if (toolBar != null && toolBar.getHeight() > 0) {
            return toolBar.getHeight();
        }
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()) + statusBarHeight;
    }

    // ---------------------------------------------------------------- toolbar and back key

    public void setToolBar(Toolbar toolbar) {
        setToolBar(toolbar, R.drawable.wellebex_framework_toolbar_back);
    }

    /**
     * Shows the screen's title centred in the toolbar and, unless the back mode is Minimize, a back
     * arrow that acts like the back key. The toolbar's menu is left to the screen.
     */
    public void setToolBar(Toolbar toolbar, int navigationIconRes) {
        toolBar = toolbar;
        if (toolbar == null) {
            return;
        }
        if (statusBarHeight > 0) {
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
            }
        }
        toolbar.setTitle("");
        if (toolBarTitleView == null) {
            toolBarTitleView = new TextView(this);
            toolBarTitleView.setSingleLine(true);
            toolBarTitleView.setTextColor(getResources().getColor(R.color.wellebex_framework_toolbar_title));
            toolBarTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_framework_toolbar_title_size));
        } else if (toolBarTitleView.getParent() != null) {
            ((ViewGroup) toolBarTitleView.getParent()).removeView(toolBarTitleView);
        }
        toolBarTitleView.setText(getTitle());
        toolbar.addView(toolBarTitleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (backAwayMode != BackAwayContants.Minimize) {
            toolbar.setNavigationIcon(navigationIconRes);
            toolbar.setNavigationContentDescription(R.string.wellebex_framework_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    public TextView getTitleView() {
        return toolBarTitleView;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolBarTitleView != null) {
            toolBarTitleView.setText(title);
        }
    }

    public void setBackAwayMode(BackAwayContants mode) {
        backAwayMode = mode;
    }

    /** Back: Click closes the screen, Confirm asks backConfirmEvent, Minimize sends the app to the background. */
    @Override
    public void onBackPressed() {
        if (backAwayMode == BackAwayContants.Confirm) {
            backConfirmEvent();
        } else if (backAwayMode == BackAwayContants.Minimize) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    /** Back in Confirm mode; closes the screen unless a screen decides otherwise. */
    protected void backConfirmEvent() {
        finish();
    }

    // ---------------------------------------------------------------- opening screens

    public void openNewActivity(String action) {
        openNewActivity(action, null);
    }

    /** Opens the screen of this app that answers the action, with params as typed extras. */
    public void openNewActivity(String action, BaseJSONObject params) {
        startScreen(createIntent(action, params), -1);
    }

    public void openNewActivityForResult(String action, int requestCode) {
        openNewActivityForResult(action, requestCode, null);
    }

    public void openNewActivityForResult(String action, int requestCode, BaseJSONObject params) {
        startScreen(createIntent(action, params), requestCode);
    }

    public void openLoginActivity() {
        openLoginActivity(null);
    }

    /** params may carry "userLoginForward", the action to open after signing in. */
    public void openLoginActivity(BaseJSONObject params) {
        openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_V1.val(), params);
    }

    public void openLoginActivityForResult(int requestCode) {
        openLoginActivityForResult(null, requestCode);
    }

    public void openLoginActivityForResult(BaseJSONObject params, int requestCode) {
        openNewActivityForResult(UserCenterActionContants.ACTION_USER_LOGIN_V1.val(), requestCode, params);
    }

    /** Brings the home screen back to the top, closing the screens above it. */
    public void openHomeActivity() {
        Intent intent = createIntent(MainActionContants.ACTION_MAIN_MAIN_V1.val(), null);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startScreen(intent, -1);
    }

    /**
     * An intent for the action within this app. Each parameter becomes an extra of its own type:
     * Integer, Long, Double, Float, Boolean and String as such, JSON as its text, a Parcelable or
     * Serializable object whole; null values are left out.
     */
    private Intent createIntent(String action, BaseJSONObject params) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.opt(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, (int) (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (long) (Long) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (double) (Double) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (float) (Float) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) (Boolean) value);
                } else if (value instanceof String || value instanceof JSONObject || value instanceof JSONArray) {
                    intent.putExtra(key, value.toString());
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else if (value != null && value != JSONObject.NULL) {
                    intent.putExtra(key, value.toString());
                }
            }
        }
        return intent;
    }

    /** Starts the intent, for a result when requestCode >= 0; a short message when no screen answers it. */
    private void startScreen(Intent intent, int requestCode) {
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showCustomToast(this, R.string.wellebex_framework_no_screen);
        } else if (requestCode >= 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    // ---------------------------------------------------------------- progress dialog

    /** Shows a loading dialog; cancelling it with back calls dialogCancelEvent. */
    public void showProgressDialog(final Context context) {
        if (progressDialog == null) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.wellebex_framework_progress_dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialogCancelEvent(context);
                }
            });
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressDialogShow() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /** The person cancelled the progress dialog; screens undo what waited on it. */
    protected void dialogCancelEvent(Context context) {
    }

    // ---------------------------------------------------------------- status views

    /** Status views over the view R.id.wellebexWholeView, content shown. */
    public void initWholeView() {
        initWholeView(0, null, 0, null, 0, false, -1);
    }

    public void initWholeView(int contentViewId) {
        initWholeView(contentViewId, null, 0, null, 0, false, -1);
    }

    /** contentView, when not null, is the view to cover instead of contentViewId's. */
    public void initWholeView(int contentViewId, View contentView) {
        initWholeView(contentViewId, contentView, 0, null, 0, false, -1);
    }

    public void initWholeView(int contentViewId, int emptyTextRes, boolean showProgress) {
        initWholeView(contentViewId, null, emptyTextRes, null, 0, showProgress, -1);
    }

    /**
     * Lays the status views over a content view: contentView, else the view of contentViewId
     * (0 for R.id.wellebexWholeView), else the whole layout.
     *
     * @param emptyTextRes     text of the empty view, or 0 for emptyText
     * @param emptyText        text of the empty view when emptyTextRes is 0; null for the default
     * @param emptyDrawableRes picture of the empty view, or 0 for the default
     * @param showProgress     start in the loading state
     * @param backgroundColor  colour of the status views, -1 for white
     */
    public void initWholeView(int contentViewId, View contentView, int emptyTextRes, String emptyText,
                              int emptyDrawableRes, boolean showProgress, int backgroundColor) {
        if (contentView == null) {
            contentView = findViewById(contentViewId == 0 ? R.id.wellebexWholeView : contentViewId);
        }
        if (contentView == null) {
            contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        wholeView = new WholeViewStatus(contentView, emptyTextRes, emptyText, emptyDrawableRes, showProgress, backgroundColor);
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
