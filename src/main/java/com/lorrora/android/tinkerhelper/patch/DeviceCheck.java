/*
 * Static checks that decide whether this device can take a patch, plus helpers that read a
 * throwable's stack. checkEnvironment runs its tests in a fixed order and returns the code of the
 * first one that fails. Its last test reads free space on the data partition through
 * hasEnoughStorage.
 */
package com.lorrora.android.tinkerhelper.patch;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class DeviceCheck {
    private static boolean flagged;

    public static boolean isSupported() {
        return false;
    }

    public static boolean isFlagged() {
        return flagged;
    }

    /**
     * Returns 0 only if every check passes. Otherwise it returns the first failing code: -7 when
     * apiLevel is below 45, then -6 when storage is short. With apiLevel 30 the result is -7 and
     * storage is never read. The -5 branch depends on isSupported, which returns false.
     */
    public static int checkEnvironment(long minFreeStorage, int apiLevel) {
        if (isSupported()) {
            return -5;
        }

        if (apiLevel < 45) {
            return -7;
        }

        if (!hasEnoughStorage(minFreeStorage)) {
            return -6;
        }

        return 0;
    }

    /**
     * Scans frames from the top and stops at the first class name containing the XposedBridge
     * name. Only this throwable's own frames are checked, not those of its causes.
     */
    public static boolean hasXposedInStack(Throwable throwable) {
        boolean xposedInStack = false;
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            String className = stackTraceElement.getClassName();
            if (className != null && className.contains("de.robv.android.xposed.XposedBridge")) {
                xposedInStack = true;
                break;
            }
        }
        return xposedInStack;
    }

    @Deprecated
    public static boolean hasEnoughStorage(long minSpace) {
        long userFreeSpace = 0L;
        long userTotalSpace = 0L;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // The counts are held as long before multiplying, so 1000 free blocks of 4096 bytes
            // give 4,096,000 without int overflow.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            userFreeSpace = availableBlocks * blockSize;

            long totalBlocks = stat.getBlockCount();
            userTotalSpace = totalBlocks * blockSize;
        } catch (Exception ignored) {
            // 无法读取存储信息时视为空间不足
        }

        // A total of zero means the read failed. Free space must strictly exceed minSpace, so
        // 4,096,000 free against a minimum of 4,096,000 returns false.
        return userTotalSpace != 0L && userFreeSpace > minSpace;
    }

    public static String getStackTraceString(Throwable throwable) {
        String stackTraceString;
        ByteArrayOutputStream rs = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(rs);
        try {
            // Only the innermost cause is printed, so the frames of the wrapping exceptions are
            // dropped.
            while (throwable.getCause() != null) {
                throwable = throwable.getCause();
            }
            throwable.printStackTrace(printStream);
            stackTraceString = stripNonAscii(rs.toString());
        } finally {
            try {
                rs.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return stackTraceString;
    }

    /**
     * Cuts the text at the first character above 127 and keeps what comes before it, so "abcédef"
     * becomes "abc". A message that is all ASCII is returned unchanged.
     */
    private static String stripNonAscii(String message) {
        if (message == null) {
            return null;
        }

        char[] messageArray = message.toCharArray();
        if (messageArray == null) {
            return null;
        }

        boolean stripped = false;
        int i = 0;
        for (char c : messageArray) {
            if (c > 127) {
                messageArray[i] = 0;
                stripped = true;
                break;
            }
            i++;
        }

        return stripped ? new String(messageArray, 0, i) : message;
    }
}
