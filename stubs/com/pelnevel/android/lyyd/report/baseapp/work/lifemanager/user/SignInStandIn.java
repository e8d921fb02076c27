/*
 * Stand-in for the sign-in service, which is not rebuilt: it stores a signed-in user where
 * UserInfoManager reads it. Nothing in the app calls it; the start and the tests do.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;

public class SignInStandIn {
    public static void signIn(Context context, String userId, String userType, String sessionKey,
                              String schoolId, String encryptKey, String onlyCode) {
        UserInfoManager.UserInfo user = new UserInfoManager.UserInfo();
        user.userId = userId;
        user.userType = userType;
        user.session_key = sessionKey;
        user.schoolId = schoolId;
        user.encryptKey = encryptKey;
        user.onlyCode = onlyCode;
        context.getSharedPreferences(UserInfoManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(UserInfoManager.KEY, JsonUtils.toJson(user)).commit();
    }
}
