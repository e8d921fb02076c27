/*
 * Reads the signed-in user from the private preferences file "user", where the user is kept as
 * JSON under one key; init must run first to open that file. Every getter parses the JSON again,
 * so a change written by the sign-in side shows on the next call.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtils;

/**
 * The signed-in user, as the sign-in service keeps it in the app's preferences.
 */
public class UserInfoManager {
    /**
     * Package-private so that code in this package can write the same file and key.
     */
    static final String PREFERENCES = "user";
    static final String KEY = "userInfo";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Until this runs, preferences is null and every read throws a NullPointerException.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Never null: nobody signed in gives a user with no values.
     */
    public static UserInfo getUserInfo() {
        UserInfo user = JsonUtils.fromJson(preferences.getString(KEY, null), UserInfo.class);
        return user == null ? new UserInfo() : user;
    }

    /**
     * The signed-in user's key, "" when nobody is signed in. The key is kept only here, so
     * neither the context nor a refresh changes what is read.
     */
    public static String getEncryptKey(Context context, boolean refresh) {
        String key = getUserInfo().encryptKey;
        return key == null ? "" : key;
    }

    public static String getOnlyCode() {
        // Unlike the key, this returns null when nobody is signed in.
        return getUserInfo().onlyCode;
    }

    public static class UserInfo {
        /**
         * The field names are the JSON keys, session_key included, so renaming one stops that
         * value from being read.
         */
        String userId;
        String userType;
        String session_key;
        String schoolId;
        String encryptKey;
        String onlyCode;

        public String getUserId() {
            return userId;
        }

        public String getUserType() {
            return userType;
        }

        public String getSession_key() {
            return session_key;
        }

        public String getSchoolId() {
            return schoolId;
        }
    }
}
