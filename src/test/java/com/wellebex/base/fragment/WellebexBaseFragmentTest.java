/*
 * Checks that a base fragment knows its hosting screen and that initWholeView with no arguments
 * covers its whole layout. Injection happens before initLayout, where SampleFragment records its
 * layout's top view and installs the status views. The test then switches statuses and checks
 * where the layer sits.
 */
package com.wellebex.base.fragment;

import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivityTest;
import com.wellebex.base.annotation.InjectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class WellebexBaseFragmentTest {

    /** A fragment whose whole layout gets the status views. */
    public static class SampleFragment extends WellebexBaseFragment {
        /**
         * Bound by name before initLayout runs.
         */
        @InjectView
        private TextView wellebexTvEmpty;
        View layoutRoot;

        @Override
        protected int getLayoutId() {
            return R.layout.wellebex_framework_whole_view;
        }

        @Override
        protected void initLayout() {
            // The empty text's grandparent is the top of this layout; initWholeView then wraps it,
            // so its parent becomes the fragment's root.
            layoutRoot = (View) wellebexTvEmpty.getParent().getParent();
            initWholeView();
        }
    }

    @Test
    public void fragmentIsBoundToItsScreenAndItsWholeLayoutIsCovered() {
        WellebexBaseActivityTest.SampleActivity activity =
                Robolectric.buildActivity(WellebexBaseActivityTest.SampleActivity.class).setup().get();
        SampleFragment fragment = new SampleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit at once, so the view exists for the assertions.
        activity.getSupportFragmentManager().executePendingTransactions();

        // mParent is the activity the fragment is attached to.
        assertSame(activity, fragment.mParent);
        View root = fragment.getView();
        assertSame(root, fragment.layoutRoot.getParent());
        // The fail view's parent is the status layer, placed directly in the fragment's root.
        View layer = (View) fragment.setViewByStatus(WellebexBaseFragment.FAIL_VIEW).getParent();
        assertSame(root, layer.getParent());
        assertEquals(View.VISIBLE, layer.getVisibility());
        fragment.startProgress();
        assertSame(fragment.layoutRoot, fragment.setViewByStatus(WellebexBaseFragment.SUCCESS_VIEW));
        assertEquals(View.GONE, layer.getVisibility());
    }
}
