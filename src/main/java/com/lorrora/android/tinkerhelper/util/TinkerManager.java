package com.lorrora.android.tinkerhelper.util;

import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/**
 * <pre>
 * Tinker 安装入口，在 ApplicationLike.onBaseContextAttached 中使用：
 *
 * TinkerManager.setApplicationLike(this);
 * TinkerManager.init();
 * TinkerManager.setEnabled(true);
 * TinkerManager.install(this);
 * </pre>
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    private static ApplicationLike applicationLike;
    /** tinkerFlags of the ApplicationLike allow patching (checked in init) */
    private static boolean supported = true;
    /** switch set by the app */
    private static boolean enabled = false;

    public static void setApplicationLike(ApplicationLike like) {
        applicationLike = like;
    }

    /**
     * Reads the tinkerFlags of the ApplicationLike set before: with TINKER_DISABLE nothing is
     * installed.
     */
    public static void init() {
        // Returning here leaves supported at its previous value.
        if (applicationLike == null) {
            Log.e(TAG, "init: setApplicationLike must be called first");
            return;
        }
        // Flags come from the instance given to setApplicationLike, not from the one install
        // receives.
        supported = ShareTinkerInternals.isTinkerEnabled(applicationLike.getTinkerFlags());
        Log.i(TAG, "init: tinkerFlags=" + applicationLike.getTinkerFlags() + ", supported=" + supported);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Installs Tinker once per process with the default reporters, listener and result service;
     * later calls, or calls while disabled, only log. A failure is logged and the app starts
     * without patches.
     */
    public static void install(ApplicationLike like) {
        // Checked first, so a repeated call logs "already installed" even while disabled.
        if (Tinker.isTinkerInstalled()) {
            Log.w(TAG, "install: tinker is already installed");
            return;
        }
        // Both the app switch and the flags must allow patching.
        if (!enabled || !supported) {
            Log.w(TAG, "install: tinker is disabled, enabled=" + enabled + ", supported=" + supported);
            return;
        }
        try {
            TinkerInstaller.install(like);
        } catch (Throwable t) {
            Log.e(TAG, "install: tinker install failed", t);
        }
    }
}
