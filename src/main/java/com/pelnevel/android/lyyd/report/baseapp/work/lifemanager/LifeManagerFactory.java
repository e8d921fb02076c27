/*
 * Opens UserInfoManager's preferences with the given context; BaseApplication calls this at start,
 * so user reads work from then on.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserInfoManager;

/**
 * Sets up the managers that live as long as the app.
 */
public class LifeManagerFactory {
    public void initLifeManagers(Context context) {
        UserInfoManager.init(context);
    }
}
