/*
 * Initializes the TalkingData CPA SDK with the application context and a caller-supplied channel,
 * and turns off its verbose logging when debug logging is off.
 */
package com.dorsatro.android.app.analytics2;

import android.content.Context;

import com.dorsatro.android.app.util.Logger;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataInitializer {
    public static void init(Context context, String channelID) {
        // Logger.debugEnabled gates this app's own logging, so release builds also silence the
        // SDK.
        if (!Logger.debugEnabled) {
            TalkingDataAppCpa.setVerboseLogDisable();
        }
        TalkingDataAppCpa.init(context.getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", channelID);
    }
}
