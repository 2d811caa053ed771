/*
 * Checks, through a BottomBarTab, that the tab's badge starts hidden. After setBadgeViewText and
 * showBadgeView it must be visible, show that text in white and have a background.
 */
package com.wellebex.ui.viewbadger;

import android.graphics.Color;
import android.view.View;

import com.wellebex.main.v1.view.BottomBarTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    @Test
    public void theTabBadgeShowsItsNumberInWhiteOnItsOwnBackground() {
        BottomBarTab tab = new BottomBarTab(RuntimeEnvironment.getApplication(), null);
        assertFalse(tab.isBadgeViewShow());
        tab.setBadgeViewText("3");
        tab.showBadgeView();

        // The badge is read as the tab's second child, so this test depends on that index.
        BadgeView badge = (BadgeView) tab.getChildAt(1);
        assertTrue(tab.isBadgeViewShow());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        assertEquals(Color.WHITE, badge.getCurrentTextColor());
        assertTrue(badge.getBackground() != null);
    }
}
