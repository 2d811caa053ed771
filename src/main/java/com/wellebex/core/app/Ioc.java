package com.wellebex.core.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.wellebex.core.db.DbUtils;

/**
 * The app's service locator: the application, its logger and its local database. The Application
 * class sets it up first, before anything reads it.
 */
public class Ioc {

    private static final Ioc IOC = new Ioc();

    private Application application;

    private final Logger logger = new Logger("wellebex");

    private DbUtils db;

    public static Ioc getIoc() {
        return IOC;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * A debuggable build; it lets the about screen open the debug settings.
     */
    public boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public synchronized DbUtils getDb() {
        if (db == null) {
            db = new DbUtils(application, "wellebex.db");
        }
        return db;
    }
}
