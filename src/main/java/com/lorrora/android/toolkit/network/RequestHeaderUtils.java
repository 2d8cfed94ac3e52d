package com.lorrora.android.toolkit.network;

import android.text.TextUtils;

import okhttp3.Request;

/**
 * <h3>description</h3>
 * <pre>
 * 请求头工具方法
 * </pre>
 */
public class RequestHeaderUtils {

    /**
     * 添加请求给头
     *
     * @param builder 请求对象
     * @param key     添加的键
     * @param value   添加的值
     */
    public static void addHeader(Request.Builder builder, String key, String value) {
        // Empty keys or values are skipped instead of being sent as blank headers.
        if (builder == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // 请求头含非法字符时会抛出异常
        try {
            // header() replaces any existing value for the key rather than appending.
            builder.header(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
