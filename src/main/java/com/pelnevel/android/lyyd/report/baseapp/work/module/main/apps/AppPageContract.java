/*
 * Pages that BaseActivityEx's retry can reload implement this, and it also gives their title.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.module.main.apps;

/**
 * A page that shows an app.
 */
public interface AppPageContract {
    String getPageTitle();

    /**
     * Loads the app's content again, as the state page's retry asks.
     */
    void reload();
}
