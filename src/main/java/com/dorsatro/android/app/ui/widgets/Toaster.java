package com.dorsatro.android.app.ui.widgets;

import android.content.Context;

import com.lorrora.android.toolkit.app.ToastUtils;

/**
 * App toast helper over ToastUtils (null context or empty text ignored, same text not repeated
 * within 3 seconds).
 */
public class Toaster {

    public static void show(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    public static void show(Context context, int resId) {
        // Needed here because getString requires a context. The string overload leaves null to
        // ToastUtils.
        if (context == null) {
            return;
        }
        ToastUtils.showToast(context, context.getString(resId));
    }
}
