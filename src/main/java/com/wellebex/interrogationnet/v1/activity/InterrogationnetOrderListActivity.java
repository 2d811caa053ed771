/*
 * Lists consultation orders in one of two layouts, chosen from module flags stored in shared
 * preferences. If the free-consultation module and either the interrogation or the expert module
 * are present, it builds a swipeable tab pager with titles from a string array. With only one of
 * these groups it hides the tabs and places a single fragment in a plain container, and with none
 * it adds nothing. Each page is an InterrogationnetOrderListFragment whose classType argument is
 * triage for position 0 and NML for position 1. The screen registers for user status changes and
 * closes on logout.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.interrogationnet.v1.fragment.InterrogationnetOrderListFragment;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

public class InterrogationnetOrderListActivity extends WellebexBaseActivity implements
        IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private LinearLayout tabContainer;

    @InjectView
    private PagerSlidingTabStrip tabIndicator;

    @InjectView
    private JazzyViewPager chatOrderContainer;


    @InjectView
    private FrameLayout orderListContainer;

    private String[] tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_interrogationnet_order_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // initTabConfigs must run first, because it fills tabTitles, which initViewPager and the
        // adapter depend on.
        if (initTabConfigs()) {
            initViewPager();
        }
    }

    /**
     * The interrogation and expert modules count as one group, and free consultation as the other.
     * For example, interrogation=true, expert=true, free=false gives count 1, which means a single
     * NML list. free=true alone gives count 1 and a TRIAGE list. expert=true with free=true gives
     * count 2 and the tab pager.
     */
    private boolean initTabConfigs() {
        Boolean needViewPager = true;
        boolean hasInterrogationModule = SharedPreferencesUtil
                .getXmlBooleanData("hasInterrogationModule");
        boolean hasExpertConsModule = SharedPreferencesUtil
                .getXmlBooleanData("hasExpertConsModule");
        boolean hasFreeConsModule = SharedPreferencesUtil
                .getXmlBooleanData("hasFreeConsModule");

        int count = 0;
        if (hasInterrogationModule || hasExpertConsModule) {
            count++;
        }

        if (hasFreeConsModule) {
            count++;
        }

        if (count == 0 || count == 1) {
            needViewPager = false;
            if (count == 1) {
                tabContainer.setVisibility(View.GONE);
                chatOrderContainer.setVisibility(View.GONE);
                orderListContainer.setVisibility(View.VISIBLE);
                // These values feed createFragment's position mapping: 0 becomes TRIAGE (free
                // consultation) and 1 becomes NML.
                int transactionType = 1;
                if (hasFreeConsModule) {
                    transactionType = 0;
                }
                initFragment(transactionType);
            }
        } else {
            // tabTitles is assigned only in this branch. The adapter's count and titles therefore
            // exist only when the pager is used.
            tabTitles = getResources().getStringArray(R.array.wellebex_order_tab_names);
        }
        return needViewPager;
    }

    private void initViewPager() {
        tabContainer.setVisibility(View.VISIBLE);
        chatOrderContainer.setVisibility(View.VISIBLE);
        orderListContainer.setVisibility(View.GONE);

        chatOrderContainer.setFadeEnabled(true);
        chatOrderContainer.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        chatOrderContainer.setPageMargin(30);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        chatOrderContainer.setAdapter(fragmentAdapter);
        // Setting the limit to the number of tabs keeps every page's fragment alive while the user
        // switches between tabs.
        chatOrderContainer.setOffscreenPageLimit(tabTitles.length);

        tabIndicator.setViewPager(chatOrderContainer);
        tabIndicator.setSelectedTextColorResource(R.color.wellebex_app_color_primary);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        tabIndicator.setCurrentItem(0);
    }

    /**
     * Adds the fragment to orderListContainer. If createFragment returned null, the resulting
     * exception is caught and logged.
     */
    private void initFragment(int position) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragmentPage = createFragment(position);
            if (true == fragmentPage.isAdded()) {
                ft.show(fragmentPage);
            } else {
                ft.add(R.id.orderListContainer, fragmentPage);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * Any position other than 0 or 1 leaves classType null in the fragment's arguments.
     */
    private Fragment createFragment(int position) {
        Fragment fragmentPage = null;
        try {
            fragmentPage = new InterrogationnetOrderListFragment();
            Bundle bundle = new Bundle();
            String type = null;
            if (position == 0) {
                type = MessageClassType.TRIAGE.getClassType();
            } else if (position == 1) {
                type = MessageClassType.NML.getClassType();
            }
            bundle.putString("classType", type);
            fragmentPage.setArguments(bundle);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return null;
        }
        return fragmentPage;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen.
        finish();
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in initLayout, so the user manager no longer calls back
        // into a destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    /**
     * Supplies one page per tab title. instantiateItem records each page object with the
     * JazzyViewPager so that its transitions can locate the page view, and destroyItem removes
     * only that view from the container.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page view may be an OutlineContainer that wraps the fragment's view, so its first
            // child is compared. Otherwise the fragment's own view is compared.
            if (view instanceof OutlineContainer) {
                return object != null
                        && ((OutlineContainer) view).getChildAt(0) == ((Fragment) object)
                        .getView();
            } else {
                return object != null && ((Fragment) object).getView() == view;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            chatOrderContainer.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page view found for this position is removed from the container. The
            // fragment itself stays with the fragment manager.
            container.removeView(chatOrderContainer.findViewFromObject(position));
        }
    }
}
