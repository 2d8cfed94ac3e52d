package com.lorrora.android.toolkit.update;

import java.io.File;

import com.lorrora.android.toolkit.network.ProgressListener;

/**
 * <h3>description</h3>
 * <pre>
 * 下载文件的回调
 * </pre>
 */
public interface UpdateCallback extends ProgressListener {

    /**
     * 开始下载
     */
    void onDownloadStart();

    /**
     * 下载完成
     *
     * @param apkFile 下载到本地的文件
     */
    void onDownloadComplete(File apkFile);

    /**
     * 下载出错
     *
     * @param throwable 异常对象
     */
    void onDownloadError(Throwable throwable);

}
