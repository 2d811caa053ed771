/*
 * Builds the four bottom-tab descriptions of the home screen, each with a title string, a selector
 * icon, a fragment class given as a fully qualified name, a sign-in flag and toolbar settings. The
 * list order is the tab order. A new list is built on every call, so a caller may change it.
 */
package com.wellebex.main.v1.config;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.main.v1.entity.config.BottomBarTabConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's bottom tabs, in the order MainActivity expects: home, messages, discover, mine.
 */
public class BottomBarTabConfig {

    public static List<BottomBarTabConfigEntity> getBarTabConfig(Context context) {
        List<BottomBarTabConfigEntity> tabs = new ArrayList<>();
        // Only the home tab shows the search button and a clickable title, and its toolbar title
        // is the app name rather than the tab name.
        tabs.add(new BottomBarTabConfigEntity(context.getString(R.string.wellebex_main_tab_home), R.drawable.wellebex_selector_tab_home,
                "com.wellebex.main.v1.fragment.MainFragment", false, context.getString(R.string.wellebex_app_name), true, true));
        // The message tab is the only one whose fourth argument is true, so it is the only tab
        // that needs a signed-in user.
        tabs.add(new BottomBarTabConfigEntity(context.getString(R.string.wellebex_main_tab_message), R.drawable.wellebex_selector_tab_message,
                "com.wellebex.message.v1.fragment.MessageContactFragment", true, context.getString(R.string.wellebex_main_tab_message), false, false));
        tabs.add(new BottomBarTabConfigEntity(context.getString(R.string.wellebex_main_tab_discover), R.drawable.wellebex_selector_tab_discover,
                "com.wellebex.article.v1.fragment.DiscoverFragment", false, context.getString(R.string.wellebex_main_tab_discover), false, false));
        tabs.add(new BottomBarTabConfigEntity(context.getString(R.string.wellebex_main_tab_mine), R.drawable.wellebex_selector_tab_mine,
                "com.wellebex.user.v1.fragment.UserCenterFragment", false, context.getString(R.string.wellebex_main_tab_mine), false, false));
        return tabs;
    }
}
