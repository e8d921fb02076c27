/*
 * The school as SchoolInfoCache stores it; Gson fills and writes these fields by name, so they are
 * the JSON keys, and only schoolUrl can be read back here.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity;

public class SchoolEntity {
    private String schoolUrl;
    private String schoolId;
    private String loginUrl;
    private String schoolName;
    /**
     * Stays 0 when the JSON has no status.
     */
    private int status;

    public String getSchoolUrl() {
        return schoolUrl;
    }

    public void setSchoolUrl(String schoolUrl) {
        this.schoolUrl = schoolUrl;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
