/*
 * Three Robolectric tests each build a screen, pass waitFor a condition on PreferenceStore, a
 * toast or the activity, and then check what the app stored, showed or started, or what the test
 * server kept. The home test reads the qa and mall URLs saved after start-up. The SMS test types a
 * number, presses send and asks the server for the code it kept. The session test plants the token
 * no-such-session and expects a logout that opens the login page.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.MsgListFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.login.SendCodeFrag;
import com.dorsatro.android.app.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The app's network layer against the stand-in server: envelope, AES calls, session expiry. */
public class NetworkLayerTest extends AppTestBase {

    @Test
    public void guestHomeShowsWhatTheServerAnswered() {
        DorsaTroAct act = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        waitFor(() -> !PreferenceStore.getString("qa").isEmpty());
        assertTrue(PreferenceStore.getString("qa").startsWith(UrlConfig.baseUrl));
        // mall must equal the base URL plus v2/home?is_tab=1 exactly, while qa only needs the base
        // URL as its prefix.
        assertEquals(UrlConfig.baseUrl + "v2/home?is_tab=1", PreferenceStore.getString("mall"));
        assertFalse(PreferenceStore.getBoolean("is_login"));
        assertNotNull(findText(act.getWindow().getDecorView(), "点击获取额度"));
    }

    @Test
    public void smsCodeRequestIsEncryptedBothWays() {
        Bundle args = new Bundle();
        // The value 1 under arg0 matches the type 1 used in the lastSmsCode lookup below.
        args.putInt("arg0", 1);
        SubPageAct act = startPage(SendCodeFrag.class, args);
        ((EditText) act.findViewById(R.id.phoneEdt)).setText("13800000001");
        act.findViewById(R.id.sendCodeBtn).performClick();
        // Any toast counts as the end of the exchange; its text is not checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // the server read mobile and type from the encrypted json; the app decrypted the reply
        assertNotNull(server.lastSmsCode("13800000001", 1));
        assertFalse(act.findViewById(R.id.sendCodeBtn).isEnabled());
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() {
        PreferenceStore.putBoolean("is_login", true);
        PreferenceStore.putString("token", "no-such-session");
        SubPageAct act = startPage(MsgListFrag.class, null);
        waitFor(() -> !PreferenceStore.getBoolean("is_login") && act.isFinishing());
        // The logout must also have reset the token to an empty string.
        assertEquals("", PreferenceStore.getString("token"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginFrag.class.getName(), next.getStringExtra("className"));
    }
}
