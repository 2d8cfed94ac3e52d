/*
 * Gathers device and app fields into a JSONObject and passes it to a callback. A caller-supplied
 * LastReportTime rate-limits reports to one per REPORT_INTERVAL (86,400,000 ms) unless force is
 * set. The caller owns both the storage of the last report time and the actual sending.
 */
package com.lorrora.android.toolkit.file;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.lorrora.android.toolkit.app.Logger;

import org.json.JSONObject;

/**
 * 防作弊设备信息上报：收集设备信息交给调用方上报，两次上报至少间隔 24 小时（强制时除外）
 */
public class DeviceReporter {

    public static final String TAG = DeviceReporter.class.getSimpleName();

    /** 上报间隔 */
    public static final long REPORT_INTERVAL = 24 * 60 * 60 * 1000L;

    /** 上次上报时间的存取 */
    public interface LastReportTime {
        long getLastReportTime();

        /**
         * Returns a long; reportDevice ignores that return value.
         */
        long setLastReportTime(long time);
    }

    public interface ReportCallback {
        void onReport(JSONObject deviceInfo);
    }

    /**
     * Unless force is set, returns at once when the last report is less than REPORT_INTERVAL
     * old. Otherwise records now as the report time and hands the collected info to callback,
     * on the calling thread.
     */
    public static void reportDevice(Activity activity, boolean force, LastReportTime lastReportTime,
                                    ReportCallback callback) {
        long now = System.currentTimeMillis();
        // The comparison is strict, so a report exactly REPORT_INTERVAL after the last one goes
        // ahead, and one 1 ms earlier is skipped.
        if (!force && now - lastReportTime.getLastReportTime() < REPORT_INTERVAL) {
            return;
        }
        JSONObject info = new JSONObject();
        // A failure stops the filling; the keys already put stay, so the callback can receive
        // partial info.
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            info.put("phone_id", SystemInfo.getDeviceId(activity));
            info.put("phone_model", SystemInfo.getModel());
            info.put("phone_device", SystemInfo.getDeviceModel());
            info.put("phone_os", "Android " + SystemInfo.getOsVersion());
            info.put("phone_mac", SystemInfo.getMacAddress(activity));
            info.put("phone_number", SystemInfo.getPhoneNumber(activity));
            // Height first, then width, for example "1920*1080".
            info.put("phone_screen", dm.heightPixels + "*" + dm.widthPixels);
            info.put("app_package", SystemInfo.getPackageName(activity));
            info.put("app_channel", SystemInfo.getChannel(activity, ""));
            info.put("report_time", now);
        } catch (Exception e) {
            Logger.log(TAG, "collect device info failed", e);
        }
        // Stored before the callback runs and even when collection failed, so the next non-forced
        // call waits a full interval either way.
        lastReportTime.setLastReportTime(now);
        if (callback != null) {
            callback.onReport(info);
        }
    }
}
