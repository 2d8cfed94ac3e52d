/*
 * Downloads a file on an IntentService worker, shows its progress in a notification, then hands
 * the file to the package installer. startDownload packs the URL and a Serializable Config into an
 * Intent. onHandleIntent unpacks them and calls showNotification, which resets the shared progress
 * state. It then builds an OkHttp client whose network interceptor wraps each response body so
 * byte counts reach updateProgress, and passes that client to FileDownloader. On success install
 * opens the saved upgrade.apk and on failure the error is logged; the notification is cancelled
 * afterwards either way.
 */
package com.lorrora.android.toolkit.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lorrora.android.toolkit.app.FileStorage;
import com.lorrora.android.toolkit.app.Logger;
import com.lorrora.android.toolkit.file.FileDownloader;
import com.lorrora.android.toolkit.network.ProgressListener;
import com.lorrora.android.toolkit.network.ProgressResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * <pre>
 * 下载 apk 的后台服务：通知栏显示进度，下载完成后打开安装界面
 *
 * FileDownloadService.startDownload(context, new FileDownloadService.Config().smallIcon(icon), apkUrl);
 * </pre>
 * On Android 7+ the apk is handed to the installer through a FileProvider with the authority
 * "&lt;package&gt;.fileprovider", which must be declared in the manifest.
 */
public class FileDownloadService extends IntentService {

    private static final String TAG = FileDownloadService.class.getSimpleName();
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CONFIG = "config";
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 0x2001;

    /**
     * Travels as an Intent extra, hence Serializable; a zero smallIcon or null downloadingMessage
     * makes showNotification fall back to the app icon and a default title.
     */
    public static class Config implements Serializable {
        int smallIcon;
        String downloadingMessage;

        public Config smallIcon(int drawable) {
            this.smallIcon = drawable;
            return this;
        }

        public Config downloadingMessage(String message) {
            this.downloadingMessage = message;
            return this;
        }
    }

    /**
     * Each call queues one Intent; IntentService handles queued intents one at a time on its
     * worker thread, so the fields below serve one download at a time.
     */
    public static void startDownload(Context context, Config config, String url) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startService(intent);
    }

    private NotificationManager notificationManager;
    private Notification.Builder builder;
    /**
     * -1 is never a computed percent, so the first real value, even 0, repaints the notification.
     */
    private int lastPercent = -1;

    public FileDownloadService() {
        super(FileDownloadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        // A missing extra gives null, which is replaced by a default Config.
        Config config = (Config) intent.getSerializableExtra(EXTRA_CONFIG);
        showNotification(config == null ? new Config() : config);

        // 网络拦截器包装响应体，得到下载进度
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // The listener's done flag is unused here; completion is handled by onSuccess.
                return response.newBuilder().body(new ProgressResponseBody(response.body(), new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        updateProgress(currentBytes, contentLength);
                    }
                })).build();
            }
        }).build();

        File dir = FileStorage.getDirectory(this, "apk");
        FileDownloader.getInstance().download(new FileDownloader.DownloadRequest(url, dir, "upgrade.apk"),
                new FileDownloader.DownloadCallback() {
                    @Override
                    public void onStart(FileDownloader.DownloadRequest req) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        install(file);
                    }

                    @Override
                    public void onFailure(Throwable tr) {
                        Logger.log(TAG, "download failed: " + url, tr);
                    }
                }, client);
        // 下载结束（成功或失败）都移除进度通知
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void showNotification(Config config) {
        lastPercent = -1;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8+ needs a channel; creating one whose ID already exists leaves it in place, so
        // doing it for every download is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(config.smallIcon != 0 ? config.smallIcon : getApplicationInfo().icon)
                .setContentTitle(config.downloadingMessage != null ? config.downloadingMessage : "正在下载")
                .setOngoing(true)
                .setProgress(100, 0, true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void updateProgress(long currentBytes, long contentLength) {
        // An unknown length (OkHttp reports -1) keeps the indeterminate bar and avoids dividing by
        // zero.
        if (contentLength <= 0) {
            return;
        }
        // Multiplying in long before dividing avoids overflow on large files: 512000 of 2048000
        // bytes gives 51200000 / 2048000 = 25.
        int percent = (int) (currentBytes * 100 / contentLength);
        // 进度变化时才刷新通知
        if (percent != lastPercent) {
            lastPercent = percent;
            builder.setProgress(100, percent, false).setContentText(percent + "%");
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Required when an activity is started from a Service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Failures such as an unmatched provider path or no installer activity are logged, not
            // thrown.
            Logger.log(TAG, "can not start installer for " + apk, e);
        }
    }
}
