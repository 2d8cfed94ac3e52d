/*
 * IntentService that, once started through start(), waits briefly on its worker thread and then
 * launches the app's launcher activity with FLAG_ACTIVITY_CLEAR_TOP; the incoming intent's
 * contents are ignored.
 */
package com.lorrora.android.toolkit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * <h3>description</h3>
 * <pre>
 * 重启应用后台服务
 *
 * &lt;code&gt;
 * RestartAppService.start(someActivity);
 * &lt;/code&gt;
 * </pre>
 */
public class RestartAppService extends IntentService {

    public static void start(Context context) {
        context.startService(new Intent(context, RestartAppService.class));
    }

    public RestartAppService() {
        super(RestartAppService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so sleeping does not block the main thread. An
        // interrupt skips the restart entirely.
        try {
            // 开启主页前，延时一点
            Thread.sleep(200);
            restartApp();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动App
     */
    private void restartApp() {
        // 打开应用
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TOP brings an existing launcher activity to the front and finishes the activities
        // above it in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
