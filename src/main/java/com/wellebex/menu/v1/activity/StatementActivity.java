/*
 * Picks what to show from intent extras. A non-blank menuStateMentUrl loads in the web view
 * through MenuAdvertWebClient and hides the text view. Otherwise the web view is hidden and the
 * text from menuStateMentContent is shown.
 */
package com.wellebex.menu.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.menu.v1.web.MenuAdvertWebClient;

/**
 * A text of the about page (introduction, statement): the page at menuStateMentUrl, else the text
 * menuStateMentContent, under the title menuStateMentTitle.
 */
public class StatementActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView statementContentTv;
    @InjectView
    private CustomWebView statementContentWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_statement_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        String title = getIntent().getStringExtra("menuStateMentTitle");
        // A blank or missing title keeps the title the activity already has.
        if (!Handler_String.isBlank(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("menuStateMentUrl");
        if (!Handler_String.isBlank(url)) {
            statementContentTv.setVisibility(View.GONE);
            // The client is set before loadUrl, so it also handles the first page load.
            statementContentWebview.setWebViewClient(new MenuAdvertWebClient());
            statementContentWebview.loadUrl(url);
        } else {
            statementContentWebview.setVisibility(View.GONE);
            // When the content extra is missing, setText gets null and the text view shows
            // nothing.
            statementContentTv.setText(getIntent().getStringExtra("menuStateMentContent"));
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity is still alive, so
        // it releases its resources.
        statementContentWebview.onDestroy();
        super.onDestroy();
    }
}
