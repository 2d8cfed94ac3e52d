/*
 * Static helpers that read device and app properties from system services, Build and the package
 * manager. Lookups that can fail because of permissions or missing services catch the exception
 * and return "" or false instead, so callers such as DeviceReporter can put the values straight
 * into a report. The Build getters return the platform fields directly.
 */
package com.lorrora.android.toolkit.file;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorrora.android.toolkit.app.Logger;

/**
 * 设备与应用信息。读不到的值（无权限、无此服务等）返回 ""，不抛异常。
 */
public class SystemInfo {

    public static final String TAG = SystemInfo.class.getSimpleName();

    /**
     * 渠道：meta-data UMENG_CHANNEL，缺失时返回 defaultChannel
     */
    public static String getChannel(Context context, String defaultChannel) {
        // Looks up the UMENG_CHANNEL meta-data key through MetaDataUtils.
        return MetaDataUtils.getMetaDataOrDefault(context, "UMENG_CHANNEL", defaultChannel);
    }

    /**
     * meta-data value for key, "" if absent
     */
    public static String getMetaData(Context context, String key) {
        return MetaDataUtils.getMetaData(context, key);
    }

    /**
     * The telephony device id when READ_PHONE_STATE allows it, otherwise ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        // Stays null when telephony is missing or the call throws; the ANDROID_ID fallback then
        // runs.
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // SecurityException without permission (always on Android 10+)
        }
        // Falls back on both null and an empty device id.
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // Passing null as the message logs only the exception.
                Logger.log(TAG, null, e);
            }
        }
        // Returns "" only when both sources fail.
        return id == null ? "" : id;
    }

    /**
     * Wi-Fi MAC address (newer systems report 02:00:00:00:00:00)
     */
    public static String getMacAddress(Context context) {
        try {
            // Uses the application context to get WifiManager; each null along the chain yields
            // "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * SIM 卡号，多数情况下读不到
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or an unset line number gives ""; a permission exception
            // is caught below.
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * e.g. "MI 6"
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * manufacturer and model, e.g. "Xiaomi MI 6"
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * e.g. "7.1.1"
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Whether the package is installed.
     */
    public static boolean hasPackage(Context context, String packageName) {
        // An empty or null name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch turns that into false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
