/*
 * Starts the app through the Tinker loader, naming LFQApplicationLike as the application delegate
 * with all Tinker features enabled.
 */
package com.dorsatro.android.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class DorsaTroApplication extends TinkerApplication {
    public DorsaTroApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.dorsatro.android.app.LFQApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
