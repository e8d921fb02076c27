/*
 * Entry activity without its own title or layout that, on receiving its launch intent, writes a
 * fixed school configuration to the school cache, then, when the start flow runs, opens the
 * configured home page and finishes itself.
 */
package com.pelnevel.android.lyyd.report.config.dispatch;

import android.content.Intent;
import android.util.Log;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.cache.school.SchoolInfoCache;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.SchoolEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;
import com.pelnevel.android.lyyd.report.config.AppConfig;

public class DispatchActivity extends BaseActivity {
    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean handleIntent(Intent intent) {

        saveSchoolConfig();
        return true;
    }

    private void saveSchoolConfig() {
        // Every field is a constant, so each launch overwrites the cached school with the same
        // values; the login URL stays null and the name empty.
        SchoolEntity entity = new SchoolEntity();
        entity.setSchoolUrl("http://203.0.113.10:8090");
        entity.setSchoolId("XZMZ");
        entity.setLoginUrl(null);
        entity.setSchoolName("");
        entity.setStatus(0);
        Log.e("输出学校配置信息", JsonUtils.toJson(entity));
        SchoolInfoCache.saveSchoolInfo(entity);  //存储学校信息
    }

    @Override
    public void onStartFlow() {
        openHomePage();
        // Finishing after opening home removes this activity from the back stack, so Back from
        // home never returns here.
        finish();
    }

    private void openHomePage() {
        openPage(AppConfig.homePage);
    }
}
