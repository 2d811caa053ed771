package com.wellebex.base.util;

import android.view.View;

import com.wellebex.base.annotation.InjectView;

import java.lang.reflect.Field;

/**
 * Sets the {@link InjectView} fields of a screen to the views of the same-named ids.
 */
public class ViewInjector {

    /**
     * Injects the fields declared from target's class up to, not including, baseClass; views are
     * looked up under root.
     */
    public static void inject(Object target, Class<?> baseClass, View root) {
        for (Class<?> type = target.getClass(); type != null && type != baseClass; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectView.class)) {
                    int id = resourceId(field.getName(), "id");
                    View view = id == 0 ? null : root.findViewById(id);
                    if (view != null) {
                        field.setAccessible(true);
                        try {
                            field.set(target, view);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }

    /** The app's resource id of that name and type ("id", "string", "array"...), or 0. */
    public static int resourceId(String name, String type) {
        try {
            return Class.forName("com.wellebex.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
