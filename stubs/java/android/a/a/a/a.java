// Stand-in for an unknown obfuscated SDK class (android.a.a.a.a) that the build lost; not the
// vendor's code. What it did is unknown, so both calls do nothing.
package android.a.a.a;

import android.content.Context;

public class a {
    /** 应用启动时调用（LFQApplicationLike、LFQApplication）。 */
    public static void a(Context context) {
    }

    /** 首页创建时调用（DorsaTroAct）。 */
    public static void c() {
    }
}
