// Stand-in for the XG (Tencent) push SDK (not served); not the vendor's code.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /** 替身没有推送日志，开关不起作用。 */
    public static void enableDebug(Context context, boolean debug) {
    }
}
