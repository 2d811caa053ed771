/*
 * Runs the app's startup setup in a fixed order. The APK security check comes first, then the IM
 * manager, the map SDK, UMeng, and the analytics manager.
 */
package com.wellebex.bridge.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.wellebex.R;
import com.wellebex.abs.manager.IMManager;
import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.base.security.WellebexApkSecurity;
import com.wellebex.core.listener.IApplicationInitListener;
import com.wellebex.umeng.UMengInitializer;

public class ExtraApplication implements IApplicationInitListener {

    @Override
    public void initApplication(Application application) {
        WellebexApkSecurity wellebexApkSecurity = new WellebexApkSecurity(application);
        wellebexApkSecurity.filterIntruder();

        // The class name from resources is assigned before getInstance() is first called here, so
        // it is in place when the manager is obtained.
        IMManager.subClassName = application.getString(R.string.wellebex_app_im_manager);
        IMManager.getInstance().init(application.getApplicationContext());

        SDKInitializer.initialize(application);

        UMengInitializer.initialize(application);

        HsAnalyticsManager.getInstance().initialize(application, 100, 10);
    }
}
