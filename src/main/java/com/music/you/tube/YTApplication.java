/*
 * Application subclass that stores itself in a static field and then initialises preferences, the
 * database manager and AppInitializer in that order, so other code can reach the application and
 * its context through the static getters.
 */
package com.music.you.tube;

import android.app.Application;
import android.content.Context;

import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.util.AppInitializer;
import com.music.you.tube.util.AppPrefs;

/**
 * Keeps the single application instance. Preferences, the database and the API key fetch are set
 * up here, before any activity runs.
 */
public class YTApplication extends Application {
    private static YTApplication instance;

    public static YTApplication getInstance() {
        return instance;
    }

    /**
     * Works only once onCreate has run; before that, instance is null and this call throws
     * NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, since they may reach the context through getAppContext.
        instance = this;
        AppPrefs.init(this);
        // Opens the database with getAppContext(), so it runs after instance is set.
        GreenDaoManager.getInstance();
        AppInitializer.init();
    }
}
