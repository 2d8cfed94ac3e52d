/*
 * Holds one lazily built ApiService for the app. init stores the application context and the base
 * URL. The first getService call then builds an OkHttpClient from HttpClientFactory and a Retrofit
 * instance, caching the service for every later call.
 */
package com.dorsatro.android.app.api.service;

import android.content.Context;

import com.dorsatro.android.app.api.http.HttpClientFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static RetrofitManager instance;

    private static Context appContext;

    private static String baseUrl;

    public static synchronized RetrofitManager getInstance(){
        if (instance == null){
            instance = new RetrofitManager();
        }
        return instance;
    }

    /**
     * Calling init again after the service exists only updates these fields; the cached ApiService
     * keeps the client and base URL it was first built with.
     */
    public static synchronized void init(Context context, String baseUrl){
        if (context == null) throw new IllegalArgumentException("Invalid context argument");
        RetrofitManager.baseUrl = baseUrl;
        // Keeping the application context rather than the given one avoids holding an Activity in
        // a static field.
        appContext = context.getApplicationContext();
        RetrofitManager.getInstance();
    }

    /**
     * Synchronized, so two threads calling it for the first time share one client.
     */
    public static synchronized ApiService getService(){
        return getInstance().createService();
    }

    private ApiService service;
    private ApiService createService(){
        if (service == null){
            final OkHttpClient client = HttpClientFactory.create(appContext);
            // Retrofit.Builder rejects a null baseUrl, so a getService call made before init fails
            // here.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
            service = retrofit.create(ApiService.class);
        }

        return service;
    }
}
