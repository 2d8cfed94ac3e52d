/*
 * Wraps the Sensors Data SDK: init sets up its shared instance with the collection and
 * configuration endpoints and turns on automatic tracking, and the other static helpers fetch that
 * instance through the static LFQApplicationLike.sApplication and forward identify, timer and
 * event calls. Each helper prints the SDK's exceptions instead of propagating them.
 */
package com.dorsatro.android.app.analytics;

import android.content.Context;

import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.util.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import org.json.JSONObject;

/**
 * @Package: com.dorsatro.android.app.analytics
 * @Description: [神策数据打点统计]
 */
public class SensorsTracker {

    private static final String SA_SERVER_URL = "https://tracking.example:4006/sa?project=demo";
    private static final String SA_SERVER_CONFIGURE_URL = "https://tracking.example:4007/api/vtrack/config?project=demo";

    /**
     * 初始化神策数据打点
     * 调试开关打开时使用 DEBUG_AND_TRACK，否则关闭调试模式
     */
    public static void init(Context context) {
        // This three-argument call configures the shared instance; the one-argument sharedInstance
        // calls below and in the helpers fetch it.
        SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SA_SERVER_CONFIGURE_URL,
                Logger.debugEnabled ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK :
                SensorsDataAPI.DebugMode.DEBUG_OFF);

        SensorsDataAPI.sharedInstance(context).enableAutoTrack();
    }


    /**
     * 设置当前用户的标识
     */
    public static void identify(String distinctId) {
        try {
            SensorsDataAPI.sharedInstance(LFQApplicationLike.sApplication).identify(distinctId);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化一个计时器
     */
    public static void trackTimerStart(String event) {
        // Starts timing under the event name; trackTimerEnd with the same name stops it.
        try {
            SensorsDataAPI.sharedInstance(LFQApplicationLike.sApplication).trackTimer(event);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用属性跟踪事件
     */
    public static void trackWithProperties(String eventName, JSONObject properties) {
        try {
            SensorsDataAPI.sharedInstance(LFQApplicationLike.sApplication).track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackTimerEnd(String event) {
        try {
            SensorsDataAPI.sharedInstance(LFQApplicationLike.sApplication).trackTimerEnd(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
