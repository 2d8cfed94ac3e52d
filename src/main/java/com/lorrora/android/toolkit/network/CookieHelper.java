/*
 * Static helpers that parse a semicolon-separated cookie string into OkHttp cookies, push cookies
 * into the WebView CookieManager, merge cookie lists by name, and pick a host for a URL. Lists
 * from parseCookies can go straight into mergeCookies or syncCookies. mergeCookies relies on
 * containsCookie, and resolveHost just delegates to matchHost. None of the methods keep state
 * between calls.
 */
package com.lorrora.android.toolkit.network;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie处理类
 */
public class CookieHelper {

    /**
     * 解析字符串中的cookie
     *
     * @param httpUrl 当前地址
     * @param cookies 字符串cookie
     * @return 解析成功后的对象
     */
    public static List<Cookie> parseCookies(HttpUrl httpUrl, String cookies) {
        // Stays null, not empty, when the input string is null or empty, so callers must
        // null-check the result.
        List<Cookie> cookieList = null;
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookieArr = cookies.split(";");
            if (cookieArr != null && cookieArr.length != 0) {
                cookieList = new ArrayList<>();
                for (String cookieString : cookieArr) {
                    // Each fragment is parsed on its own, and any fragment Cookie.parse rejects
                    // comes back null and is dropped. For example, "a=1;junk" yields only the
                    // cookie a, because "junk" has no '='.
                    Cookie cookie = Cookie.parse(httpUrl, cookieString);
                    if (cookie != null) {
                        cookieList.add(cookie);
                    }
                }
            }
        }
        return cookieList;
    }

    /**
     * Returns the host of {@code url}.
     *
     * @param url 地址
     * @return 具体的域名
     */
    public static String hostOf(URL url) {
        return url.getHost();
    }

    /**
     * 同步cookie
     *
     * @param cookies 需要同步的cookie
     */
    public static void syncCookies(List<Cookie> cookies) {
        // A null list is ignored. An exception from CookieManager is printed and stops the
        // remaining cookies from being set.
        if (cookies != null) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                for (Cookie cookie : cookies) {
                    // Each cookie is keyed by its own domain rather than the request URL, and
                    // toString() gives its Set-Cookie form with attributes.
                    cookieManager.setCookie(cookie.domain(), cookie.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 合并老的cookie，老的cookie不会直接更换
     *
     * @param oldCookies    老的cookie
     * @param mergeCookies  需要合并的cookie列表
     * @return 合并后新的cookie列表
     */
    public static List<Cookie> mergeCookies(List<Cookie> oldCookies,
                                            List<Cookie> mergeCookies) {
        // The given list is changed in place and returned; a new list is made only when oldCookies
        // is null. Existing cookies win over incoming ones with the same name: old [a=1] merged
        // with [a=2, b=3] gives [a=1, b=3].
        if (oldCookies == null) {
            oldCookies = new ArrayList<>();
        }
        if (mergeCookies != null) {
            for (Cookie cookie : mergeCookies) {
                if (!containsCookie(oldCookies, cookie)) {
                    oldCookies.add(cookie);
                }
            }
        }
        return oldCookies;
    }

    /**
     * 是否含有相同的cookie，根据cookie的key进行判断
     *
     * @param oldCookies        老的cookie
     * @param comparisonCookie  需要判断的cookie
     * @return true，含有相同，false，不含有相同
     */
    public static boolean containsCookie(List<Cookie> oldCookies,
                                         Cookie comparisonCookie) {
        // Matches on name only, ignoring domain and path; neither argument may be null.
        for (Cookie oldCookie : oldCookies) {
            if (oldCookie.name().equals(comparisonCookie.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析并匹配域名
     *
     * @param url   请求的地址
     * @param host  已经匹配了的域名，如果解析到的一样，则直接返回已经解析到的
     * @return 匹配后具体的域名
     */
    public static String resolveHost(String url, String host) {
        // The host argument is passed through unchanged as the base host for matchHost.
        return matchHost(url, host);
    }

    /**
     * 匹配并获取具体的Host域名
     * 链接的Host包含基础域名时返回基础域名，否则返回链接的Host
     *
     * @param url       请求的链接
     * @param baseHost  基础域名
     * @return 匹配后的域名
     */
    public static String matchHost(String url, String baseHost) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String urlHost = null;
        try {
            URL httpUrl = new URL(url);
            urlHost = httpUrl.getHost();
            if (!TextUtils.isEmpty(baseHost)
                    && !TextUtils.isEmpty(urlHost)
                    && urlHost.contains(baseHost)) {
                return baseHost;
            }
        } catch (Exception ignore) {
            // 解析异常时，直接返回Host的值
        }
        // If new URL(url) throws, urlHost is still null, so null is returned here rather than "".
        return urlHost;
    }
}
