package com.dorsatro.android.app.config;

/**
 * 基础的URL配置
 */
public class UrlConfig {
    public static String baseUrl = "";

    public static final String termsUrl = baseUrl + "app/about/sterms";
}
