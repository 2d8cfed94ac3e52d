/*
 * Checks that Robolectric boots the manifest's Application. It must be a DorsaTroApplication,
 * LFQApplicationLike.sApplication must point at it, the Retrofit service must build URLs on the
 * base_url string, and PreferenceStore must round-trip a value.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application runs its start chain (Tinker -> LFQApplicationLike.onCreate). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startChainBuildsServiceAgainstTheBaseUrlSetting() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DorsaTroApplication);
        assertSame(app, LFQApplicationLike.sApplication);
        String base = app.getString(R.string.base_url);
        // request() exposes the built URL without executing the call, so this check needs no
        // server.
        assertEquals(base + "app/index",
                RetrofitManager.getService().getHomePage().request().url().toString());
        PreferenceStore.putString("token", "t1");
        assertEquals("t1", PreferenceStore.getString("token"));
    }
}
