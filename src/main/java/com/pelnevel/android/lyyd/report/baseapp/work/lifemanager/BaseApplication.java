/*
 * Sets the static application and runs the subclass's life-manager setup once, at start.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

public abstract class BaseApplication extends BaselibarayApplication {
    public static BaseApplication application;

    /**
     * Called once when the app starts; the factory returned sets up the life managers.
     */
    protected abstract LifeManagerFactory initApplicationAndLifeManagerFactory();

    @Override
    public void onCreate() {
        // super runs first, so the base class has registered its lifecycle callbacks before any
        // manager starts.
        super.onCreate();
        application = this;
        initApplicationAndLifeManagerFactory().initLifeManagers(this);
    }
}
