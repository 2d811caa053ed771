/*
 * Checks that startRefreshing makes RefreshListView call its refresh listener once.
 */
package com.wellebex.base.view;

import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    @Test
    public void startRefreshingAsksTheListenerToRefresh() {
        // A one-element array, so the anonymous listener can count.
        final int[] refreshes = {0};
        RefreshListView listView = new RefreshListView(RuntimeEnvironment.getApplication(), null);
        listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        // Calls the listener directly; no swipe is needed.
        listView.startRefreshing();
        assertEquals(1, refreshes[0]);
    }
}
