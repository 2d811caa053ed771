/*
 * Opens a doctor's detail screen for doctor 1001 and finds the consultation package list inside
 * the fragment held in docDetailFlCons. It waits for three packages plus a footer, checks that the
 * telephone package at position 1 reads as not opened, and clicks it expecting no toast.
 */
package com.wellebex.interrogationnet.v1.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.doctor.v1.activity.HosDocDetailActivity;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterrogationnetConsBizFragmentTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void aDoctorsPackagesOpenTheDescriptionUnlessNotOpened() {
        Intent intent = new Intent(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val());
        intent.putExtra("docId", 1001L);
        intent.putExtra("docName", "王建国");
        intent.putExtra("appointmentShowDis", true);
        HosDocDetailActivity activity = Robolectric.buildActivity(HosDocDetailActivity.class, intent).setup().get();
        // The list lives in the fragment's view, so it is reached through the support fragment
        // manager rather than the activity.
        final ListView packages = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.docDetailFlCons).getView().findViewById(R.id.listView);
        // Photo-text, telephone (not opened yet) and video, then the divider footer.
        TestHospital.await(() -> packages.getCount() == 4);
        // The adapter builds a fresh row for position 1, the telephone package, from which its
        // state label is read.
        TextView telephoneState = (TextView) packages.getAdapter().getView(1, null, packages).findViewById(R.id.consBizState);
        assertEquals("尚未开通", telephoneState.getText().toString());

        // The toast count must be the same before and after clicking the unopened package.
        int toasts = ShadowToast.shownToastCount();
        packages.performItemClick(null, 1, 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
