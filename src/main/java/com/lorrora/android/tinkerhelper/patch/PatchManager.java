/*
 * Downloads a patch when the target version given by the caller is newer than the recorded patch
 * version, then hands it to Tinker to install; it can also remove a loaded patch. init must run
 * first, because it stores the patchVersion that applyPatch compares against and the application
 * context used by LogWriter. applyPatch fetches the file on an IO thread through download, which
 * wraps the downloader's callbacks in a Single, and receives the file on the main thread.
 * cleanPatch checks hasPatch, and after a clean it calls reportPatchSuccess to broadcast an action
 * limited to this app.
 */
package com.lorrora.android.tinkerhelper.patch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorrora.android.toolkit.app.FileStorage;
import com.lorrora.android.toolkit.app.VersionUtils;
import com.lorrora.android.toolkit.file.FileDownloader;
import com.lorrora.android.toolkit.file.LogWriter;
import com.lorrora.android.toolkit.file.SystemInfo;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

import okhttp3.OkHttpClient;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 负责下载、应用、清除补丁的管理者
 */
public class PatchManager {
    private static final String TAG = PatchManager.class.getSimpleName();

    /** 当前补丁版本 */
    public static String patchVersion = "0.0.0";
    public static Context appContext;

    public static void init(Context context, String patchVersion) {
        PatchManager.patchVersion = patchVersion;
        appContext = context.getApplicationContext();
        LogWriter.setAppContext(appContext);
    }

    /**
     * Returns at once if either argument is empty. A download starts only when
     * VersionUtils.compare ranks the recorded version below targetVersion; an equal or newer
     * recorded version does nothing.
     */
    public static void applyPatch(final Context context, final String url, final String targetVersion) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(targetVersion)) {
            return;
        }
        String currentPatchVersion = PatchManager.patchVersion;
        TinkerLog.d(TAG, "当前补丁版本：" + currentPatchVersion);
        if (VersionUtils.compare(currentPatchVersion, targetVersion) < 0) {
            TinkerLog.d(TAG, "当前补丁版本小于下发的" + targetVersion + ",准备下载补丁");
            Single.create(new Single.OnSubscribe<File>() {
                @Override
                public void call(SingleSubscriber<? super File> subscriber) {
                    File dir = FileStorage.getDirectory(context, "tinkerPatch");
                    FileDownloader.DownloadRequest request = new FileDownloader.DownloadRequest(url, dir, "tinkerPatchSigned7ZipApk.qd");
                    download(request, subscriber);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    onDownloaded(file);
                }

                public void onDownloaded(File file) {
                    TinkerLog.d(TAG, "补丁文件下载成功，文件大小：" + file.length());
                    // This runs on the main thread because of observeOn. Tinker receives the
                    // absolute path of the downloaded file.
                    TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), file.getAbsolutePath());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                public void onError(Throwable throwable) {
                    // 下载失败时不做处理
                }
            });
        }
    }

    /**
     * Connects the downloader to the Single: onSuccess emits the file, and onFailure emits the
     * error to the error action in applyPatch. onStart emits nothing, and each call builds a new
     * OkHttpClient.
     */
    private static void download(FileDownloader.DownloadRequest request, final SingleSubscriber<? super File> subscriber) {
        FileDownloader.getInstance().download(request, new FileDownloader.DownloadCallback() {
            @Override
            public void onStart(FileDownloader.DownloadRequest request) {
            }

            @Override
            public void onSuccess(File file) {
                subscriber.onSuccess(file);
            }

            @Override
            public void onFailure(Throwable throwable) {
                subscriber.onError(throwable);
            }
        }, new OkHttpClient());
    }

    /**
     * Cleans only when Tinker reports a loaded patch. The log prints patchVersion as stored, since
     * cleaning does not change it.
     */
    public static void cleanPatch(Context context) {
        if (hasPatch(context)) {
            Tinker.with(context).cleanPatch();
            TinkerLog.d(TAG, "清除补丁成功，补丁版本号：" + PatchManager.patchVersion);
            reportPatchSuccess(context);
        } else {
            TinkerLog.d(TAG, "当前无补丁，补丁版本号：" + PatchManager.patchVersion);
        }
    }

    public static boolean hasPatch(Context context) {
        return Tinker.with(context).isTinkerLoaded();
    }

    /**
     * 发送补丁成功的广播
     */
    public static void reportPatchSuccess(final Context context) {
        String action = getPatchSuccessAction(context);
        TinkerLog.d(TAG, "reportPatchSuccess , sendBroadcast , action=" + action);
        // Setting the package limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public static String getPatchSuccessAction(Context context) {
        // For a package named com.example.app the action is com.example.app.ACTION_PATCH_SUCCESS.
        return SystemInfo.getPackageName(context) + ".ACTION_PATCH_SUCCESS";
    }
}
