/*
 * Holds the factory and the home page as public static fields that are not final, so other code
 * can read or reassign them before use.
 */
package com.pelnevel.android.lyyd.report.config;

import android.app.Activity;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.LifeManagerFactory;
import com.pelnevel.android.report.mobile_campus.module.app.AppHomeActivity;

public class AppConfig {
    public static LifeManagerFactory lifeManagerFactory = new LifeManagerFactory();
    public static Class<? extends Activity> homePage = AppHomeActivity.class;
}
