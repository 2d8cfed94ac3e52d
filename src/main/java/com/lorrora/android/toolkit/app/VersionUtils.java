package com.lorrora.android.toolkit.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * 版本号比较与升级提醒记录
 */
public class VersionUtils {

    private static final String PREFS_NAME = "toolkit_upgrade";
    private static final String KEY_SKIPPED_VERSION = "skipped_version";
    private static final String KEY_SKIPPED_TIME = "skipped_time";

    public static int compare(String version1, String version2) {
        return compareVersion(version1, version2);
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" > "1.9.9"); missing parts count
     * as 0, so "1.2" equals "1.2.0". Non-digit characters in a part are ignored, null is "0".
     *
     * @return &lt;0 if version1 is older, 0 if equal, &gt;0 if newer
     */
    public static int compareVersion(String version1, String version2) {
        // Null or empty gives no parts, so every position compares as 0.
        String[] parts1 = TextUtils.isEmpty(version1) ? new String[0] : version1.split("\\.");
        String[] parts2 = TextUtils.isEmpty(version2) ? new String[0] : version2.split("\\.");
        // The shorter version is padded with zeros up to the longer one's length.
        int count = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            long n1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long n2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (n1 != n2) {
                // Only -1, 0 or 1 is returned, never a difference.
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        // Digits are joined across a part: "2-beta3" counts as 23.
        String digits = part.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // More digits than a long holds also count as 0.
            return 0;
        }
    }

    /**
     * True unless this version was skipped by the user less than intervalMillis ago.
     */
    public static boolean shouldRemind(Context context, String version, long intervalMillis) {
        SharedPreferences prefs = getPrefs(context);
        // Only one skipped version is stored, so skipping another replaces it and the first is
        // reminded again.
        if (!TextUtils.equals(version, prefs.getString(KEY_SKIPPED_VERSION, null))) {
            return true;
        }
        long skippedTime = prefs.getLong(KEY_SKIPPED_TIME, 0L);
        // With an interval of 86400000 the reminder returns one day after the skip.
        return System.currentTimeMillis() - skippedTime >= intervalMillis;
    }

    /**
     * 记录用户忽略的版本及忽略时间
     */
    public static void saveSkippedVersion(Context context, String version) {
        getPrefs(context).edit()
                .putString(KEY_SKIPPED_VERSION, version)
                .putLong(KEY_SKIPPED_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * versionName of this app; null if it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = new PackageInfoProvider(context).getPackageInfo();
        return info == null ? null : info.versionName;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
