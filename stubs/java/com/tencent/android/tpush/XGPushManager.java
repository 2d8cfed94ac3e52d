// Stand-in for the XG (Tencent) push SDK (not served); not the vendor's code.
// No push server exists: registering answers at once with a device token of this process, and a
// "clicked notification" is an Activity intent carrying the extra EXTRA_CUSTOM_CONTENT.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    /**
     * 通知点击打开 Activity 时，intent 里带的自定义内容（String）。测试要模拟“点了通知”，
     * 就在启动 Activity 的 intent 上 putExtra(EXTRA_CUSTOM_CONTENT, "{\"jump\":\"...\"}")。
     */
    public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";

    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    /** 以 account 注册推送；在主线程回调 onSuccess(设备 token, 0)。 */
    public static void registerPush(Context context, String account, String ticket, int ticketType,
            String qua, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds, ignoring account and ticket; the SDK reports failures through
                // onFail.
                callback.onSuccess(TOKEN, 0);
            }
        });
    }

    /**
     * 返回打开此 Activity 的通知点击（intent 上的 EXTRA_CUSTOM_CONTENT），没有则为 null。
     * 每次点击只报告一次：读到后从 intent 上移除。
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT)) {
            return null;
        }
        String content = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        intent.removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(content);
    }

    public static void onActivityStoped(Activity activity) {
    }
}
