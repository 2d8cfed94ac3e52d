/*
 * At application start, creates the WebView CookieSyncManager, initialises FMAgent with the
 * negation of Logger.debugEnabled as its second argument, then initialises SensorsTracker.
 */
package com.dorsatro.android.app.config;

import android.app.Application;
import android.webkit.CookieSyncManager;

import cn.fraudmetrix.android.FMAgent;

import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.util.Logger;

/**
 * SDK 初始化
 */
public class SdkInitializer {

    public static void initSdks(Application app) {
        CookieSyncManager.createInstance(app.getApplicationContext());
        FMAgent.init(app.getApplicationContext(), !Logger.debugEnabled);

        SensorsTracker.init(app);
    }
}
