// Stand-in for the SensorsData analytics SDK 1.x (not served); not the vendor's code.
package com.sensorsdata.analytics.android.sdk.util;

import android.content.Context;
import android.provider.Settings;

public class SensorsDataUtils {
    /** 设备 ID：系统的 ANDROID_ID。 */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
