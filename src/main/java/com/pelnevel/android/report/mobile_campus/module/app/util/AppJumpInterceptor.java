/*
 * One shared instance holds at most one listener; setting another replaces it, and setting null
 * removes it, after which intercept returns false.
 */
package com.pelnevel.android.report.mobile_campus.module.app.util;

import com.pelnevel.android.report.mobile_campus.module.app.entity.YDAPPInfo;

/**
 * Lets the application take an app that is tapped before the module opens it.
 */
public enum AppJumpInterceptor {
    INSTANCE;

    private OnInterceptorListener listener;

    public void setOnInterceptorListener(OnInterceptorListener listener) {
        this.listener = listener;
    }

    /**
     * True when the listener took the app.
     */
    public boolean intercept(YDAPPInfo.DATABean dataBean) {
        return listener != null && listener.onIntercept(dataBean);
    }

    public interface OnInterceptorListener {
        /**
         * Return true when the app was handled.
         */
        boolean onIntercept(YDAPPInfo.DATABean dataBean);
    }
}
