/*
 * Holds the base URL read from R.string.base_url when the class is first loaded, which requires
 * LFQApplicationLike.sApplication to be set already.
 */
package com.dorsatro.android.app.config;

import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.R;

/**
 * 基础的URL配置，baseUrl 取自设置 R.string.base_url
 */
public class UrlConfig {
    public static String baseUrl = LFQApplicationLike.sApplication.getString(R.string.base_url);

    /**
     * Built once at class load, so later changes to baseUrl do not update it.
     */
    public static final String termsUrl = baseUrl + "app/about/sterms";
}
