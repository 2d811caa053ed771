package com.wellebex.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's live screens, in the order they were opened, each known by its class's full name.
 * The base activity adds a screen when it is created and removes it when it is destroyed.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** name is the screen class's full name, e.g. com.wellebex.main.v1.activity.MainActivity. */
    public synchronized boolean isActivityExist(String name) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every live screen of that name. */
    public synchronized void finish(String name) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(name)) {
                activity.finish();
            }
        }
    }

    /** Finishes every live screen except those of the given names. */
    public synchronized void only(String... keepNames) {
        List<String> keep = Arrays.asList(keepNames);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keep.contains(activity.getClass().getName())) {
                activity.finish();
            }
        }
    }
}
