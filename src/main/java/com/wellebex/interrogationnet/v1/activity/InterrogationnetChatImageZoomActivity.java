/*
 * Shows a chat picture in a reflectively created fragment. The picture URL is read from the
 * launching intent and handed to the fragment as an argument. The activity registers for user
 * status in initLayout and unregisters in onDestroy, so these two calls stay paired. On logout the
 * activity closes itself.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class InterrogationnetChatImageZoomActivity extends WellebexBaseActivity implements IUserStatusListener {

    /**
     * Stays null if there is no intent or no extra, and the fragment then receives a null
     * argument.
     */
    private String onlineChatpicUrl;
    private FragmentManager fragmentManager;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_interrogationnet_activity_imageshower_v1;
    }

    @Override
    protected void initLayout() {
        // Must be balanced by the unRegister call in onDestroy.
        WellebexUserManager.getInstance().register(this);
        Intent intent = getIntent();
        if(intent != null){
            // The fragment argument reuses this same key.
            onlineChatpicUrl = intent.getStringExtra("onlinechatPicUrl");
        }
        initFragment(R.id.imageShowContainer, R.string.wellebex_interrogationnet_showerimg_fragment);
    }

    private void initFragment(int layoutId, int classNameResID) {
        try {
            String className = getResources().getString(classNameResID);
            if(fragmentManager == null){
                fragmentManager = getSupportFragmentManager();
            }
            // 重建时已恢复的fragment不再重复添加
            if (fragmentManager.findFragmentById(layoutId) != null) {
                // Because of this early return, a restored fragment keeps the arguments it was
                // saved with.
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            // The arguments are set before the add so the fragment can read them when it is
            // created. Android also keeps arguments when it recreates the fragment.
            Bundle args = new Bundle();
            args.putString("onlinechatPicUrl", onlineChatpicUrl);
            fragment.setArguments(args);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Closes the picture view as soon as the user logs out.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
