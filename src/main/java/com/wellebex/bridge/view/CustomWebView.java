/*
 * A WebView that turns on JavaScript and DOM storage when it is inflated from XML. It sends the
 * header map given to setHeader with every loadUrl call, while loadNorUrl always loads without
 * headers. After setUseFailView(true), a load error replaces the page with a centred, localized
 * failure line. onDestroy takes the view down once its screen goes away.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.R;

import java.util.Map;

/**
 * 网页视图:打开 JavaScript,loadUrl 带上设置的请求头;开启失败页时,加载出错显示一段失败提示
 */
public class CustomWebView extends WebView {

    private Map<String, String> header;
    private boolean useFailView;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The client is installed in the constructor, so a later setWebViewClient call replaces it
        // and the failure page goes with it.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is read when the error arrives, not when the client is set, so
                // setUseFailView still works after construction.
                if (useFailView) {
                    // The page is loaded as inline HTML data with no base URL.
                    view.loadDataWithBaseURL(null, "<p style=\"text-align:center;margin-top:40%\">"
                            + getContext().getString(R.string.wellebex_web_load_fail) + "</p>",
                            "text/html", "utf-8", null);
                }
            }
        });
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setUseFailView(boolean useFailView) {
        this.useFailView = useFailView;
    }

    @Override
    public void loadUrl(String url) {
        // With no header map, this falls back to the plain load, so setHeader(null) turns the
        // headers off again.
        if (header != null) {
            super.loadUrl(url, header);
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * 不带请求头加载
     */
    public void loadNorUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * 页面销毁时释放网页视图
     */
    public void onDestroy() {
        stopLoading();
        // Detaches from the parent first so the layout no longer holds the view, then destroys it
        // last; after destroy the view must not be used.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
