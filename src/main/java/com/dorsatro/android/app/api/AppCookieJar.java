/*
 * Bridges OkHttp's cookies with the Android WebView cookie store. Cookies from each response go to
 * CookieHelper.syncCookies, and each request gets the cookies CookieManager holds for its host, so
 * native API calls and WebView pages can share a session.
 */
package com.dorsatro.android.app.api;

import android.webkit.CookieManager;

import com.lorrora.android.toolkit.network.CookieHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AppCookieJar implements CookieJar {
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        //保存响应返回的cookies
        if (cookies!=null){
            CookieHelper.syncCookies(cookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        //取Webview中该域名的Cookie给okhttp请求使用
        List<Cookie> cookiesResult = new ArrayList<>();
        // If the host is null, or any step throws, the request goes out with no cookies instead of
        // failing; the exception is only printed.
        try {
            String domain = CookieHelper.hostOf(url.url());
            if (domain!=null){
                CookieManager cookieManager = CookieManager.getInstance();
                String webUrlCookies = cookieManager.getCookie(domain);
                List<Cookie> webCookies = CookieHelper.parseCookies(url,webUrlCookies);
                cookiesResult = CookieHelper.mergeCookies(cookiesResult,webCookies);
            }
        }catch (Exception e){e.printStackTrace();}
        return cookiesResult;
    }
}
