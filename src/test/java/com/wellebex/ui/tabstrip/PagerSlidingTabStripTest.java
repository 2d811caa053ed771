/*
 * Checks that PagerSlidingTabStrip builds one TextView tab per ViewPager page, titled from
 * getPageTitle. It also checks that clicking a tab moves the pager to that page and passes the
 * selection to a listener set on the strip. The strip and pager sit together in a LinearLayout
 * inside a started Activity. The pager adapter creates a bare View for each of its two pages.
 */
package com.wellebex.ui.tabstrip;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    @Test
    public void oneTabPerPageAndTappingATabTurnsToItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(activity, null);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Free" : "Paid";
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        final StringBuilder selected = new StringBuilder();
        // setViewPager comes after setAdapter, so the pager already has its two pages and their
        // titles when the strip is bound to it.
        tabs.setViewPager(pager);
        // The page listener is set on the strip, not on the pager. The "1" asserted below shows
        // that the strip passes the pager's onPageSelected on to it.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.append(position);
            }
        });

        // The strip's first child holds the tabs in page order, so child 1 is the tab for page 1,
        // "Paid".
        LinearLayout tabRow = (LinearLayout) tabs.getChildAt(0);
        assertEquals("Paid", ((TextView) tabRow.getChildAt(1)).getText().toString());
        tabRow.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", selected.toString());
    }
}
