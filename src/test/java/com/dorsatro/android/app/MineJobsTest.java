/*
 * Exercises the Mine tab, the message list and feedback against the test server from AppTestBase.
 * Each test seeds the server with a user who has loans, credit or messages, logs in, and drives
 * the UI by clicks. It then checks both the screen text and server-side state, such as sessions,
 * read flags and stored feedback. launch() is shared with other test classes: it starts the main
 * activity and clicks a bottom-bar tab by its label. Dialog buttons are found by their text in the
 * latest dialog's decor view.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.FeedBackFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.web.WebFragment;
import com.dorsatro.android.app.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine tab (J23), messages (J20) and feedback (J21). */
public class MineJobsTest extends AppTestBase {
    /**
     * This number is shown masked as 138****5678, keeping its first three and last four digits.
     */
    static final String MOBILE = "13812345678";

    /** Starts the app and switches to the named bottom tab. */
    static DorsaTroAct launch(String tab) {
        DorsaTroAct act = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        ((View) findText(act.findViewById(R.id.bottomBar), tab).getParent()).performClick();
        settle();
        return act;
    }

    @Test
    public void mineTabShowsUserAmountsDialsServiceAndLogsOut() {
        loginAs(server.loanUser(MOBILE, "1000", 3, 2));
        server.disburseAll();
        // The grant of 100000 shows up below as a temporary credit of 1000.00. It is included in
        // the 6000.00 total, of which 5000.00 is withdrawable.
        server.grantTemporaryCredit(MOBILE, 100000, 7);
        DorsaTroAct act = launch("我的");
        View mine = act.findFragment(TabMineFrag.class).getView();
        // The test waits for the masked mobile before reading the tab, then reads the other values
        // from the same view.
        waitFor(() -> findText(mine, "138****5678") != null);
        assertNotNull(findText(mine, "张三"));
        assertEquals("1045.00", ((TextView) mine.findViewById(R.id.debtTotalTv)).getText().toString());
        assertNotNull(findText(mine, "可提现额度：5000.00元"));
        assertNotNull(findText(mine, "授信总额度 6000.00"));
        assertNotNull(findText(mine, "含 App专享临时额度 1000.00 有效期至" + server.user(MOBILE).tempEnd));
        // Tapping the total amount opens a dialog whose intro text starts with the temporary
        // credit amount.
        mine.findViewById(R.id.totalAmountTv).performClick();
        TextView intro = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.introTv);
        assertTrue(intro.getText().toString().startsWith("临时额度1000.00元"));
        settle();
        mine.findViewById(R.id.tel).performClick();
        // Dialling has to be confirmed in a dialog first. Only then does the activity start an
        // intent whose data is the service tel: URI.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("tel:400-800-1234", shadowOf(act).getNextStartedActivity().getDataString());

        // The token is read before logging out so the checks below can show that the server
        // dropped that session and that no cookie for the base URL still carries it.
        String token = PreferenceStore.getString("token");
        settle();
        mine.findViewById(R.id.exit_btn).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Logout counts as done once the tab falls back to the login/register prompt.
        waitFor(() -> findText(mine, "登录 / 注册") != null);
        assertFalse(AppContext.isLoggedIn());
        assertFalse(server.hasSession(token));
        assertFalse(CookieManager.getInstance().getCookie(server.baseUrl()).contains(token));
    }

    @Test
    public void messageTappedIsMarkedReadAndOpensItsJump() {
        loginAs(server.loanUser(MOBILE, "1000", 3, 2));
        DorsaTroAct home = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        home.findViewById(R.id.msgBtn).performClick();
        SubPageAct list = open(home);
        ListView lv = (ListView) list.findViewById(R.id.list);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Adapter rows run in reverse of server.messages(): row 1 is message 0 and row 0 is
        // message 1, as the read checks below show. An unread row shows its point view.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.point).getVisibility());

        // Tapping row 1 must mark message 0 read on the server and hide its point. It must also
        // open its jump, a web page in WebFragment passed through the className and arg0 extras.
        lv.performItemClick(row, 1, 1);
        waitFor(() -> server.messages(MOBILE).get(0).read);
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.point).getVisibility());
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), web.getStringExtra("className"));
        assertEquals(server.baseUrl() + "app/activity", web.getStringExtra("arg0"));

        // Row 0's jump starts MyBillAct directly rather than a sub-page, and the list stays open
        // afterwards.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        waitFor(() -> server.messages(MOBILE).get(1).read);
        assertEquals(MyBillAct.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(list.isFinishing());
    }

    @Test
    public void feedbackSentFromSettingsIsKeptByServer() {
        loginAs(server.newUser(MOBILE));
        DorsaTroAct act = launch("我的");
        act.findViewById(R.id.menuItemSetting).performClick();
        SubPageAct setting = open(act);
        setting.findViewById(R.id.feedbackBtn).performClick();
        SubPageAct feedback = open(setting);
        ((EditText) feedback.findViewById(R.id.contentEdt)).setText(" 还款提醒能否提前一天 ");
        ((EditText) feedback.findViewById(R.id.phoneEdt)).setText(MOBILE);
        // The content was typed with spaces at both ends. The server must store it trimmed,
        // together with the contact and the logged-in user's id.
        feedback.findViewById(R.id.submitBtn).performClick();
        // After a successful send, the feedback page finishes itself and a thank-you toast is
        // shown.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("还款提醒能否提前一天", server.feedback().get(0).content);
        assertEquals(MOBILE, server.feedback().get(0).contact);
        assertEquals(server.user(MOBILE).id, server.feedback().get(0).userId);
    }

    @Test
    public void blankFeedbackAndGuestMenuRowsAreStopped() {
        SubPageAct feedback = startPage(FeedBackFrag.class, null);
        ((EditText) feedback.findViewById(R.id.contentEdt)).setText("   ");
        feedback.findViewById(R.id.submitBtn).performClick();
        settle();
        assertEquals(feedback.getString(R.string.hint_enter_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());

        DorsaTroAct act = launch("我的");
        // With no user logged in, each of these four Mine rows starts the login sub-page instead
        // of its own screen. Each pass reads and consumes one started intent.
        for (int id : new int[]{R.id.menuItem0Lyt, R.id.menuItemOrder, R.id.menuItem1, R.id.menuItem2}) {
            act.findViewById(id).performClick();
            settle();
            Intent login = shadowOf(act).getNextStartedActivity();
            assertEquals(LoginFrag.class.getName(), login.getStringExtra("className"));
        }
    }
}
