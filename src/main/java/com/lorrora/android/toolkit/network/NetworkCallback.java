/*
 * Adapts Retrofit's two callbacks into one fixed sequence for subclasses: onStart, then onSuccess
 * or onError, then onComplete, each given the request URL. Both Retrofit entry points are final,
 * so subclasses cannot change this order. Non-successful responses, a null body and exceptions
 * thrown from onSuccess all go to onError. Exceptions from onSuccess are wrapped in
 * ParseDataException.
 */
package com.lorrora.android.toolkit.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h3>description</h3>
 * <pre>
 * 全局通用的网络回调
 * </pre>
 */
public abstract class NetworkCallback<T> implements Callback<T> {
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // onStart runs before the URL is read and before any result check, so it fires even for a
        // null response.
        onStart();
        final String url = getRequestUrl(call);
        try {
            if (response != null && response.isSuccessful()) {
                T data = response.body();
                if (data != null) {
                    // An exception thrown by the subclass's onSuccess is treated as a parse
                    // failure; realException keeps the original so handlers can unwrap it.
                    try {
                        onSuccess(url, data);
                    } catch (Exception e) {
                        // 解析异常
                        e.printStackTrace();
                        ParseDataException parseDataException = new ParseDataException();
                        parseDataException.realException = e;
                        onError(url, parseDataException);
                    }
                } else {
                    onError(url, new Exception("response body is null!"));
                }
            } else {
                // 业务异常
                if (response != null) {
                    onError(url, new Exception("response is not successful!"));
                } else {
                    onError(url, new Exception("response is null!"));
                }
            }
        } catch (Exception ex) {
            // 意料之外的异常
            onError(url, ex);
        }
        // Reached after each branch above, as long as onError itself returns normally.
        onComplete(url);
    }

    /**
     * Returns "" instead of null when the call, its request or its URL is missing, so subclasses
     * always receive a non-null string.
     */
    private String getRequestUrl(Call<T> call) {
        String url = "";
        if (call != null && call.request() != null && call.request().url() != null) {
            url = call.request().url().toString();
        }
        return url;
    }

    /**
     * Transport failures skip onSuccess entirely; onStart, onError then onComplete, in that order.
     */
    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onStart();
        final String url = getRequestUrl(call);
        onError(url, t);
        onComplete(url);
    }

    /**
     * 回调到达时最先调用（成功或失败之前），用于隐藏加载框
     */
    public void onStart() {
    }

    /**
     * 异常回调
     *
     * @param url       请求完整地址
     * @param throwable 异常
     */
    public abstract void onError(String url, Throwable throwable);

    /**
     * 请求成功回调
     *
     * @param requestUrl 请求地址
     * @param data       返回数据
     */
    public abstract void onSuccess(String requestUrl, T data);

    /**
     * 请求回调后，无论成功与失败，流程完毕都会回调此方法
     *
     * @param requestUrl 请求地址
     */
    public abstract void onComplete(String requestUrl);


    /**
     * 解析数据异常
     */
    public static class ParseDataException extends Exception {
        /**
         * 实际的异常对象
         */
        public Exception realException;
    }
}
