/*
 * Wraps android.util.Log so nothing is written unless debugEnabled is set. logLongWarn cuts long
 * text into pieces so each logcat line stays short.
 */
package com.dorsatro.android.app.util;

import android.util.Log;

/**
 * 封装日志输出
 */
public class Logger {
    /**
     * Public and mutable. Other code, such as TalkingDataInitializer, reads it to decide on its
     * own verbose logging.
     */
    public static boolean debugEnabled = false;
    /**
     * Used only by logLongWarn and logKeyValue. The other methods take a tag from the caller.
     */
    private static String tag = "debug";

    public static void logError(String tag, String msg) {
        if (debugEnabled)
            Log.e(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled)
            Log.d(tag, msg);
    }

    public static void logLongWarn(Object message) {
        if (debugEnabled) {

            // For example, a 7000-character message is logged as three lines of 3000, 3000 and
            // 1000 characters. An empty string logs nothing, because the loop never runs.
            int p = 3000;
            String longString = "debug_empty";
            // A null message is logged as the text "debug_empty".
            if (message != null) {
                longString = message.toString();
            }
            int l = longString.length();
            int i = 0;
            String str;
            while (i < l) {
                int t = i + p;
                if (t < l)
                    str = longString.substring(i, t);
                else
                    str = longString.substring(i, l);
                Log.w(tag, str);
                i = i + p;
            }
        }
    }

    public static void logKeyValue(String key, String value) {
        if (debugEnabled) {
            logLongWarn(key + ":" + value);

        }
    }

}
