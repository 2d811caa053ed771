/*
 * Drives the doctor list screen through Robolectric. listIn finds the first ListView under a view
 * by a depth-first search, and rows counts its data rows without headers or footers; the order
 * list test reuses both helpers. The first test waits for the unfiltered list to fill, picks a
 * department from the spinner's popup, waits for the filtered list and checks the intent a doctor
 * row starts. The second recreates the activity and checks that the container ends up with one
 * child. TestHospital.setUp runs before each test.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.interrogationnet.v1.view.InterrogationnetDocSelectSpinner;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterrogationnetDocListActivityTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    /** The first list view under the view. */
    public static ListView listIn(View view) {
        // This check comes before the ViewGroup check because a ListView is itself a ViewGroup. In
        // the other order the search would descend into the list's own rows and never return the
        // list.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched depth-first in index order, so the first match in that
                // order wins. A null from a branch means the search moves on to the next child.
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        // Returns null for a leaf view, or when no descendant is a ListView.
        return null;
    }

    /** The rows of a list, its header and footer views aside. */
    public static int rows(ListView list) {
        // getCount includes header and footer views. For example, a count of 4 with no headers and
        // one footer gives 3 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pickDepartmentThenDoctorOpensTheDoctor() {
        final InterrogationnetDocListActivity activity = Robolectric.buildActivity(InterrogationnetDocListActivity.class).setup().get();
        // listIn returns the found view itself if it is a ListView, otherwise the first ListView
        // inside it.
        final ListView doctors = listIn(activity.findViewById(R.id.doctorListLv));
        final InterrogationnetDocSelectSpinner spinner = (InterrogationnetDocSelectSpinner) activity.findViewById(R.id.docSpnsect);
        // The list loads asynchronously, so the test polls until the unfiltered list shows three
        // doctors before it opens the spinner.
        TestHospital.await(() -> rows(doctors) == 3);

        // The departments: "all", then those with consultation doctors (心血管内科, 消化内科, 儿科).
        spinner.performClick();
        // The spinner shows its choices in a popup window, which the test reaches through the
        // application shadow to find its list.
        ListView departments = listIn(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
        // Four entries: "all" plus the three departments.
        assertEquals(4, departments.getAdapter().getCount());
        // Position 2 is the second department, after "all" at position 0 and the first department
        // at position 1.
        departments.performItemClick(null, 2, 2);
        assertEquals("消化内科", spinner.getText().toString());
        // Choosing a department reloads the list, again asynchronously, down to one doctor.
        TestHospital.await(() -> rows(doctors) == 1);
        // The adapter builds a fresh row for position 0, from which the shown name is read.
        assertEquals("李秀兰", ((TextView) doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.docTvItemName)).getText().toString());

        doctors.performItemClick(null, 0, 0);
        // peekNextStartedActivity waits without consuming the intent, leaving it queued for
        // getNextStartedActivity on the next line.
        TestHospital.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), detail.getAction());
        // The default of 0 makes a missing docId extra fail the assertion instead of matching.
        assertEquals(1002L, detail.getLongExtra("docId", 0));
        assertEquals("消化内科", detail.getStringExtra("sectionName"));
    }

    @Test
    public void aRecreatedScreenShowsOneDoctorList() {
        ActivityController<InterrogationnetDocListActivity> screen = Robolectric.buildActivity(InterrogationnetDocListActivity.class).setup();
        screen.recreate();
        // Idling the main looper after recreate runs any work posted during the rebuild, so late
        // additions to the container are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // One child after recreation means the doctor list was added once, not once for each
        // creation.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.interrogationnetDoclistContainer)).getChildCount());
    }
}
