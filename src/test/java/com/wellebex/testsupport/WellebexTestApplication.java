package com.wellebex.testsupport;

import com.wellebex.core.app.WellebexApplication;
import com.wellebex.net.util.CloudUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's own Application for Robolectric (robolectric.properties). When a test ends it waits for
 * the requests still on their way (the start-up requests, say), so that their answers are cleared
 * with this test's looper instead of running in the next test's.
 */
public class WellebexTestApplication extends WellebexApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            Field field = CloudUtil.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
            long end = System.currentTimeMillis() + 20000;
            while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
