/*
 * Write-only holder of the user's header values; Gson names the JSON keys after these fields, and
 * AppFlowTest expects userId, userType, sessionKey and xxdm in that order.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

public class HeadParamsEntity {
    private String userId;
    private String userType;
    private String sessionKey;
    private String xxdm;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setXxdm(String xxdm) {
        this.xxdm = xxdm;
    }
}
