/*
 * Drives the app's account journeys in Robolectric against the per-test stub server from
 * AppTestBase: registering, password and SMS-code login, login and trade-password changes, logout,
 * location reporting and the checks that refuse bad input. Screens are chained with open, which
 * builds the activity the current one started for a result, and close, which hands that result
 * back; open must follow the click that starts the page. The helpers keep one fixed account,
 * MOBILE, and read SMS codes back from the server by type, used here as 1 for registration, 2 for
 * password and trade-password changes and 3 for login.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.MsgListFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFragNew;
import com.dorsatro.android.app.ui.fragment.login.RegisterFrag;
import com.dorsatro.android.app.ui.fragment.login.SendCodeFrag;
import com.dorsatro.android.app.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class AccountJobsTest extends AppTestBase {

    static final String MOBILE = "13812345678";
    /**
     * MOBILE as the app shows it once logged in, with the middle four digits replaced by
     * asterisks.
     */
    static final String MASKED = "138****5678";

    // ------------------------------------------------------------------ one test a job

    @Test
    public void registerFromTheLoginScreenLogsTheNewUserIn() {
        DorsaTroAct main = mineTab();
        main.findViewById(R.id.loginBtn).performClick();
        SubPageAct login = open(main);
        login.findViewById(R.id.toolbar_right).performClick();   // 注册 -> 1010
        // Closing the login page returns its result to main, which then starts the registration
        // page that the next open builds.
        close(login);
        SubPageAct reg = open(main);
        assertEquals("注册", ((TextView) reg.findViewById(R.id.toolbar_title)).getText().toString());
        sendCodeAndSubmit(reg, null, 1);
        // These tests expect 1002 after an SMS-code flow and 1003 after a password login.
        assertEquals(1002, shadowOf(reg).getResultCode());
        close(reg);
        assertNotNull(server.user(MOBILE));
        assertTrue(AppContext.isLoggedIn());
        assertEquals(MASKED, ((TextView) main.findViewById(R.id.phoneTv)).getText().toString());
    }

    @Test
    public void passwordLoginShowsTheUserOnTheMineTab() {
        guestWithAccount("abc12345");
        DorsaTroAct main = mineTab();
        main.findViewById(R.id.loginBtn).performClick();
        SubPageAct login = open(main);
        // The password form is a child fragment of the login screen, so it is reached through the
        // fragment helper.
        View page = fragment(login, LoginFragNew.class).getView();
        ((EditText) page.findViewById(R.id.phoneEdt)).setText(MOBILE);
        ((EditText) page.findViewById(R.id.passwordEdt)).setText("abc12345");
        page.findViewById(R.id.submitBtn).performClick();
        waitFor(login::isFinishing);
        assertEquals(1003, shadowOf(login).getResultCode());
        close(login);
        assertEquals(MASKED, ((TextView) main.findViewById(R.id.phoneTv)).getText().toString());
    }

    @Test
    public void smsCodeLoginFromTheSecondTab() {
        guestWithAccount(null);
        SubPageAct login = startPage(LoginFrag.class, null);
        // The code tab's view is passed as the root so the helper finds that tab's phone, send and
        // submit views.
        sendCodeAndSubmit(login, fragment(login, SendCodeFrag.class).getView(), 3);
        assertEquals(1002, shadowOf(login).getResultCode());
        assertTrue(AppContext.isLoggedIn());
        assertEquals(MOBILE, PreferenceStore.getString("mobile"));
    }

    @Test
    public void resetPasswordThenTheNewOneLogsIn() {
        guestWithAccount(null);
        SubPageAct login = startPage(LoginFrag.class, null);
        View page = fragment(login, LoginFragNew.class).getView();
        page.findViewById(R.id.forgetPwdBtn).performClick();
        SubPageAct reset = open(login);
        ((EditText) reset.findViewById(R.id.passwordEdt)).setText("newpass1");
        // The new password is typed first because the helper submits the page as soon as the code
        // is filled in.
        sendCodeAndSubmit(reset, null, 2);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        close(reset);
        ((EditText) page.findViewById(R.id.phoneEdt)).setText(MOBILE);
        ((EditText) page.findViewById(R.id.passwordEdt)).setText("newpass1");
        page.findViewById(R.id.submitBtn).performClick();
        waitFor(login::isFinishing);
        assertEquals(1003, shadowOf(login).getResultCode());
    }

    @Test
    public void changeLoginPasswordFromTheMineTab() {
        signUp();
        // SMS registration sets no login password, so one is planted on the server for the
        // old-password field to match.
        server.user(MOBILE).passwordHash = Store.hash(MOBILE, "abc12345");
        DorsaTroAct main = mineTab();
        main.findViewById(R.id.menuItem1).performClick();
        SubPageAct info = open(main);
        info.findViewById(R.id.modify_pwd_btn).performClick();
        SubPageAct change = open(info);
        ((EditText) change.findViewById(R.id.passwordEdt0)).setText("abc12345");
        ((EditText) change.findViewById(R.id.passwordEdt1)).setText("xyz98765");
        change.findViewById(R.id.submitBtn).performClick();
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Store.hash(MOBILE, "xyz98765"), server.user(MOBILE).passwordHash);
    }

    @Test
    public void setTradePasswordWithTheSmsCode() {
        signUp();
        DorsaTroAct main = mineTab();
        main.findViewById(R.id.menuItem1).performClick();
        SubPageAct info = open(main);
        info.findViewById(R.id.modify_trade_pwd_btn).performClick();
        SubPageAct sms = open(info);
        // No send click is made: opening this page must request the type-2 code by itself, and the
        // phone field must show the masked number.
        waitFor(() -> server.lastSmsCode(MOBILE, 2) != null);
        assertEquals(MASKED, ((TextView) sms.findViewById(R.id.phoneEdt)).getText().toString());
        ((EditText) sms.findViewById(R.id.codeEdt)).setText(server.lastSmsCode(MOBILE, 2));
        sms.findViewById(R.id.submitBtn).performClick();
        waitFor(sms::isFinishing);
        SubPageAct trade = open(sms);
        View pad = trade.findViewById(R.id.numberCodeView);
        // Two different entries must show the mismatch hint; typing 123456 again then completes
        // the page, and the stored pay hash must be that of 123456.
        type(pad, "123456");
        type(pad, "654321");
        assertNotNull(findText(pad, trade.getString(R.string.hint_pay_code_discord)));
        type(pad, "123456");
        waitFor(trade::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Store.hash(MOBILE + "#pay", "123456"), server.user(MOBILE).payPasswordHash);
    }

    @Test
    public void logoutClearsTheSessionAndShowsAGuest() {
        signUp();
        DorsaTroAct main = mineTab();
        assertEquals(MASKED, ((TextView) main.findViewById(R.id.phoneTv)).getText().toString());
        // Captured before logout so the test can check that the server drops this same session
        // afterwards.
        String token = PreferenceStore.getString("token");
        assertTrue(server.hasSession(token));
        main.findViewById(R.id.exit_btn).performClick();
        // Logout asks for confirmation; the 确定 button is found by its text in the latest dialog's
        // window.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> main.findViewById(R.id.loginBtn).isShown());
        assertFalse(AppContext.isLoggedIn());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertFalse(server.hasSession(token));
    }

    @Test
    public void loginReportsTheLocation() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and a last known GPS fix are set before signing up so the login can
        // report them; lng is awaited because the report can arrive after the login reply.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        signUp();
        waitFor(() -> server.user(MOBILE).lng != null);
        // The server keeps coordinates as strings, and the app also keeps the longitude in
        // PreferenceStore.
        assertEquals("31.23", server.user(MOBILE).lat);
        assertEquals("121.47", server.user(MOBILE).lng);
        assertEquals("121.47", PreferenceStore.getString("lng"));
    }

    @Test
    public void guestMessageButtonOpensTheLoginFirstThenTheMessagesOnceLoggedIn() {
        guestWithAccount("abc12345");
        DorsaTroAct main = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        main.findViewById(R.id.msgBtn).performClick();
        // Masking to the low 16 bits strips the fragment index the support library packs into
        // request codes started from a fragment, leaving 1001.
        assertEquals(1001, shadowOf(main).peekNextStartedActivityForResult().requestCode & 0xffff);
        SubPageAct login = open(main);
        View page = fragment(login, LoginFragNew.class).getView();
        ((EditText) page.findViewById(R.id.phoneEdt)).setText(MOBILE);
        ((EditText) page.findViewById(R.id.passwordEdt)).setText("abc12345");
        page.findViewById(R.id.submitBtn).performClick();
        waitFor(login::isFinishing);
        close(login);
        assertTrue(AppContext.isLoggedIn());
        // Once logged in, the same button opens a page whose container fragment is the message
        // list.
        main.findViewById(R.id.msgBtn).performClick();
        assertTrue(((SubPageAct) open(main)).getSupportFragmentManager().findFragmentById(R.id.container) instanceof MsgListFrag);
    }

    // ------------------------------------------------------------------ checks and error paths

    @Test
    public void loginChecksMobileThenPasswordThenDevice() {
        guestWithAccount("abc12345");
        SubPageAct login = startPage(LoginFrag.class, null);
        View page = fragment(login, LoginFragNew.class).getView();
        EditText phone = page.findViewById(R.id.phoneEdt), pwd = page.findViewById(R.id.passwordEdt);
        // Ten digits starting with 2 fail the mobile check, so the mobile hint is shown before the
        // password is judged.
        phone.setText("2381234567");
        pwd.setText("abc12345");
        page.findViewById(R.id.submitBtn).performClick();
        assertEquals(login.getString(R.string.hint_enter_phone), ShadowToast.getTextOfLatestToast());
        // Lets the previous round finish on the main looper before the next submit.
        settle();

        phone.setText(MOBILE);
        // A five-character password fails the local password check.
        pwd.setText("abc12");
        page.findViewById(R.id.submitBtn).performClick();
        assertEquals(login.getString(R.string.hint_enter_password), ShadowToast.getTextOfLatestToast());
        settle();

        pwd.setText("wrong123");
        page.findViewById(R.id.submitBtn).performClick();
        // A well-formed but wrong password reaches the server, whose error comes back as this
        // toast.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // With no known devices, the correct password is answered with a device check: a type-3
        // code is sent and must be entered in a dialog.
        server.user(MOBILE).devices.clear();
        pwd.setText("abc12345");
        page.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> server.lastSmsCode(MOBILE, 3) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.codeEdt)).setText(server.lastSmsCode(MOBILE, 3));
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(login::isFinishing);
        assertEquals(1003, shadowOf(login).getResultCode());
    }

    @Test
    public void passwordScreenRefusesAShortPassword() {
        guestWithAccount("abc12345");
        // Fully qualified because this is the other LoginFrag, whose views use the ids phone,
        // password and submit.
        SubPageAct login = startPage(com.dorsatro.android.app.ui.fragment.LoginFrag.class, null);
        ((EditText) login.findViewById(R.id.phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText("abc12");
        login.findViewById(R.id.submit).performClick();
        assertEquals(login.getString(R.string.hint_toast_pwd_error), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeringAnExistingMobileAndAShortResetPasswordAreRefused() {
        guestWithAccount(null);
        Bundle scene = new Bundle();
        // Scene 1 opens the code page for registration; the server refuses a mobile that already
        // exists, so the user count stays at one.
        scene.putInt("arg0", 1);
        SubPageAct reg = startPage(SendCodeFrag.class, scene);
        ((EditText) reg.findViewById(R.id.phoneEdt)).setText(MOBILE);
        reg.findViewById(R.id.sendCodeBtn).performClick();
        waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.users().size());

        Bundle reset = new Bundle();
        // true opens the form in reset mode; the five-character password is refused, and the
        // server still has no password for MOBILE because signUp set none.
        reset.putBoolean("arg0", true);
        SubPageAct rs = startPage(RegisterFrag.class, reset);
        ((EditText) rs.findViewById(R.id.passwordEdt)).setText("abc12");
        ((EditText) rs.findViewById(R.id.phoneEdt)).setText(MOBILE);
        ((EditText) rs.findViewById(R.id.codeEdt)).setText("123456");
        rs.findViewById(R.id.submitBtn).performClick();
        assertEquals(rs.getString(R.string.hint_set_password), ShadowToast.getTextOfLatestToast());
        assertNull(server.user(MOBILE).passwordHash);
    }

    // ------------------------------------------------------------------ helpers

    private DorsaTroAct mineTab() {
        DorsaTroAct main = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        ((View) findText(main.findViewById(R.id.bottomBar), "我的").getParent()).performClick();
        settle();
        return main;
    }

    private static <T extends Fragment> T fragment(SubPageAct a, Class<T> cls) {
        // the login pages belong to the login screen, not to the activity
        for (Fragment f : a.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            // Returns the first child fragment of that class, or null when none is attached.
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** Types the mobile (if empty), sends the code of this type, types it and submits; waits for the page to close. */
    private void sendCodeAndSubmit(Activity a, View v, int type) {
        // Without a given root the whole window is searched; a phone number already typed is kept.
        if (v == null) v = a.getWindow().getDecorView();
        EditText phone = v.findViewById(R.id.phoneEdt);
        if (phone.getText().length() == 0) phone.setText(MOBILE);
        TextView send = v.findViewById(R.id.sendCodeBtn);
        send.performClick();
        waitFor(() -> server.lastSmsCode(MOBILE, type) != null);
        waitFor(() -> send.getText().toString().startsWith("重新获取"));   // the resend countdown, once the reply is handled
        ((EditText) v.findViewById(R.id.codeEdt)).setText(server.lastSmsCode(MOBILE, type));
        v.findViewById(R.id.submitBtn).performClick();
        waitFor(a::isFinishing);
    }

    /** Registers MOBILE through the SMS registration screen; the app is then logged in. */
    private void signUp() {
        Bundle scene = new Bundle();
        scene.putInt("arg0", 1);
        // arg0 1 selects registration, as in the refused-registration test; afterwards the app is
        // logged in as MOBILE.
        sendCodeAndSubmit(startPage(SendCodeFrag.class, scene), null, 1);
    }

    /** MOBILE has an account (with this login password, if any), the app has no session. */
    private void guestWithAccount(String password) {
        signUp();
        // Only the server account gets the password; clearing PreferenceStore drops the app's
        // stored session, leaving a guest whose account still exists.
        if (password != null) server.user(MOBILE).passwordHash = Store.hash(MOBILE, password);
        PreferenceStore.clear();
    }

    private static void type(View pad, String digits) {
        // Each digit is a keypad button found by its text; settle then lets the page react to the
        // full code.
        for (char c : digits.toCharArray()) findText(pad, String.valueOf(c)).performClick();
        settle();
    }
}
