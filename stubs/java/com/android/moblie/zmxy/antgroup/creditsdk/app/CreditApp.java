// Stand-in for the Zhima (Ant) credit authorisation SDK (not served); not the vendor's code.
// Like a sign-in service, the plain stand-in completes every authorisation it is asked for: the
// listener's onComplete gets, on the main thread, a Bundle with the app_id, params and sign it was
// given plus the extra params. No screen is opened.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class CreditApp {
    private static CreditApp instance;

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new CreditApp();
        }
        return instance;
    }

    public void authenticate(Activity activity, String appId, String params, String sign,
            Map<String, String> extParams, final ICreditListener listener) {
        final Bundle result = new Bundle();
        result.putString("app_id", appId);
        result.putString("params", params);
        result.putString("sign", sign);
        if (extParams != null) {
            for (Map.Entry<String, String> e : extParams.entrySet()) {
                result.putString(e.getKey(), e.getValue());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /** 授权结果的 Activity 回传入口；替身不打开页面，没有要转交的结果。 */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
