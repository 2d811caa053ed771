package com.wellebex.article.v1.fragment;

import com.wellebex.R;
import com.wellebex.base.fragment.WellebexBaseFragment;

/**
 * Shown in the article screen for a feature this hospital does not offer yet.
 */
public class ArticleDevelopingFragment extends WellebexBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_article_developing_v1;
    }

    @Override
    protected void initLayout() {
    }
}
