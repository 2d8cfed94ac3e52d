package com.lorrora.android.toolkit.app;

import android.content.Context;

import java.io.File;

/**
 * 应用私有存储目录
 */
public class FileStorage {

    /**
     * The named directory under the app's external files dir, or under its internal files dir
     * when external storage is not available. Created if missing.
     */
    public static File getDirectory(Context context, String name) {
        // Null when external storage is unavailable; otherwise the directory is created.
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned path may not exist.
            dir.mkdirs();
        }
        return dir;
    }
}
