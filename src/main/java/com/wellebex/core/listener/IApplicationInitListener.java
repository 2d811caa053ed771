package com.wellebex.core.listener;

import android.app.Application;

/**
 * A part that sets itself up when the application starts.
 */
public interface IApplicationInitListener {

    void initApplication(Application application);
}
