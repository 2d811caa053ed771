/*
 * Checks that CircleMenuLayout adds one child view per adapter entry, and that clicking a child
 * calls the AdapterView item-click listener with that child's position. The listener then reads
 * the item back from the adapter at that position.
 */
package com.wellebex.ui.circlemenu;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CircleMenuLayoutTest {

    @Test
    public void tappingAnItemReportsItsPositionAndItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleMenuLayout menu = new CircleMenuLayout(activity, null);
        activity.setContentView(menu);
        menu.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"register", "report", "fee", "selfpay", "more"}));
        final StringBuilder clicked = new StringBuilder();
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records "position:item" so that one string check covers both values; clicking
                // child 2 gives "2:fee".
                clicked.append(position).append(':').append(parent.getItemAtPosition(position));
            }
        });
        // Five adapter strings are expected to give exactly five children.
        assertEquals(5, menu.getChildCount());
        menu.getChildAt(2).performClick();
        assertEquals("2:fee", clicked.toString());
    }
}
