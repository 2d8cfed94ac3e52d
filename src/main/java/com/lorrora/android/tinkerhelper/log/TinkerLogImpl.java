/*
 * Routes Tinker's log calls to Android's Log. When a flag file exists on external storage, it also
 * appends them to tinkerLog.txt through LogWriter with a level prefix. Each level has a threshold
 * compared against logLevel, while printErrStackTrace ignores the threshold. The flag file is
 * checked on every call, so creating or deleting it takes effect without a restart.
 */
package com.lorrora.android.tinkerhelper.log;

import android.os.Environment;
import android.util.Log;

import com.lorrora.android.toolkit.file.LogWriter;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class TinkerLogImpl implements TinkerLog.TinkerLogImp {

    /**
     * Sets the minimum level written: 0 verbose, 1 debug, 2 info, 3 warning, 4 error. At 0 every
     * level passes, while 2 would drop v and d but keep i, w and e.
     */
    private static int logLevel = 0;

    public static boolean isDiskLogEnabled() {
        String sdcardPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // The file's presence alone enables disk logging; its content is not read.
        File f = new File(sdcardPath + "/tinker/enableTinkerLog.txt");
        boolean exists = f.exists();
        Log.d("tinkerLog.txt", "isDiskLogEnabled: " + exists);
        return exists;
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        if (logLevel <= 0) {
            // A null argument array means msg is logged as is; otherwise msg is treated as a
            // format string.
            String msgContent = (obj == null ? msg : String.format(msg, obj));
            android.util.Log.v(tag, msgContent);
            if (isDiskLogEnabled()) {
                LogWriter.writeLog("VERBOSE:" + tag + ":" + msgContent, "tinkerLog.txt");
            }
        }
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        if (logLevel <= 2) {
            String msgContent = (obj == null ? msg : String.format(msg, obj));
            android.util.Log.i(tag, msgContent);
            if (isDiskLogEnabled()) {
                LogWriter.writeLog("INFO:" + tag + ":" + msgContent, "tinkerLog.txt");
            }
        }
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        if (logLevel <= 3) {
            String msgContent = (obj == null ? msg : String.format(msg, obj));
            android.util.Log.w(tag, msgContent);
            if (isDiskLogEnabled()) {
                LogWriter.writeLog("WARNING:" + tag + ":" + msgContent,
                        "tinkerLog.txt");
            }
        }
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        if (logLevel <= 1) {
            String msgContent = (obj == null ? msg : String.format(msg, obj));
            android.util.Log.d(tag, msgContent);
            if (isDiskLogEnabled()) {
                LogWriter.writeLog("DEBUG:" + tag + ":" + msgContent, "tinkerLog.txt");
            }
        }
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        if (logLevel <= 4) {
            String msgContent = (obj == null ? msg : String.format(msg, obj));
            android.util.Log.e(tag, msgContent);
            if (isDiskLogEnabled()) {
                LogWriter.writeLog("ERROR:" + tag + ":" + msgContent, "tinkerLog.txt");
            }
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable t, String msg, Object... obj) {
        String msgContent = (obj == null ? msg : String.format(msg, obj));
        // Appends the full stack trace after two spaces, using an empty prefix when the message is
        // null.
        msgContent = (msgContent == null ? "" : msgContent) + "  " + Log.getStackTraceString(t);
        android.util.Log.e(tag, msgContent);
        if (isDiskLogEnabled()) {
            LogWriter.writeLog("ERROR:" + tag + ":" + msgContent, "tinkerLog.txt");
        }
    }
}
