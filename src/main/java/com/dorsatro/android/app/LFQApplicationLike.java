/*
 * Application delegate started by the Tinker loader. Its onCreate publishes the Application in
 * sApplication, then sets up cookies, SDKs, networking, encryption and patching in order. It also
 * hands the AnalyticsTracker to PageTracker by building an AspectJ join point by hand whose first
 * argument is the tracker, which PageTracker.setListener reads back.
 */
package com.dorsatro.android.app;

import android.app.Application;
import android.content.Intent;

import com.dorsatro.android.app.analytics.AnalyticsTracker;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.config.SdkInitializer;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.config.WebCookieSync;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.trace.PageTracker;
import com.lorrora.android.encrypt.EncryptConfig;
import com.lorrora.android.tinkerhelper.app.BaseTinkerApplicationLike;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LFQApplicationLike extends BaseTinkerApplicationLike {

    /**
     * Set in onCreate; AppContext reads it for push and location, so it is null until onCreate has
     * run.
     */
    public static Application sApplication;

    public LFQApplicationLike(Application application, int flags, boolean verifyFlag, long startElapsedTime, long startMillisTime, Intent intent) {
        super(application, flags, verifyFlag, startElapsedTime, startMillisTime, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 埋点
        if (null != AnalyticsTracker.getInstance()) {
            registerMaiDian(AnalyticsTracker.getInstance());
        }
        // Assigned before the initialisers below, which all receive it.
        sApplication = getApplication();
        WebCookieSync.clearCookies(sApplication);
        AppContext.appContext = sApplication.getApplicationContext();
        android.a.a.a.a.a(sApplication);
        SdkInitializer.initSdks(sApplication);
        RetrofitManager.init(sApplication, UrlConfig.baseUrl);
        EncryptConfig.init(sApplication, Logger.debugEnabled);
        com.lorrora.android.tinkerhelper.patch.PatchManager.init(sApplication, "");
        WebCookieSync.collectDeviceInfo(sApplication);
    }

    // 埋点
    private static JoinPoint.StaticPart registerMaiDianJoinPoint;

    static {
        // Runs at class load, so the static part exists before registerMaiDian first builds a join
        // point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LFQApplicationLike.java", LFQApplicationLike.class);
        registerMaiDianJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "registerMaiDian", "com.dorsatro.android.app.LFQApplicationLike", "", "instance", "", "void"), 64);
    }

    private void registerMaiDian(AnalyticsTracker instance) {
        // The tracker is the join point's only argument, the slot PageTracker.setListener reads as
        // args[0].
        JoinPoint joinPoint = Factory.makeJP(registerMaiDianJoinPoint, this, this, instance);
        PageTracker.getInstance().setListener(joinPoint);
    }
}
