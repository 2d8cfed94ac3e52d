package com.dorsatro.android.app.api.http;

import android.content.Context;

import com.dorsatro.android.app.api.AppCookieJar;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient behind RetrofitManager: client/device headers on every request and
 * cookies shared with the WebView.
 */
public class HttpClientFactory {

    /**
     * This limit applies separately to connect, read and write, so one call can take longer than
     * 15 seconds in total.
     */
    private static final long TIMEOUT_SECONDS = 15;

    /**
     * Each call builds a separate client with its own AppCookieJar instance.
     */
    public static OkHttpClient create(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new AppCookieJar())
                .build();
    }
}
