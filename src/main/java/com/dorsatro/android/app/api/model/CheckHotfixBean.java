/*
 * Holds a hotfix check reply made of code, message and a DataBean with patch details; unlike the
 * entity classes, getData returns data as is, so it may be null.
 */
package com.dorsatro.android.app.api.model;

import android.text.TextUtils;

public class CheckHotfixBean {

    DataBean data;
    String code;
    String message;

    public DataBean getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String patch_version;
        private String content;
        private String enableDiskLog;
        private String needCache;

        /**
         * True unless needCache equals "true"; null or "TRUE" both give true, because
         * TextUtils.equals is null-safe and case-sensitive.
         */
        public boolean shouldCleanPatch() {
            return !TextUtils.equals(needCache, "true");
        }

        public String getUrl() {
            return content;
        }

        public String getPatchVersion() {
            return patch_version;
        }

        public String getEnableDiskLog() {
            return enableDiskLog;
        }
    }
}
