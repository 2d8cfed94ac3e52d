/*
 * Wires DeviceReporter to a timestamp persisted in PreferenceStore. When a report object arrives,
 * it waits for a location result, adds it as "phone_gps" and sends the object as a
 * "preventCheatInfo" Sensors event. Whether a report is due is left to DeviceReporter, using the
 * stored time and forceUpdate.
 */
package com.dorsatro.android.app.analytics;

import android.app.Activity;
import android.lbs.location.helper.LocationHelper;

import com.baidu.location.BDLocation;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.toolkit.file.DeviceReporter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防作弊相关
 */
public class CheatPrevention {

    /**
     * PreferenceStore key for the time of the last device report, kept across launches.
     */
    private static String timeKey = "cheat_report_time";

    /**
     * Synchronized on the class so concurrent calls hand their callbacks to DeviceReporter one at
     * a time; the location and send steps run later inside those callbacks.
     */
    public static synchronized void initCheatPrevention(final Activity activity, boolean forceUpdate) {
        DeviceReporter.reportDevice(activity, forceUpdate, new DeviceReporter.LastReportTime() {
            @Override
            public long getLastReportTime() {
                // Returns 0 when no report has been stored yet.
                return PreferenceStore.getLong(timeKey, 0L);
            }

            @Override
            public long setLastReportTime(long time) {
                // Persists the time and echoes it back to DeviceReporter.
                PreferenceStore.putLong(timeKey, time);
                return time;
            }
        }, new DeviceReporter.ReportCallback() {
            @Override
            public void onReport(final JSONObject object) {
                // 请求位置
                LocationHelper.register(new LocationHelper.LocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                    }

                    @Override
                    public void onLocationResult(BDLocation bdLocation, double lat, double lon) {
                        // Unregistering first means only the first location result triggers a
                        // send.
                        LocationHelper.unregister(this);
                        try {
                            // Stored as "lat,lon" text, for example "30.5,114.3".
                            object.put("phone_gps", lat + "," + lon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A failed put above does not stop the send; the object then goes out
                        // without phone_gps.
                        try {
                            SensorsDataAPI.sharedInstance(activity).track("preventCheatInfo", object);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

}
