/*
 * Drives the identity, credit and address authorisation screens from the home tab's big button
 * against the test server, checking both what the screens show and what the server stores. Each
 * test logs a user in, then calls openHome, which sets the home field that tapLimitButton and the
 * result hand-backs rely on. Server state set beforehand with verified decides which step the
 * button starts. Each page is built as its own activity, so its result reaches home only when a
 * test passes it to home with receiveResult.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthIdentityAct;
import com.dorsatro.android.app.ui.fragment.auth.AccountPromptFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthPassFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/** J8-J10: identity, credit and address authorisation, started from the home tab's big button. */
public class AuthJobsTest extends AppTestBase {
    /**
     * The mobile every test logs in with; ID has 18 characters, the length the identity page needs
     * before it enables submit.
     */
    static final String MOBILE = "13800001111";
    static final String ID = "110105199003071239";

    /**
     * Set by openHome and read by tapLimitButton and by the tests that pass results back; null
     * until openHome runs.
     */
    DorsaTroAct home;

    /** The home tab, once its data has loaded. */
    DorsaTroAct openHome() {
        // setup() runs create, start and resume; settle and the wait on the refresh spinner let
        // the home data request finish before any button is read.
        home = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        TabHomepageFrag tab = home.findFragment(TabHomepageFrag.class);
        waitFor(() -> !tab.mSwipeRefreshLayout.isRefreshing());
        return home;
    }

    /** Taps the big button and returns the page it starts. */
    Intent tapLimitButton() {
        home.findViewById(R.id.limitBtn).performClick();
        // The click may start the next page asynchronously, so peek, which leaves the intent
        // queued, is polled before get takes it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    AuthIdentityAct identityPage() {
        Intent next = tapLimitButton();
        // Without identity on the server the button opens AuthIdentityAct itself rather than a
        // SubPageAct.
        assertEquals(AuthIdentityAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AuthIdentityAct.class, next).setup().get();
    }

    void fill(AuthIdentityAct act, String name, String id) {
        ((EditText) act.findViewById(R.id.nameEdt)).setText(name);
        ((EditText) act.findViewById(R.id.idNumEdt)).setText(id);
    }

    /** Lets the pages' delayed posts (100 ms) run. */
    static void later() {
        // Moves the main looper's clock on 100 ms, so runnables posted with that delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The user verified the identity earlier (and, if asked, finished the credit step). */
    void verified(boolean creditDone) {
        // Changes the server's record directly, so the app sees it on its next request without any
        // screen.
        Store.User u = server.user(MOBILE);
        u.idNumber = ID;
        u.truename = "张三";
        u.creditAuthDone = creditDone;
    }

    @Test
    public void identityAcceptedMovesOnToTheAddressStep() {
        loginAs(server.newUser(MOBILE));
        openHome();
        AuthIdentityAct act = identityPage();
        fill(act, "张三", ID);
        act.findViewById(R.id.submitBtn).performClick();
        waitFor(act::isFinishing);

        // The page finishes with result code 1009 once the server accepts; home's handling of that
        // code is checked below.
        assertEquals(1009, shadowOf(act).getResultCode());
        Store.User u = server.user(MOBILE);
        assertEquals(ID, u.idNumber);
        assertEquals("张三", u.truename);
        assertTrue(u.creditAuthDone);
        // No tracked analytics event may carry the ID from index 6 on (its last 12 characters),
        // checked on the string form of each event's properties.
        for (SensorsDataAPI.Event e : SensorsDataAPI.tracked()) {
            assertFalse(e.toString(), String.valueOf(e.properties).contains(ID.substring(6)));
        }
        // Handing 1009 back makes home start a SubPageAct whose className extra names
        // AuthAddrFrag.
        shadowOf(home).receiveResult(new Intent(home, AuthIdentityAct.class), 1009, shadowOf(act).getResultIntent());
        assertEquals(AuthAddrFrag.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("className"));
    }

    @Test
    public void creditStandInCompletionReachesCheckApply() {
        loginAs(server.newUser(MOBILE));
        // Identity is on the server but the credit step is not, so the button shows the credit
        // hint toast instead of opening a page at once.
        verified(false);
        openHome();
        home.findViewById(R.id.limitBtn).performClick();
        assertEquals(home.getString(R.string.hint_need_zm_auth), ShadowToast.getTextOfLatestToast());
        // The next page starts from a delayed post, so the clock moves on 100 ms before the wait.
        later();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        // By then the server marks the credit step done, and home has gone straight on to the
        // address step.
        assertTrue(server.user(MOBILE).creditAuthDone);
        assertEquals(AuthAddrFrag.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("className"));
    }

    SubPageAct addressPage() {
        Intent next = tapLimitButton();
        assertEquals(AuthAddrFrag.class.getName(), next.getStringExtra("className"));
        // later() lets the page's delayed load run; the wait then holds until one row per
        // Store.ADDRESS_SLOTS is inflated.
        SubPageAct act = Robolectric.buildActivity(SubPageAct.class, next).setup().get();
        later();
        ViewGroup rows = rows(act);
        waitFor(() -> rows.getChildCount() == Store.ADDRESS_SLOTS);
        settle();
        return act;
    }

    /** The page's row container (inside SubPageAct's own view of the same id). */
    static ViewGroup rows(SubPageAct act) {
        // act.findViewById(R.id.container) would find the activity's own container first, so the
        // lookup starts from the fragment's view.
        return (ViewGroup) act.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.container);
    }

    View row(SubPageAct act, int i) {
        return rows(act).getChildAt(i);
    }

    /** Opens the row, types its fields and picks the first area; returns its save button. */
    View fillRow(View row, String name, String phone) {
        // lyt1 expands the row's form; the area dialog is confirmed with whatever area it
        // preselects, which later shows as 北京市 北京市 东城区.
        row.findViewById(R.id.lyt1).performClick();
        ((EditText) row.findViewById(R.id.nameEdt)).setText(name);
        ((EditText) row.findViewById(R.id.phoneEdt)).setText(phone);
        row.findViewById(R.id.areaTv).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) row.findViewById(R.id.addrEdt)).setText("建国路1号");
        // Returned unclicked, so a test can check whether the filled form enabled it.
        return row.findViewById(R.id.saveBtn);
    }

    void saveRow(View row, String name, String phone) {
        View save = fillRow(row, name, phone);
        assertTrue(save.isEnabled());
        save.performClick();
        // A saved row collapses: its address summary shows and the expandable form hides.
        waitFor(() -> row.findViewById(R.id.addrLyt).isShown());
        assertFalse(row.findViewById(R.id.expandableLayout).isShown());
    }

    @Test
    public void allAddressesSavedAndAssessedShowTheGrantedLimit() {
        loginAs(server.newUser(MOBILE));
        verified(true);
        openHome();
        SubPageAct act = addressPage();
        assertTrue(texts(act).contains("请填写2个常用收货地址"));
        saveRow(row(act, 0), "李四", "13900000001");
        saveRow(row(act, 1), "王五", "13900000002");
        assertTrue(texts(row(act, 1)).contains("北京市 北京市 东城区"));
        // With every row saved, submit sends the addresses for assessment and finishes the page
        // with result code 1011.
        act.findViewById(R.id.submitBtn).performClick();
        waitFor(act::isFinishing);

        Store.User u = server.user(MOBILE);
        assertEquals("13900000002", u.addresses[1].userPhone);
        assertTrue(u.audited);
        assertEquals(1011, shadowOf(act).getResultCode());
        Intent page = new Intent(home, SubPageAct.class);
        shadowOf(home).receiveResult(page, 1011, shadowOf(act).getResultIntent());
        Intent passIntent = shadowOf(home).getNextStartedActivity();
        // home answers 1011 by opening AuthPassFrag, which shows the granted limit as 5000.00.
        assertEquals(AuthPassFrag.class.getName(), passIntent.getStringExtra("className"));
        SubPageAct pass = Robolectric.buildActivity(SubPageAct.class, passIntent).setup().get();
        assertEquals("5000.00", ((TextView) pass.findViewById(R.id.limitTv)).getText().toString());

        pass.findViewById(R.id.submitBtn).performClick();
        // The pass page's own result code is handed back unchanged; home then opens LoanFrag and
        // relabels the big button.
        shadowOf(home).receiveResult(page, shadowOf(pass).getResultCode(), null);
        assertEquals(LoanFrag.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("className"));
        TextView limitBtn = (TextView) home.findViewById(R.id.limitBtn);
        waitFor(() -> "我要借钱".contentEquals(limitBtn.getText()));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void seventeenCharacterIdKeepsSubmitDisabled() {
        loginAs(server.newUser(MOBILE));
        openHome();
        AuthIdentityAct act = identityPage();
        // 17 characters, the ID without its last one, keep submit disabled; the full 18 enable it.
        fill(act, "张三", ID.substring(0, 17));
        assertFalse(act.findViewById(R.id.submitBtn).isEnabled());
        fill(act, "张三", ID);
        assertTrue(act.findViewById(R.id.submitBtn).isEnabled());
    }

    @Test
    public void idBoundToAnotherUserShowsTheAccountPrompt() {
        // Another user already holds the same ID, so the server refuses it for MOBILE and leaves
        // its idNumber null.
        server.newUser("13900002222");
        server.user("13900002222").idNumber = ID;
        loginAs(server.newUser(MOBILE));
        openHome();
        AuthIdentityAct act = identityPage();
        fill(act, "张三", ID);
        act.findViewById(R.id.submitBtn).performClick();
        waitFor(act::isFinishing);

        assertEquals(null, server.user(MOBILE).idNumber);
        // The identity page itself starts the prompt and finishes.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AccountPromptFrag.class.getName(), next.getStringExtra("className"));
        SubPageAct prompt = Robolectric.buildActivity(SubPageAct.class, next).setup().get();
        // The prompt masks the ID to its first and last four characters and the other user's
        // mobile to its first three and last four.
        assertEquals("身份证1101**********1239已绑定手机号139****2222，请使用该手机号登录",
                ((TextView) prompt.findViewById(R.id.labelTv)).getText().toString());
        // changeBtn logs the app out before the prompt returns its result.
        prompt.findViewById(R.id.changeBtn).performClick();
        assertFalse(AppContext.isLoggedIn());
        // the prompt's result goes to the home tab, which opened the identity page
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        shadowOf(home).receiveResult(new Intent(home, AuthIdentityAct.class), shadowOf(prompt).getResultCode(), null);
        assertEquals(LoginFrag.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("className"));
    }

    @Test
    public void assessingWithARowUnsavedShowsTheMessageAndMarksTheRow() {
        loginAs(server.newUser(MOBILE));
        verified(true);
        openHome();
        SubPageAct act = addressPage();
        saveRow(row(act, 0), "李四", "13900000001");
        act.findViewById(R.id.submitBtn).performClick();
        settle();

        // Row 1 is unsaved, so submit only shows the toast and an error on that row's number
        // label; the page stays open and the server does not assess.
        assertEquals("请填写完全部收货地址进行评估", ShadowToast.getTextOfLatestToast());
        assertEquals("请保存该地址", ((TextView) row(act, 1).findViewById(R.id.numTv)).getError().toString());
        assertFalse(act.isFinishing());
        assertFalse(server.user(MOBILE).audited);
    }

    @Test
    public void rowPhoneNotElevenDigitsCannotBeSaved() {
        loginAs(server.newUser(MOBILE));
        verified(true);
        openHome();
        SubPageAct act = addressPage();
        // A 10-digit phone leaves save disabled, so nothing reaches the server and slot 0 stays
        // null.
        assertFalse(fillRow(row(act, 0), "李四", "1390000000").isEnabled());
        assertEquals(null, server.user(MOBILE).addresses[0]);
    }
}
