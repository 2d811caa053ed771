/*
 * Shows a page's JavaScript alert as a light dialog on the activity given to setActivity, and
 * confirms the alert when OK is pressed. Without a live activity, the default WebChromeClient
 * handling runs instead.
 */
package com.wellebex.bridge.view.web;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

/**
 * 网页的 alert 在所在页面上以对话框显示
 */
public class WellebexWebChromeClient extends WebChromeClient {

    protected Activity mActivity;

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Skips the dialog when no activity is set or the activity is finishing, so no dialog is
        // shown on a screen that is going away.
        if (mActivity == null || mActivity.isFinishing()) {
            return super.onJsAlert(view, url, message, result);
        }
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .content(message)
                .positiveText(android.R.string.ok)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        result.confirm();
                    }
                })
                .show();
        // Returning true tells the WebView that this client handles the alert.
        return true;
    }
}
