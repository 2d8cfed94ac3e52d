/*
 * Application delegate for the Tinker hot-patch library. As soon as the base context is attached,
 * it enables multidex, sets up TinkerManager and loads any patch. It also lets code register
 * activity lifecycle callbacks on the real Application it wraps.
 */
package com.lorrora.android.tinkerhelper.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.lorrora.android.tinkerhelper.log.TinkerLogImpl;
import com.lorrora.android.tinkerhelper.util.TinkerManager;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class BaseTinkerApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "BaseTinkerApplicationLike";

    public BaseTinkerApplicationLike(Application application, int tinkerFlags,
                                     boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                     long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(final Context base) {
        // MultiDex is installed right after the superclass call so that classes in secondary dex
        // files can be loaded by the later steps.
        super.onBaseContextAttached(base);

        //支持64k以上dex多分包启动
        MultiDex.install(base);

        //完成tinker的初始化
        TinkerManager.setApplicationLike(this);
        // The application-like is handed to TinkerManager before init, enabling and install run.
        TinkerManager.init();
        TinkerManager.setEnabled(true);

        // The log implementation is set before install so that messages logged during the install
        // go through TinkerLogImpl.
        TinkerInstaller.setLogIml(new TinkerLogImpl());

        //此处，立刻load补丁
        TinkerManager.install(this);
    }

    /**
     * The delegate is not an Application itself, so callbacks are forwarded to the wrapped one.
     * The API level annotation matches the release that added this method to Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

}
