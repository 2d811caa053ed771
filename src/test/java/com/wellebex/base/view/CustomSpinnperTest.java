/*
 * Checks that CustomSpinnper opens a popup list when clicked and that picking an entry shows its
 * text, calls the listener with its position and closes the popup. The test clicks the spinner,
 * picks the third row in the popup's ListView, and then reads all three results.
 */
package com.wellebex.base.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CustomSpinnperTest {

    @Test
    public void pickingAnEntryShowsItsTextAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomSpinnper spinner = new CustomSpinnper(activity, null);
        activity.setContentView(spinner);
        // A one-element array, so the anonymous listener can write the picked position.
        final int[] picked = {-1};
        spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"All", "Zhang San", "Li Si"}));
        spinner.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
                picked[0] = position;
            }
        });

        spinner.performClick();
        // The click shows a popup window whose content is a ListView of the adapter's rows.
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Picks position 2, so the listener gets 2 and the spinner shows "Li Si".
        list.performItemClick(null, 2, 2);

        assertEquals(2, picked[0]);
        assertEquals("Li Si", spinner.getText().toString());
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }
}
