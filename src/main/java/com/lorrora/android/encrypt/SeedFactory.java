/*
 * Returns seed strings from native code, one for each package and release mode. The static block
 * loads the native library when the class is first used. A missing library therefore fails with
 * UnsatisfiedLinkError at that point, before any getter returns.
 */
package com.lorrora.android.encrypt;

public class SeedFactory {
    static {
        System.loadLibrary("qdenc");
    }

    public static String getPk() {
        return nativeGetPk();
    }

    private native static String nativeGetPk();  //releaseMode 下使用的种子

    public static String getPk2() {
        return nativeGetPk2();
    }

    private native static String nativeGetPk2(); //非 releaseMode 下使用的种子

    public static String getSecondaryPk() {
        return nativeGetLfqPk();
    }

    private native static String nativeGetLfqPk(); //第二个包名在 releaseMode 下使用的种子

    public static String getSecondaryPk2() {
        return nativeGetLfqPk2();
    }

    private native static String nativeGetLfqPk2(); //第二个包名在非 releaseMode 下使用的种子

}
