/*
 * Picks a seed and an asset file name from the app's package name and a release flag. Two package
 * names are recognised, each with a release and a non-release choice. Any other package gets empty
 * strings.
 */
package com.lorrora.android.encrypt;

import android.content.Context;
import android.text.TextUtils;

public class EncryptConfig {
    public static String packageName = "";
    public static boolean releaseMode = false;

    /**
     * Must run before getSeed or getIvFileName; until then packageName is empty, so both return
     * empty strings.
     */
    public static void init(Context context, boolean bReleaseMode) {
        packageName = context.getPackageName();
        releaseMode = bReleaseMode;
    }

    /*
    * 这里仅仅是处理了现在存在的两个包名，
    * 种子和iv都根据包名取得：
    * getSeed
    * getIvFileName
    */

    public static boolean isPrimaryPackage() {
        return TextUtils.equals(packageName, "com.lorrora.android.app");
    }

    public static boolean isSecondaryPackage() {
        return TextUtils.equals(packageName, "com.dorsatro.android.app");
    }

    /**
     * Seeds come from native code through SeedFactory, so the first call here loads its library.
     */
    public static String getSeed() {
        if (isPrimaryPackage()) {
            return releaseMode ? SeedFactory.getPk() : SeedFactory.getPk2();
        } else if (isSecondaryPackage()) {
            return releaseMode ? SeedFactory.getSecondaryPk() : SeedFactory.getSecondaryPk2();
        } else {
            return "";
        }
    }

    public static String getIvFileName() {
        if (isPrimaryPackage()) {
            return releaseMode ? "iv4qdaesa" : "iv4qdaesb";
        } else if (isSecondaryPackage()) {
            return releaseMode ? "iv4lfqaesa" : "iv4lfqaesb";
        } else {
            return "";
        }
    }

}
