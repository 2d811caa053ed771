/*
 * Shows a toolbar above one fragment. The fragment's class name is read from a string resource,
 * and the class is instantiated by reflection into the list container.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;

public class InterrogationnetDocListActivity extends WellebexBaseActivity {

    private FragmentManager fragmentManager;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_interrogationnet_doclist_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initFragment(R.id.interrogationnetDoclistContainer,
                R.string.wellebex_interrogationnet_doclist_fragment);
    }

    /**
     * Resolves the class name from classNameResId and creates the fragment with
     * Class.forName(...).newInstance(), which needs a public no-argument constructor. The fragment
     * is then added to viewId. A missing class, a wrong type or a failed construction is logged,
     * and the container stays empty.
     */
    private void initFragment(int viewId, int classNameResId) {
        try {
            String fragmentStr = getResources().getString(classNameResId);
            if (null == fragmentManager) {
                fragmentManager = getSupportFragmentManager();
            }
            // 重建时已恢复的fragment不再重复添加
            if (fragmentManager.findFragmentById(viewId) != null) {
                return;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragmentPage = (Fragment) Class.forName(fragmentStr).newInstance();
            if (true == fragmentPage.isAdded()) {
                ft.show(fragmentPage);
            } else {
                ft.add(viewId, fragmentPage);
            }
            // commitAllowingStateLoss lets the transaction commit even after the activity's state
            // has been saved.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }
}
