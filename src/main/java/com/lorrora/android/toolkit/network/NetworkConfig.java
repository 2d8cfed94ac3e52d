package com.lorrora.android.toolkit.network;

/**
 * 网络请求的公共配置
 */
public class NetworkConfig {

    /**
     * User-Agent header; the system agent ("Dalvik/2.1.0 (Linux; U; Android …)") unless the app sets
     * its own. null when the property is absent, in which case the header is left out.
     */
    public static String userAgent = System.getProperty("http.agent");
}
