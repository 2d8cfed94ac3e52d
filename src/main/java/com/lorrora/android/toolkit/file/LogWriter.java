/*
 * Appends timestamped lines to named files under the "log" directory that FileStorage provides.
 * setAppContext must be called first; until then writeLog silently does nothing. Writes are
 * synchronized, so lines from different threads do not interleave within this process.
 */
package com.lorrora.android.toolkit.file;

import android.content.Context;

import com.lorrora.android.toolkit.app.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加写入应用私有目录 log/ 下的文件（Tinker 日志用）
 */
public class LogWriter {

    private static Context appContext;

    public static void setAppContext(Context context) {
        // Keeps only the application context, so an Activity passed in is not held.
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Appends "time content" as one line to fileName. Does nothing before setAppContext; write
     * errors are dropped.
     */
    public static synchronized void writeLog(String content, String fileName) {
        if (appContext == null || fileName == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // FileStorage creates the log directory if it does not exist, and uses internal
            // storage when external storage is not available.
            File file = new File(FileStorage.getDirectory(appContext, "log"), fileName);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            // The append flag preserves earlier lines; the file is created on the first write.
            fos = new FileOutputStream(file, true);
            fos.write((time + " " + content + "\n").getBytes("UTF-8"));
        } catch (Exception e) {
            // 写日志失败不影响业务
        } finally {
            // Closes the stream even when the write failed; a failure to close is ignored as well.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
