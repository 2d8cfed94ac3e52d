// Stand-in for the Tongdun fraud-detection SDK FMAgent (not served); not the vendor's code.
package cn.fraudmetrix.android;

import android.content.Context;

import java.util.UUID;

/** 设备指纹“黑盒”：每次 init 生成一个新的随机串，之后 onEvent 都返回它。 */
public class FMAgent {
    private static String blackBox;

    public static synchronized void init(Context context, boolean production) {
        blackBox = UUID.randomUUID().toString().replace("-", "");
    }

    /** 当前的黑盒串；还没 init 时先生成一个。 */
    public static synchronized String onEvent(Context context) {
        if (blackBox == null) {
            init(context, true);
        }
        return blackBox;
    }
}
