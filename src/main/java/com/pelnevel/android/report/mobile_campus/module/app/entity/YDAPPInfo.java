/*
 * The parsed app list from apps.json; Gson fills the upper-case fields by name, and DATA is null
 * when the JSON has no such key.
 */
package com.pelnevel.android.report.mobile_campus.module.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The app list; fields are named as the JSON keys.
 */
public class YDAPPInfo {
    private List<DATABean> DATA;

    public List<DATABean> getDATA() {
        return DATA;
    }

    /**
     * Serializable, so an entry can be put into an Intent or a Bundle as one extra.
     */
    public static class DATABean implements Serializable {
        private String YYID;
        private String YYMC;
        private String URL;
        private String LX;
        private String OPENAPPLICATION;

        public String getYYID() {
            return YYID;
        }

        public String getYYMC() {
            return YYMC;
        }

        public String getURL() {
            return URL;
        }

        public String getLX() {
            return LX;
        }

        public String getOPENAPPLICATION() {
            return OPENAPPLICATION;
        }
    }
}
