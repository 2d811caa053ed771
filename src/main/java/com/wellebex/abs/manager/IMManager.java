package com.wellebex.abs.manager;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * The instant-message service. The concrete class is named by {@link #subClassName}, which the
 * app sets (from R.string.wellebex_app_im_manager) before the first {@link #getInstance()}.
 */
public abstract class IMManager {

    public static String subClassName;

    private static IMManager instance;

    public static synchronized IMManager getInstance() {
        if (instance == null) {
            try {
                Constructor<?> constructor = Class.forName(subClassName).getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = (IMManager) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No IM manager " + subClassName, e);
            }
        }
        return instance;
    }

    public abstract void init(Context context);
}
