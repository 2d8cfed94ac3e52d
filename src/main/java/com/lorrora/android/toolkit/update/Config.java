/*
 * Serializable holder for upgrade UI text and icon, filled by chained setters that return this.
 * UpgradeManager shows the start message as a toast and copies the icon and downloading message
 * into the download service's own config. activityClass is only stored and returned here.
 */
package com.lorrora.android.toolkit.update;

import java.io.Serializable;

/**
 * App升级的配置信息
 *
 */
public class Config implements Serializable {
    public static final String TAG = "Config";

    private String startDownloadMsg;

    private String downloadingMsg;

    /**
     * Drawable resource id; stays 0 unless smallIcon() is called.
     */
    private int smallIcon;

    private Class activityClass;

    public Config smallIcon(int drawable) {
        this.smallIcon = drawable;
        return this;
    }

    public Config startDownloadMsg(String startDownloadMsg) {
        this.startDownloadMsg = startDownloadMsg;
        return this;
    }

    public Config downloadingMsg(String downloadingMsg) {
        this.downloadingMsg = downloadingMsg;
        return this;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public Config activityClass(Class activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    /**
     * 开始下载是显示的提示
     *
     * @return 提示字符串
     */
    public String getStartDownloadMsg() {
        return startDownloadMsg;
    }

    /**
     * 正在下载时的提示
     *
     * @return 提示字符串
     */
    public String getDownloadingMsg() {
        return downloadingMsg;
    }

    /**
     * 小图标
     *
     * @return 图标
     */
    public int getSmallIcon() {
        return smallIcon;
    }
}
