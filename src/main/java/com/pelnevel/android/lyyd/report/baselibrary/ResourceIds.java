package com.pelnevel.android.lyyd.report.baselibrary;

import com.pelnevel.android.lyyd.report.R;

/**
 * The library's resources, in the app's R.
 */
public final class ResourceIds {
    public static final class layout {
        public static final int toast_un_login = R.layout.toast_un_login;
    }

    public static final class string {
        public static final int network_or_service_error = R.string.network_or_service_error;
    }
}
