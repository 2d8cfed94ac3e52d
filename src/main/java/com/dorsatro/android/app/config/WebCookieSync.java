/*
 * Collects device details once into static fields and writes them, with the stored auth token, as
 * cookies on a URL's host for WebView pages. collectDeviceInfo must run first for the screen,
 * camera, FMAgent token and device id cookies to carry values; before that they hold their empty
 * or zero defaults. collectDeviceInfo finishes by syncing for UrlConfig.baseUrl, and clearCookies
 * drops every cookie.
 */
package com.dorsatro.android.app.config;

import android.app.Application;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;

import cn.fraudmetrix.android.FMAgent;

import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.util.DeviceInfo;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.toolkit.app.StringCodec;
import com.lorrora.android.toolkit.file.RandomUtils;
import com.lorrora.android.toolkit.file.SystemInfo;
import com.lorrora.android.toolkit.network.CookieHelper;

public class WebCookieSync {
    public static String channel = "";
    public static String screenSize = "";
    public static String deviceId = "";
    public static String phoneNumber = "";
    public static String tongdunToken = "";
    public static String macAddress = "";
    public static int cameraCount = 0;

    public static void collectDeviceInfo(Application app) {
        channel = SystemInfo.getChannel(app, "");

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Height first, then width, in pixels, for example "1920*1080".
        screenSize = metrics.heightPixels + "*" + metrics.widthPixels;
        deviceId = SystemInfo.getDeviceId(app);
        macAddress = SystemInfo.getMacAddress(app);
        phoneNumber = SystemInfo.getPhoneNumber(app);
        cameraCount = Camera.getNumberOfCameras();
        // Token returned by FMAgent.onEvent, later sent as the tongdun_sessionid_app cookie.
        tongdunToken = FMAgent.onEvent(app);

        syncCookies(UrlConfig.baseUrl);
    }

    public static void syncCookies(String url) {
        if (TextUtils.isEmpty(url)) return;
        // CookieHelper is given an empty fallback, so an unparsable URL stops at the next check,
        // unlike UrlRouter.extractHost.
        String host = CookieHelper.resolveHost(url, "");
        if (TextUtils.isEmpty(host)) return;

        CookieManager cookieManager = CookieManager.getInstance();

        // The AUTH-TOKEN cookie is set only when a token is stored.
        String token = PreferenceStore.getString("token");
        if (!TextUtils.isEmpty(token)) {
            cookieManager.setCookie(host, "AUTH-TOKEN=" + token);
        }

        cookieManager.setCookie(host, "device=android");
        cookieManager.setCookie(host, "version=" + DeviceInfo.getVersionName());
        cookieManager.setCookie(host, "channel=" + SystemInfo.getChannel(LFQApplicationLike.sApplication, ""));
        cookieManager.setCookie(host, "screen=" + (TextUtils.isEmpty(screenSize) ? "" : screenSize));
        // The value is the string form of the result of whether that package is installed on the
        // device.
        cookieManager.setCookie(host, "checkinstall=" + SystemInfo.hasPackage(LFQApplicationLike.sApplication, "com.eg.android.AlipayGphone"));
        cookieManager.setCookie(host, "cameraCount=" + cameraCount);
        cookieManager.setCookie(host, "tongdun_sessionid_app=" + tongdunToken);

        // Cookie 名取自 "android" 编码结果的一段，值前后各加 7 位随机数
        String cookieName = StringCodec.encode("android").substring(10, 20);
        // Only a non-empty deviceId is encoded; new random digits are drawn on each sync, so the
        // value changes between calls while its encoded middle stays the same.
        String deviceInfo = TextUtils.isEmpty(deviceId) ? deviceId : RandomUtils.randomDigits(7) + StringCodec.encode(deviceId) + RandomUtils.randomDigits(7);
        cookieManager.setCookie(host, cookieName + "=" + deviceInfo);
    }

    public static void clearCookies(Application app) {
        // Removes every cookie in the WebView store, not just those for one host; passing null
        // requests no completion callback.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
