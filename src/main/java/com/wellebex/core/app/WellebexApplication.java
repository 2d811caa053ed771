package com.wellebex.core.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wellebex.bridge.application.ExtraApplication;
import com.wellebex.core.listener.IApplicationInitListener;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.config.NaviConfig;
import com.wellebex.message.v1.thread.OffLineNotificationThread;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * The app's Application (named in the manifest): sets up the framework, then the parts of the
 * app in order.
 */
public class WellebexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // First: the action constants read the package through Ioc when they load.
        Ioc.getIoc().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PixValue.m = getResources().getDisplayMetrics();

        // Server and user managers (net).
        WellebexServerManager.init(this);
        WellebexUserManager.init(this);
        DynamicConfigUtil.init(this);

        IApplicationInitListener extraApplication = new ExtraApplication();
        extraApplication.initApplication(this);

        // The home page's navigation menu from the server, kept for when the home page is built (main).
        NaviConfig.updateNaviInfo(this);

        // Parts that nothing else starts (messages): offline-message polling, analytics upload.
        // The poller runs every two minutes on the main looper and fetches only for a signed-in user;
        // the upload service is started by the analytics collector once it holds enough records.
        new OffLineNotificationThread().sendEmptyMessage(0);
    }
}
