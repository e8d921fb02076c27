/*
 * Reads the app list from assets in handleIntent, then builds a ListView of the apps' names in
 * initViews and makes it the whole content. Positions in the list match positions in apps because
 * the names are built in the same order. Nothing else runs after start.
 */
package com.pelnevel.android.report.mobile_campus.module.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;
import com.pelnevel.android.report.mobile_campus.module.app.entity.YDAPPInfo;
import com.pelnevel.android.report.mobile_campus.module.app.util.AppJumpInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page: the apps of assets/apps.json; a tap hands the app to AppJumpInterceptor.
 */
public class AppHomeActivity extends BaseActivity {
    private List<YDAPPInfo.DATABean> apps;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // 0 tells BaseActivity to skip setContentView; initViews sets the list instead.
        return 0;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // A missing or unreadable asset returns false, so BaseActivity finishes the page.
        try (InputStream in = getAssets().open("apps.json")) {
            apps = JsonUtils.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), YDAPPInfo.class).getDATA();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void initViews() {
        List<String> names = new ArrayList<>();
        for (YDAPPInfo.DATABean app : apps) {
            names.add(app.getYYMC());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, intercept returns false and the tap does nothing.
                AppJumpInterceptor.INSTANCE.intercept(apps.get(position));
            }
        });
        // The list becomes the only child of android.R.id.content, which AppFlowTest relies on.
        setContentView(list);
    }

    @Override
    public void onStartFlow() {
    }
}

