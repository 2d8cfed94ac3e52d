package com.lorrora.android.toolkit.app;

import android.util.Log;

/**
 * 工具库内部日志
 */
public class Logger {

    /**
     * msg may be null (only the throwable is then logged); with a throwable the line goes out as
     * an error, without one as debug.
     */
    public static void log(String tag, String msg, Throwable tr) {
        // Log.d throws on a null message, so null becomes empty.
        String text = msg == null ? "" : msg;
        if (tr != null) {
            Log.e(tag, text, tr);
        } else {
            Log.d(tag, text);
        }
    }
}
