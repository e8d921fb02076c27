/*
 * Builds app-page URLs by appending a path to the stored school's URL; no separator is added, so
 * APP_PAGE_URL starts with "/".
 */
package com.pelnevel.android.lyyd.report.baseapp.work.module.main.apps;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetConstants;

/**
 * The school server's app pages.
 */
public class AppUrlConfig {
    public static final String APP_PAGE_URL = "/app/page";

    public String getUrl(String key) {
        return NetConstants.getBaseUrl() + key;
    }
}
