/*
 * Decides whether to offer an app upgrade and shows the dialog for it, given upgrade info fetched
 * elsewhere. Builder reads the current versionName from the activity. checkUpgrade compares that
 * version with the provider's and asks VersionUtils whether a skipped version is due for a
 * reminder. Confirming shows an optional toast, starts FileDownloadService with the APK URL and
 * notifies the listener. Cancelling records the skipped version, or notifies the listener instead
 * when the upgrade is forced.
 */
package com.lorrora.android.toolkit.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lorrora.android.toolkit.app.ToastUtils;
import com.lorrora.android.toolkit.app.VersionUtils;

/**
 * <p>
 * UpgradeManager，升级管理类
 * 该类不会做网络请求，请通过其他网络请求获取{@link UpgradeInfoProvider}，然后调用{@link #checkUpgrade(UpgradeInfoProvider, Config)}即可
 * </p>
 * <p>
 * {@link UpgradeManager.Builder#withActivity(Activity)} 会获取当前的versionName进行对比，未设置时默认用1.0.0做比较
 * </p>
 */

public class UpgradeManager {

    private Context context;

    private UpgradeListener listener;

    /**
     * Overwritten in the constructor by the builder's value, which is also "1.0.0" unless
     * withActivity was called.
     */
    private String currentVersion = "1.0.0";

    // 面板上选择忽略后多久提示一次用户
    private long remindIntervalMillis = 72 * 60 * 60 * 1000;

    /**
     * context and listener are null if the builder was not given them, and checkUpgrade then
     * returns without doing anything.
     */
    public UpgradeManager(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        currentVersion = builder.currentVersion;
    }

    /**
     * 检测是否需要升级
     */
    public void checkUpgrade(final UpgradeInfoProvider provider, final Config config) {
        // Returns silently when any required input is missing, including an empty download URL or
        // version name.
        if (context == null
                || listener == null
                || provider == null
                || TextUtils.isEmpty(provider.getApkDownloadUrl())
                || TextUtils.isEmpty(provider.getNewVersionName())) {
            return;
        }

        boolean showUpgradeDialog;
        String newVersionName = provider.getNewVersionName();
        // Only a positive result counts as a newer version; any other result shows nothing.
        int compareResult = VersionUtils.compareVersion(newVersionName, currentVersion);
        boolean isForceUpgrade = provider.isForceUpgrade();

        if (compareResult > 0) {
            // A forced upgrade always shows the dialog. Otherwise shouldRemind decides, given the
            // version and the 72-hour interval (72*60*60*1000 = 259,200,000 ms).
            if (isForceUpgrade || VersionUtils.shouldRemind(context, newVersionName, remindIntervalMillis)) {
                showUpgradeDialog = true;
            } else {
                // 有新版本并且跳过该版本了
                showUpgradeDialog = false;
            }
        } else {
            // 没有新版本
            showUpgradeDialog = false;
        }

        if (showUpgradeDialog) {
            showUpgradeDialog(provider, config);
        }
    }

    private void showUpgradeDialog(final UpgradeInfoProvider provider, final Config config) {
        String msg = provider.getMsg();
        // When the provider gives no custom message, one is built from the new version name.
        if (TextUtils.isEmpty(provider.getMsg())) {
            msg = "发现新版本：" + provider.getNewVersionName() + "，是否更新?";
        }

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user must press a button. The context comes from withActivity, which supplies an
        // Activity.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(config.getStartDownloadMsg())) {
                            ToastUtils.showToast(context, config.getStartDownloadMsg());
                        }
                        // 启动download service
                        FileDownloadService.startDownload(context, new FileDownloadService.Config().smallIcon(
                                config.getSmallIcon()).downloadingMessage(config.getDownloadingMsg()),
                                provider.getApkDownloadUrl());
                        // The listener is notified only after the download service has been
                        // started.
                        listener.onUpgradeAccepted(provider);

                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-reads isForceUpgrade at click time to choose between recording a skip and
                // notifying the listener.
                if (!provider.isForceUpgrade()) {
                    // 取消的时候，记录下新版本号
                    VersionUtils.saveSkippedVersion(context, provider.getNewVersionName());
                } else {
                    // 强制升级取消的时候，通知监听
                    listener.onForcedCancel(provider);
                }
            }
        }).setCancelable(false).create().show();
    }

    public interface UpgradeListener {

        void onUpgradeAccepted(UpgradeInfoProvider obj);

        void onForcedCancel(UpgradeInfoProvider obj);
    }

    public static class Builder {

        private Context context;

        private UpgradeListener listener;

        private String currentVersion = "1.0.0";

        /**
         * Both the version and the context come from this activity; without this call the context
         * stays null.
         */
        public Builder withActivity(Activity activity) {
            currentVersion = VersionUtils.getVersionName(activity);
            this.context = activity;
            return this;
        }

        public Builder withListener(UpgradeListener listener) {
            this.listener = listener;
            return this;
        }

        public UpgradeManager build() {
            return new UpgradeManager(this);
        }
    }
}
