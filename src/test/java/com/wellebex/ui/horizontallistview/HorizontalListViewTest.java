/*
 * Checks that HorizontalListView lays its adapter's rows out left to right with no gap between
 * them. It also checks that a short down-up touch inside a row calls the item-click listener for
 * that row. The main looper is idled before any child position is read.
 */
package com.wellebex.ui.horizontallistview;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    @Test
    public void rowsSitSideBySideAndATapReportsTheRowUnderIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalListView list = new HorizontalListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"Dr. Wang", "Dr. Li", "Dr. Zhao"}));
        final StringBuilder clicked = new StringBuilder();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.append(parent.getItemAtPosition(position));
            }
        });
        // Idling 100 ms of fake main-looper time lets the layout pass run, so the children are
        // measured and placed before getChildAt and the edge checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View second = list.getChildAt(1);
        assertEquals(list.getChildAt(0).getRight(), second.getLeft());

        // Two pixels right of the second row's left edge, at y 5, the touch falls inside "Dr. Li"
        // and not on the border it shares with "Dr. Wang".
        float x = second.getLeft() + 2;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        // The up comes at the same point 50 ms after the down, so together they form a tap rather
        // than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("Dr. Li", clicked.toString());
    }
}
