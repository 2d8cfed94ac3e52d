/*
 * Passes a server-signed authorization request straight to the credit SDK instance for the given
 * activity; nothing is checked or stored here, and the outcome arrives only through listener.
 */
package com.dorsatro.android.app.credit;

import android.support.v4.app.FragmentActivity;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;

import java.util.HashMap;

/**
 * 芝麻信用授权：把服务端给的 appId、params、sign 交给信用 SDK，结果回调 listener。
 * SDK 页面的结果经宿主 Activity 的 onActivityResult 转给 CreditApp.onActivityResult。
 */
public class CreditAuthService {

    public static void authorize(FragmentActivity activity, String appId, String params, String sign,
            HashMap<String, String> extParams, ICreditListener listener) {
        CreditApp.getOrCreateInstance(activity).authenticate(activity, appId, params, sign, extParams, listener);
    }
}
