/*
 * Routes a URL string to an in-app destination. SchemeRouter handles the URLs it recognises, and
 * http or https URLs open a web fragment in SubPageAct through a bundle with "className" and
 * "arg0". The four open methods differ in caller (Context or Fragment), hosted fragment and extra
 * bundle keys. The class also writes session cookies for a URL's host and checks connectivity.
 */
package com.dorsatro.android.app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.MallWebFragment;
import com.dorsatro.android.app.ui.fragment.web.WebFragment;
import com.dorsatro.android.app.util.DeviceInfo;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;

import java.net.URL;

public class UrlRouter {
    /**
     * 根据URL打开不同页面
     *
     * @param context Context上下文
     * @param realUrl url。可以是http链接，也可以是app内部跳转的URL
     */
    public static boolean openUrl(Context context, String realUrl) {
        if (!TextUtils.isEmpty(realUrl)) {
            if (SchemeRouter.isSchemeUrl(realUrl)) {
                return SchemeRouter.route(context, realUrl);
            } else if (URLUtil.isHttpUrl(realUrl) || URLUtil.isHttpsUrl(realUrl)) {
                // SubPageAct reads "className" to pick the fragment and passes "arg0", here the
                // URL, to it.
                Bundle bundle = new Bundle();
                bundle.putString("className", WebFragment.class.getName());
                bundle.putString("arg0", realUrl);
                SubPageAct.startFromContext(context, bundle);
                return true;
            }
        }
        return false;
    }

    /**
     * 根据URL打开goods页面
     *
     * @param context Context上下文
     * @param realUrl url。可以是http链接，也可以是app内部跳转的URL
     */
    public static boolean openMallUrl(Context context, String realUrl) {
        if (!TextUtils.isEmpty(realUrl)) {
            if (SchemeRouter.isSchemeUrl(realUrl)) {
                // For scheme URLs the result is whatever SchemeRouter.route returns, not a fixed
                // true.
                return SchemeRouter.route(context, realUrl);
            } else if (URLUtil.isHttpUrl(realUrl) || URLUtil.isHttpsUrl(realUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("className", MallWebFragment.class.getName());
                bundle.putString("arg0", realUrl);
                // Same as openUrl, but hosts MallWebFragment and adds toolbar=false to the bundle.
                bundle.putBoolean("toolbar", false);

                SubPageAct.startFromContext(context, bundle);
                return true;
            }
        }
        return false;
    }

    /**
     * 根据URL打开不同页面
     *
     * @param fragmentFrom Fragment上下文
     * @param realUrl      url。可以是http链接，也可以是app内部跳转的URL
     */
    public static boolean openUrlFromFragment(Fragment fragmentFrom, String realUrl) {
        if (!TextUtils.isEmpty(realUrl)) {
            if (SchemeRouter.isSchemeUrl(realUrl)) {
                // Fragment variant: routing and launching go through the fragment instead of a
                // Context.
                return SchemeRouter.routeFromFragment(fragmentFrom, realUrl);
            } else if (URLUtil.isHttpUrl(realUrl) || URLUtil.isHttpsUrl(realUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("className", WebFragment.class.getName());
                bundle.putString("arg0", realUrl);
                SubPageAct.startFromFragment(fragmentFrom, bundle);
                return true;
            }
        }
        return false;
    }

    /**
     * requestCode travels only in the bundle under "request_code" on the http path; scheme URLs
     * route exactly as in openUrlFromFragment and do not use it.
     */
    public static boolean openUrlForResult(Fragment fragmentFrom, String realUrl, int requestCode) {
        if (!TextUtils.isEmpty(realUrl)) {
            if (SchemeRouter.isSchemeUrl(realUrl)) {
                return SchemeRouter.routeFromFragment(fragmentFrom, realUrl);
            } else if (URLUtil.isHttpUrl(realUrl) || URLUtil.isHttpsUrl(realUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("className", WebFragment.class.getName());
                bundle.putString("arg0", realUrl);
                bundle.putInt("request_code", requestCode);
                SubPageAct.startFromFragment(fragmentFrom, bundle);
                return true;
            }
        }
        return false;
    }

    /**
     * 同步Cookie
     *
     * @param url 需要同步的URL
     */
    public static void syncWebCookies(String url) {
        if (TextUtils.isEmpty(url)) return;
        String host = extractHost(url);
        if (TextUtils.isEmpty(host)) return;

        CookieManager cookieManager = CookieManager.getInstance();

        // Writes five cookies for the host: device id, stored auth token, version prefixed with
        // "Android_", channel and APP-ID=1.
        cookieManager.setCookie(host, "PHONEID=" + DeviceInfo.getImei());
        cookieManager.setCookie(host, "AUTH-TOKEN=" + PreferenceStore.getString("token"));
        cookieManager.setCookie(host, "APP-VERSION=Android_" + DeviceInfo.getVersionName());
        cookieManager.setCookie(host, "APP-CHANNEL=" + DeviceInfo.getChannel());
        cookieManager.setCookie(host, "APP-ID=1");
        // The log line records only that the token cookie was set, not its value.
        Logger.logLongWarn("syncCookie AUTH-TOKEN set");
    }

    /**
     * 解析URL地址，得到host
     *
     * @param url 待解析的URL
     * @return 得到的Host。当出现异常时返回UrlConfig.baseUrl
     */
    public static String extractHost(String url) {
        String defValue = UrlConfig.baseUrl;
        try {
            defValue = new URL(url).getHost();
        } catch (Exception ignore) {
        }
        return defValue;
    }

    /**
     * 检测网络是否连接
     *
     * @param context Context上下文
     * @return true表示已连接，false表示未连接，或者根本没有网络权限
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false unless the Wi-Fi or mobile network reports connected; any exception, for
        // example a missing permission, also leaves false. Other network types are not checked.
        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprs = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifi.isConnected() || gprs.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 检测网络是否连接
     *
     * @return true表示已连接，false表示未连接，或者根本没有网络权限
     */
    public static boolean isNetworkAvailable() {
        // Uses the application-level context held in LFQApplicationLike.sApplication.
        return isNetworkAvailable(LFQApplicationLike.sApplication);
    }
}
