package com.wellebex.article.v1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.article.v1.fragment.base.ArticleDetailFragment;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;

/**
 * The article screen: the web page "articlelUrl" titled "articleTitle", or the fragment that
 * "articleFragment" names.
 */
public class ArticleModuleActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_article_module_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        String title = getIntent().getStringExtra("articleTitle");
        setTitle(Handler_String.isBlank(title) ? getString(R.string.wellebex_app_name) : title);
        if (getSupportFragmentManager().findFragmentById(R.id.articleContainer) != null) return;
        Fragment fragment = new ArticleDetailFragment();
        String fragmentClass = getIntent().getStringExtra("articleFragment");
        try {
            if (!Handler_String.isBlank(fragmentClass)) {
                fragment = (Fragment) Class.forName(fragmentClass).newInstance();
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        Bundle arguments = new Bundle();
        arguments.putString("articlelUrl", getIntent().getStringExtra("articlelUrl"));
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.articleContainer, fragment).commit();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }
}
