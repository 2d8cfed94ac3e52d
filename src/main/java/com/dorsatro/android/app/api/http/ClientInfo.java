package com.dorsatro.android.app.api.http;

import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.config.WebCookieSync;
import com.lorrora.android.toolkit.file.SystemInfo;

/**
 * Static values for the request headers. Most of them are read from WebCookieSync at call time, so
 * they show whatever WebCookieSync holds at that moment.
 */
public class ClientInfo {

    public static String getPlatform() {
        return "android";
    }

    public static String getScreen() {
        return WebCookieSync.screenSize;
    }

    public static String getCheckInstall() {
        // Returns "true" or "false" depending on whether that package is installed on the device.
        return String.valueOf(SystemInfo.hasPackage(LFQApplicationLike.sApplication, "com.eg.android.AlipayGphone"));
    }

    public static String getCameraCount() {
        return String.valueOf(WebCookieSync.cameraCount);
    }

    public static String getChannel() {
        // String.valueOf turns a null field into the text "null" instead of leaving it empty.
        return String.valueOf(WebCookieSync.channel);
    }

    public static String getMac() {
        return String.valueOf(WebCookieSync.macAddress);
    }

    public static String getVersionName() {
        // Hard-coded; must agree with getVersionCode() and with APP-VERSION in HeaderInterceptor.
        return "1.3.3";
    }

    public static String getVersionCode() {
        return "1330";
    }

    public static final String getUserAgent() {
        return com.lorrora.android.toolkit.network.NetworkConfig.userAgent;
    }
}
