/*
 * Checks that the application Robolectric builds from the manifest is the app's own class and that
 * it starts the framework: the Ioc holder keeps it, the login action constant resolves, the image
 * loader is initialised and the screen size values are positive. A second test gives the package
 * check an application that reports another package name and expects a SecurityException.
 */
package com.wellebex.core.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.base.security.WellebexApkSecurity;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.util.PixValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WellebexApplicationTest {

    @Test
    public void applicationFromManifestSetsUpTheFramework() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WellebexApplication);
        assertSame(RuntimeEnvironment.getApplication(), Ioc.getIoc().getApplication());
        assertEquals("com.wellebex.hospitalcloud.hos.bj.bjjfj302yy.user.v1.UserLoginActivity",
                UserCenterActionContants.ACTION_USER_LOGIN_V1.val());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(PixValue.width() > 0 && PixValue.height() > 0);
    }

    @Test(expected = SecurityException.class)
    public void repackagedAppIsStopped() {
        // Only getPackageName is overridden; the check is expected to throw on this package name.
        Application copy = new Application() {
            @Override
            public String getPackageName() {
                return "com.example.copy";
            }
        };
        new WellebexApkSecurity(copy).filterIntruder();
    }
}
