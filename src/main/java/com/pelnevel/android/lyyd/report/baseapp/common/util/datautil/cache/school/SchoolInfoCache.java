/*
 * Stores one SchoolEntity as JSON under a single key in the private preferences file "school", and
 * reads it back by parsing that JSON on every call.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.cache.school;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.SchoolEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;

/**
 * Keeps the school in the app's preferences.
 */
public class SchoolInfoCache {
    private static final String KEY = "schoolInfo";

    private static SharedPreferences preferences() {
        // Uses the static application, so BaseApplication.onCreate must have run first.
        return BaseApplication.application.getSharedPreferences("school", Context.MODE_PRIVATE);
    }

    public static void saveSchoolInfo(SchoolEntity entity) {
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after this sees the new school.
        preferences().edit().putString(KEY, JsonUtils.toJson(entity)).apply();
    }

    public static SchoolEntity getSchoolInfo() {
        // With nothing saved, getString gives null, and Gson returns null for null input.
        return JsonUtils.fromJson(preferences().getString(KEY, null), SchoolEntity.class);
    }
}
