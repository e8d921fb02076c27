/*
 * Application class that installs MultiDex, supplies the configured life-manager factory and
 * registers an app-jump interceptor. When the intercepted app's id equals the mail app id, it
 * fills the two shared fields with an AES-encrypted access token and the user's only code, then
 * launches NewLightActivity in a new task with both as extras. For any other app the listener
 * returns false.
 */
package com.pelnevel.android.lyyd.report.config.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.common.util.encrypt.AesUtils;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.HeadParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.LifeManagerFactory;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserInfoManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;
import com.pelnevel.android.lyyd.report.config.AppConfig;
import com.pelnevel.android.lyyd.report.modules.NewLightActivity;
import com.pelnevel.android.report.mobile_campus.module.app.entity.YDAPPInfo;
import com.pelnevel.android.report.mobile_campus.module.app.util.AppJumpInterceptor;

import java.util.HashMap;

public class MyApplication extends BaseApplication {

    @Override
    protected LifeManagerFactory initApplicationAndLifeManagerFactory() {
        // MultiDex must be installed before any class from a secondary dex file is loaded, so this
        // call has to stay ahead of code touching such classes.
        MultiDex.install(this);
        return AppConfig.lifeManagerFactory;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppJumpInterceptor.INSTANCE.setOnInterceptorListener(new AppJumpInterceptor.OnInterceptorListener() {
            @Override
            public boolean onIntercept(YDAPPInfo.DATABean dataBean) {
                String mailAppId = "qq_email";//邮箱
                // Calling equals on the constant means a null id simply fails to match instead of
                // throwing.
                if (mailAppId.equals(dataBean.getYYID())) {
                    // Recomputed on every intercept, so the extras reflect the user logged in at
                    // that moment.
                    initTokenAndOnlyCode();//初始化Token以及信息
                    Bundle b = new Bundle();
                    b.putSerializable("appInfo", dataBean);
                    Intent intent = new Intent(MyApplication.this.getBaseContext(), NewLightActivity.class);
                    intent.putExtras(b);
                    intent.putExtra("headTokenAESEncode", headTokenAESEncode);
                    intent.putExtra("onlyCode", onlyCode);
                    // This flag is needed because the start comes from the application rather than
                    // an activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Written by initTokenAndOnlyCode and read by the interceptor right after; they start empty so
     * the extras are not null before the first successful encryption.
     */
    private String headTokenAESEncode  = "";
    private String onlyCode = "";

    /**
     * 初始化Token以及OnlyCode
     */
    private void initTokenAndOnlyCode() {
        String encryptKey = UserInfoManager.getEncryptKey(null, false);
        // With an empty key, or if encryption throws, both fields keep the values from the
        // previous call, or their initial empty strings.
        if (!"".equals(encryptKey)) {
            try {
                HashMap<String, String> map = getHeadParams();
                headTokenAESEncode = AesUtils.encrypt(map.get("Access-Token"), encryptKey);
                onlyCode = UserInfoManager.getOnlyCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private HashMap<String, String> getHeadParams() {
        HashMap<String, String> userInfo = new HashMap<String, String>();
        HeadParamsEntity headParamsEntity = new HeadParamsEntity();
        // Each null or empty user field is normalised to an empty string before the entity is
        // serialised.
        headParamsEntity.setUserId(TextUtils.isEmpty(UserInfoManager.getUserInfo().getUserId()) ? "" : UserInfoManager.getUserInfo().getUserId());
        headParamsEntity.setUserType(TextUtils.isEmpty(UserInfoManager.getUserInfo().getUserType()) ? "" : UserInfoManager.getUserInfo().getUserType());
        headParamsEntity.setSessionKey(TextUtils.isEmpty(UserInfoManager.getUserInfo().getSession_key()) ? "" : UserInfoManager.getUserInfo().getSession_key());
        headParamsEntity.setXxdm(TextUtils.isEmpty(UserInfoManager.getUserInfo().getSchoolId()) ? "" : UserInfoManager.getUserInfo().getSchoolId());
        // The whole entity is stored as JSON under Access-Token, the only key in the map, which
        // initTokenAndOnlyCode reads back and encrypts.
        userInfo.put("Access-Token", JsonUtils.toJson(headParamsEntity));
        return userInfo;
    }

}
