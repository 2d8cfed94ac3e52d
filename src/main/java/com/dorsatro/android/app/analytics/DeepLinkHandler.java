/*
 * Reports an incoming deep link's full URI to TalkingData, then opens the target in its "url"
 * query parameter through UrlRouter.openUrl. It returns early on a null intent or missing data; a
 * link without a url parameter is reported but opens nothing.
 */
package com.dorsatro.android.app.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorsatro.android.app.util.Logger;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class DeepLinkHandler {
    // 处理DeepLink
    public static void handleDeepLink(Context act, Intent intent) {
        if (null == intent) return;
        Uri data = intent.getData();
        if (null == data) return;

        TalkingDataAppCpa.onReceiveDeepLink(data.toString());

        String url = data.getQueryParameter("url");
        Logger.logLongWarn("handleDeepLink" + url);
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.openUrl(act, url);
        }

    }

}
