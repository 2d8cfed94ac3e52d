/*
 * Wraps one private SharedPreferences file, opened lazily from the application object, with typed
 * put and get helpers. Each put and clear calls commit, which writes to disk on the calling thread
 * before returning. String reads fall back to "" rather than null.
 */
package com.dorsatro.android.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorsatro.android.app.LFQApplicationLike;

public class PreferenceStore {

    /**
     * Created on first use, so the application has to exist before the first call.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = LFQApplicationLike.sApplication.getSharedPreferences("user_info_pre", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putBoolean(String key, boolean value) {
        // commit is synchronous, unlike apply, so the value is on disk when this returns.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }


    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * Returns "" whenever the stored value or defValue is null, "" or "null". For example, a
     * missing key with defValue "null" gives "".
     */
    public static String getStringOrDefault(String key, String defValue) {
        String ret = getPrefs().getString(key, defValue);
        if (AppUtils.isEmpty(ret)) {
            return "";
        }
        return ret;
    }

    public static void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).commit();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void clear() {
        getPrefs().edit().clear().commit();
    }
}
