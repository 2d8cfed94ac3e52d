// Stand-in for the SensorsData analytics SDK 1.x (not served; Central has only 4.x with another API);
// not the vendor's code. Nothing is sent anywhere: every call is recorded in memory, see tracked().
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 神策打点替身。没有服务器可发，所以每次调用都记成一条 {@link Event}（kind 是方法名），
 * 测试用 {@link #tracked()} 读取（也可 clear）。事件名为空时抛 InvalidDataException。
 */
public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    /** 一次记录：kind 为调用的方法名（track、identify、login、trackInstallation、trackTimer、trackTimerEnd）。 */
    public static class Event {
        public final String kind;
        public final String name;
        public final JSONObject properties;

        Event(String kind, String name, JSONObject properties) {
            this.kind = kind;
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return kind + ":" + name + (properties == null ? "" : " " + properties);
        }
    }

    private static final List<Event> TRACKED = Collections.synchronizedList(new ArrayList<Event>());
    private static SensorsDataAPI instance;

    /** 记录下来的全部调用（按时间先后，活的列表）。 */
    public static List<Event> tracked() {
        return TRACKED;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    /** 初始化；替身不连服务器，地址和调试模式不起作用。 */
    public static SensorsDataAPI sharedInstance(Context context, String serverUrl,
            String configureUrl, DebugMode debugMode) {
        return sharedInstance(context);
    }

    /** 替身不采集页面浏览等自动事件。 */
    public void enableAutoTrack() {
    }

    public void identify(String distinctId) throws InvalidDataException {
        record("identify", distinctId, null);
    }

    public void login(String loginId) throws InvalidDataException {
        record("login", loginId, null);
    }

    public void track(String eventName) throws InvalidDataException {
        record("track", eventName, null);
    }

    public void track(String eventName, JSONObject properties) throws InvalidDataException {
        record("track", eventName, properties);
    }

    public void trackInstallation(String eventName, JSONObject properties) throws InvalidDataException {
        record("trackInstallation", eventName, properties);
    }

    public void trackTimer(String eventName) throws InvalidDataException {
        record("trackTimer", eventName, null);
    }

    public void trackTimerEnd(String eventName) throws InvalidDataException {
        record("trackTimerEnd", eventName, null);
    }

    private void record(String kind, String name, JSONObject properties) throws InvalidDataException {
        // Only null or empty names are refused here; the SensorsData SDK also rejects names that
        // break its naming pattern and checks property keys and values, which this stub never
        // does.
        if (name == null || name.length() == 0) {
            throw new InvalidDataException(kind + ": name is empty");
        }
        TRACKED.add(new Event(kind, name, properties));
    }
}
