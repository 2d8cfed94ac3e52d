package com.lorrora.android.toolkit.update;

import java.io.Serializable;

/**
 * 升级信息的接口，所有需要升级的地方至少需要具备该接口的信息
 * 实现该接口时，{@link #getApkDownloadUrl()}和{@link #getNewVersionName()}必须具有值.
 *
 */
public interface UpgradeInfoProvider extends Serializable {
    /**
     * Implementations must return non-empty values for download url and version name, otherwise
     * checkUpgrade silently returns.
     */
    String TAG = "UpgradeInfoProvider";

    /**
     * 获取APK的下载地址
     *
     * @return 下载地址
     */
    String getApkDownloadUrl();

    /**
     * 新版本的显示名称 例如：1.0.0,1.0.6,2.1.3
     *
     * @return 返回新版本名字
     */
    String getNewVersionName();

    /**
     * 是否强制升级，如果设置成true时，取消升级会回调监听
     *
     * @return 是否强制
     */
    boolean isForceUpgrade();

    /**
     * 自定义的升级提示信息
     *
     * @return 返回自定义的提示信息
     */
    String getMsg();
}
