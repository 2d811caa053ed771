/*
 * A side-menu fragment whose two injected views, About and Help, share one click listener. The
 * listener opens the matching activity by a package-qualified name.
 */
package com.wellebex.main.v1.fragment;

import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;

/**
 * The home screen's side menu (R.string.wellebex_main_menu_fragment): the hospital's About and Help
 * pages.
 */
public class MainMenuFragment extends WellebexBaseFragment {
    @InjectView
    private View mainMenuTvAbout;
    @InjectView
    private View mainMenuTvHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_menu_v1;
    }

    @Override
    protected void initLayout() {
        OnClickEffectiveListener listener = new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Any view other than the About view opens Help. The action is the package name
                // plus a relative class name, the same form NaviActionConfig uses.
                mParent.openNewActivity(mParent.getPackageName() + (v == mainMenuTvAbout ? ".menu.v1.AboutActivity" : ".menu.v1.HelpActivity"));
            }
        };
        mainMenuTvAbout.setOnClickListener(listener);
        mainMenuTvHelp.setOnClickListener(listener);
    }
}
