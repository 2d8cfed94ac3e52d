/*
 * Adapts an upgrade check reply to UpgradeInfoProvider; every getter handles a null data by
 * returning null or false.
 */
package com.dorsatro.android.app.api.model;

import com.lorrora.android.toolkit.update.UpgradeInfoProvider;

import java.io.Serializable;

public class CheckUpgradeEntity implements UpgradeInfoProvider {
    /**
     * Stays -1 unless a value is assigned.
     */
    public int code = -1;
    public Data data;
    public String message;

    @Override
    public String getNewVersionName() {
        return data == null ? null : data.version;
    }

    /**
     * Only the exact string "1" forces an upgrade; "true", "0" or null all give false.
     */
    @Override
    public boolean isForceUpgrade() {
        return data == null ? false : "1".equals(data.force_update);
    }

    @Override
    public String getApkDownloadUrl() {
        return data == null ? null : data.url;
    }

    @Override
    public String getMsg() {
        // Always returns an empty string, whatever message holds.
        return "";
    }

    public boolean hasNewVersion(){
        return data == null ? false : "1".equals(data.hasnew);
    }

    public class Data implements Serializable {
        String force_update;
        String hasnew;
        String url;
        String version;

    }
}
