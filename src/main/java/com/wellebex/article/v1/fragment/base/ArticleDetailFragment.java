/*
 * Shows a web address in a CustomWebView under a pull-to-refresh layout. initLayout reads the
 * address from the articlelUrl argument. initSettingAndLoadUrl then builds the web view client,
 * the chrome client and the JS interface from class names, and loads the address. Refresh reloads
 * that same address, and onDestroy releases the JS interface before the web view. Subclasses can
 * set articleUrl and call initSettingAndLoadUrl with their own class names.
 */
package com.wellebex.article.v1.fragment.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.wellebex.R;
import com.wellebex.article.v1.web.ArticleJsInterface;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;

/**
 * A web page of the hospital in a CustomWebView, with pull to refresh and the JS bridge. The
 * article screen shows the page of its "articlelUrl" argument; subclasses such as the discover tab
 * pick their own address.
 */
public class ArticleDetailFragment extends WellebexBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView
    protected CustomWebView articleWebView;
    @InjectView
    private SwipeRefreshLayout articleSwipeRefreshView;

    protected String articleUrl;
    private ArticleJsInterface jsInterface;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_article_detail_v1;
    }

    @Override
    protected void initLayout() {
        articleSwipeRefreshView.setOnRefreshListener(this);
        // With no arguments articleUrl stays null, and nothing is loaded until a subclass sets it.
        articleUrl = getArguments() == null ? null : getArguments().getString("articlelUrl");
        initSettingAndLoadUrl(getString(R.string.wellebex_article_module_advert_webviewclient), null,
                getString(R.string.wellebex_article_module_advert_javascriptinterface));
    }

    public CustomWebView getCustomWebView() {
        return articleWebView;
    }

    /**
     * Sets up the web view with the clients and JS interface named by class, then loads articleUrl.
     */
    protected void initSettingAndLoadUrl(String webViewClientClass, String webChromeClientClass, String jsInterfaceClass) {
        // One try covers all three steps, so a failure skips the later ones: if the client class
        // is missing, no JS interface is added, yet the address below still loads.
        try {
            if (!Handler_String.isBlank(webViewClientClass)) {
                articleWebView.setWebViewClient((WebViewClient) Class.forName(webViewClientClass).newInstance());
            }
            if (!Handler_String.isBlank(webChromeClientClass)) {
                WebChromeClient chromeClient = (WebChromeClient) Class.forName(webChromeClientClass).newInstance();
                if (chromeClient instanceof WellebexWebChromeClient) {
                    ((WellebexWebChromeClient) chromeClient).setActivity(mParent);
                }
                articleWebView.setWebChromeClient(chromeClient);
            }
            if (!Handler_String.isBlank(jsInterfaceClass)) {
                // The interface class must be ArticleJsInterface or a subclass with a public
                // constructor taking the web view and the parent activity.
                jsInterface = (ArticleJsInterface) Class.forName(jsInterfaceClass)
                        .getConstructor(CustomWebView.class, WellebexBaseActivity.class).newInstance(articleWebView, mParent);
                articleWebView.addJavascriptInterface(jsInterface, ArticleJsInterface.JS_NAME);
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        if (!Handler_String.isBlank(articleUrl)) {
            articleWebView.loadNorUrl(articleUrl);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the first address rather than the page now shown, and stops the spinner at once
        // instead of when loading ends.
        if (!Handler_String.isBlank(articleUrl)) {
            articleWebView.loadNorUrl(articleUrl);
        }
        articleSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // The handlers are told to stop before the web view they answer through is destroyed.
        if (jsInterface != null) {
            jsInterface.onDestroy();
        }
        if (articleWebView != null) {
            articleWebView.onDestroy();
        }
        super.onDestroy();
    }
}
