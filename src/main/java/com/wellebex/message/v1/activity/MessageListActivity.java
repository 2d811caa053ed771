/*
 * Shows one contact's messages by building, by reflection, the fragment class whose name arrives
 * in the intent, with all the intent's extras as its arguments, under a toolbar titled with the
 * contact name when one is given. getLayoutId supplies the layout that holds the
 * messageListContainer slot, and initLayout does the rest.
 */
package com.wellebex.message.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.message.v1.contants.MessageContants;

/**
 * The messages of one contact: hosts the fragment named by the extra msgContactFragment, titled
 * with msgContactName.
 */
public class MessageListActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_message_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        String name = getIntent().getStringExtra(MessageContants.BUNDLE_DATA_MSG_CONTACT_NAME);
        if (name != null) {
            setTitle(name);
        }
        // The fragment manager restores an added fragment when the activity is recreated, so a new
        // one is added only when the container is empty; otherwise a second copy would stack on
        // top after rotation.
        if (getSupportFragmentManager().findFragmentById(R.id.messageListContainer) == null) {
            try {
                // A null class name, an unknown class, a class without a public no-argument
                // constructor or a class that is not a Fragment all throw here; the error is
                // logged and the activity closes.
                Fragment fragment = (Fragment) Class.forName(
                        getIntent().getStringExtra(MessageContants.BUNDLE_DATA_MSG_CONTACT_FRAGMENT)).newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.messageListContainer, fragment).commit();
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
                finish();
            }
        }
    }
}
