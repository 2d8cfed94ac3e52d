/*
 * Adds a fixed set of device, app-version and login headers to every OkHttp request before it is
 * sent. Each value is read again on every call, so a token saved to PreferenceStore or a changed
 * WebCookieSync field shows up on the next request without rebuilding the client.
 */
package com.dorsatro.android.app.api.http;

import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.toolkit.file.SystemInfo;
import com.lorrora.android.toolkit.network.RequestHeaderUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Requests are immutable, so the headers go onto a builder copied from the original
        // request, which keeps its URL, method and body.
        Request.Builder requestBuilder = chain.request().newBuilder();
        RequestHeaderUtils.addHeader(requestBuilder, "User-Agent", ClientInfo.getUserAgent());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-CameraCount", ClientInfo.getCameraCount());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-Channel", ClientInfo.getChannel());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-Device", ClientInfo.getPlatform());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-Checkinstall", ClientInfo.getCheckInstall());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-Screen", ClientInfo.getScreen());
        // The version appears twice: here through ClientInfo, and below as the literal APP-VERSION
        // value. The version code in ClientInfo matches it too, so all of them must be changed
        // together.
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-Version", ClientInfo.getVersionName());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-VersionCode", ClientInfo.getVersionCode());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-MAC", ClientInfo.getMac());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-DeviceId", SystemInfo.getDeviceId(LFQApplicationLike.sApplication));
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-DeviceModel", SystemInfo.getModel());
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-SystemVersion", SystemInfo.getOsVersion());
        //		  AUTH-TOKEN
        RequestHeaderUtils.addHeader(requestBuilder, "AUTH-TOKEN", PreferenceStore.getString("token"));
        //		  APP-VERSION
        RequestHeaderUtils.addHeader(requestBuilder, "APP-VERSION","android_1.3.3");
        //		  PHONEID
        RequestHeaderUtils.addHeader(requestBuilder, "PHONEID", com.dorsatro.android.app.util.DeviceInfo.getImei());
        //		  APP-ID
        RequestHeaderUtils.addHeader(requestBuilder, "APP-ID", "1");
        //		  LFQ-PatchVersion
        RequestHeaderUtils.addHeader(requestBuilder, "LFQ-PatchVersion", "0.0.0");

        // Only the rebuilt request continues down the chain; the response is returned unchanged.
        return chain.proceed(requestBuilder.build());
    }
}
