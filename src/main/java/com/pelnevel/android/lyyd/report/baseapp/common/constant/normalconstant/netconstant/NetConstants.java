package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.cache.school.SchoolInfoCache;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.SchoolEntity;

public class NetConstants {
    /**
     * The stored school's URL, "" before a school is stored.
     */
    public static String getBaseUrl() {
        SchoolEntity school = SchoolInfoCache.getSchoolInfo();
        return school == null ? "" : school.getSchoolUrl();
    }
}
