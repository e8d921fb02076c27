/*
 * Reads the base URL from the stored school, so a school must have been saved through
 * SchoolInfoCache before this is called.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.cache.school.SchoolInfoCache;

public class NetConstants {
    /**
     * The URL of the school that the launcher stored.
     */
    public static String getBaseUrl() {
        return SchoolInfoCache.getSchoolInfo().getSchoolUrl();
    }
}
