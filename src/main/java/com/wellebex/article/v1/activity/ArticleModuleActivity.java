/*
 * Hosts an article page in its container and passes a scan result back to the page that asked for
 * it. By default the container gets an ArticleDetailFragment for the intent's address; the intent
 * can name another fragment class instead. setArticleQrCodeCallBack must be called before the
 * scanner returns with request code 3005; onActivityResult then answers the page once and clears
 * the callback.
 */
package com.wellebex.article.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.article.v1.fragment.base.ArticleDetailFragment;
import com.wellebex.article.v1.listener.IArticleQrCodeListener;
import com.wellebex.article.v1.web.entity.response.JsResultEntity;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;

/**
 * The article screen: the web page "articlelUrl" titled "articleTitle", or the fragment that
 * "articleFragment" names. A scan that its page asks for (request 3005) is answered to the page.
 */
public class ArticleModuleActivity extends WellebexBaseActivity implements IArticleQrCodeListener {
    @InjectView
    private Toolbar wellebexToolBar;
    private WellebexCallBackFunction articleQrCodeCallBack;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_article_module_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        String title = getIntent().getStringExtra("articleTitle");
        setTitle(Handler_String.isBlank(title) ? getString(R.string.wellebex_app_name) : title);
        // On recreation the fragment manager has already restored the fragment, so adding another
        // would stack a second page; the title above is still set.
        if (getSupportFragmentManager().findFragmentById(R.id.articleContainer) != null) return;
        Fragment fragment = new ArticleDetailFragment();
        String fragmentClass = getIntent().getStringExtra("articleFragment");
        try {
            if (!Handler_String.isBlank(fragmentClass)) {
                // The named class must be a support Fragment with a public no-argument
                // constructor; if loading or casting fails, the error is logged and the default
                // detail fragment stays.
                fragment = (Fragment) Class.forName(fragmentClass).newInstance();
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        Bundle arguments = new Bundle();
        // The key is spelled articlelUrl here and in the fragment, so renaming only one of them
        // stops the page from loading.
        arguments.putString("articlelUrl", getIntent().getStringExtra("articlelUrl"));
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.articleContainer, fragment).commit();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void setArticleQrCodeCallBack(WellebexCallBackFunction callBackFunction) {
        articleQrCodeCallBack = callBackFunction;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3005) {
            if (articleQrCodeCallBack != null) {
                // Only RESULT_OK sends the scanned text; any other code, such as back from the
                // scanner, sends a failure with the cancel message.
                if (resultCode == RESULT_OK) {
                    articleQrCodeCallBack.onCallBack(new JsResultEntity(true, null, data.getStringExtra("qrCodeOutputResult")).toJsonString());
                } else {
                    articleQrCodeCallBack.onCallBack(new JsResultEntity(false, "用户主动取消").toJsonString());
                }
            }
            // The callback answers one scan only.
            setArticleQrCodeCallBack(null);
        }
    }
}
