/*
 * Registers itself for every activity's lifecycle and tracks which activity is resumed; the static
 * getter returns null until onCreate has run.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's base application: keeps itself and the activity now on top (resumed).
 */
public class BaselibarayApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static BaselibarayApplication application;
    /**
     * Null between one activity pausing and the next one resuming.
     */
    private Activity topActivity;

    public static BaselibarayApplication getApplication() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only if the paused activity is still the top, so a late pause of an older
        // activity, arriving after a newer one resumed, keeps the newer one.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
