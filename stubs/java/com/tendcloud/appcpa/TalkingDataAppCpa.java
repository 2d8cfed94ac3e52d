// Stand-in for the TalkingData AppCPA SDK (not served); not the vendor's code.
// Nothing is sent: each call is recorded in memory as text, readable by tests through calls().
package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalkingDataAppCpa {
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /** 记录下的调用，如 "init YOUR_APP_ID channel"、"setVerboseLogDisable"、"onReceiveDeepLink url"。 */
    public static List<String> calls() {
        return CALLS;
    }

    public static void init(Context context, String appId, String channelId) {
        CALLS.add("init " + appId + " " + channelId);
    }

    public static void setVerboseLogDisable() {
        CALLS.add("setVerboseLogDisable");
    }

    public static void onReceiveDeepLink(String link) {
        CALLS.add("onReceiveDeepLink " + link);
    }
}
