package com.dorsatro.android.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class DorsaTroApplication extends TinkerApplication {
    public DorsaTroApplication() {
        super(7, "com.dorsatro.android.app.LFQApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
