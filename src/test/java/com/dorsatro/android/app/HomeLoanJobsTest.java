/*
 * Covers the home tab and the loan flow: what guests and audited users see on home, applying for a
 * loan through LoanFrag and LoanConfirmFrag, binding an Alipay account, authorising withholding in
 * the Alipay app or on a web page, coupons on the loan screen and in the coupon list, and the loan
 * screen's amount and agreement rules. loggedIn puts an audited user on the test server and logs
 * the app in as that user. Each test then opens a page, often waits with loanScreen for the first
 * computed plan, and drives it through the static helpers at the bottom. Those helpers find views
 * by their text, type on the pay dialog's pad and read what custom views draw on a canvas.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsatro.android.app.ui.activity.DKResultAct;
import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.dialog.AdDialog;
import com.dorsatro.android.app.ui.fragment.LoanConfirmFrag;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.ui.fragment.ModifyALiPayFrag;
import com.dorsatro.android.app.ui.fragment.MsgListFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;
import com.dorsatro.android.app.ui.fragment.coupon.CouponFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home and loan jobs (J1, J11-J15) against the stand-in server. The user's authorisations are set
 * up on the server (their screens are AuthJobsTest's); Alipay account and withholding are bound
 * through the loan screen here.
 */
public class HomeLoanJobsTest extends AppTestBase {

    private static final String MOBILE = "13900139000";

    /** A user the server has audited, logged in as the app keeps a login. */
    void loggedIn(String alipayAccount, boolean dk, String payPassword) {
        // A null Alipay account or pay password leaves it unset: the loan screen then shows 去绑定,
        // and the first password typed sets it.
        loginAs(server.auditedUser(MOBILE, alipayAccount, dk, payPassword));
        // The mobile is also stored under the key the app reads it from.
        PreferenceStore.putString("mobile", MOBILE);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeShowsGuideToGuestsAndTheLimitRingToAuditedUsers() {
        // With no loggedIn call, the app starts as a guest.
        DorsaTroAct guest = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        View home = guest.findFragment(TabHomepageFrag.class).getView();
        // Waits for spreadBtn before checking the guest layout: the guide pager shows and the ring
        // does not.
        waitFor(() -> home.findViewById(R.id.spreadBtn).isShown());
        assertTrue(home.findViewById(R.id.guidePager).isShown());
        assertFalse(home.findViewById(R.id.circleProgressBar).isShown());
        assertTrue(texts(home).contains("点击获取额度"));
        // A guest's big button opens the login page.
        assertEquals(LoginFrag.class.getName(), pageOpenedBy(home, R.id.limitBtn).getStringExtra("className"));

        loggedIn("lisi@example.com", true, "123456");
        DorsaTroAct act = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        View ring = act.findViewById(R.id.circleProgressBar);
        waitFor(ring::isShown);
        // Only texts drawn in a colour with non-zero alpha are kept; the first must be an amount
        // such as 5,000.00.
        List<String> drawn = drawnTexts(ring); // the amount first, then the title and the total
        assertTrue(drawn.toString(), drawn.get(0).matches("[\\d,]+\\.\\d\\d") && drawn.contains("总额度：5000元"));
        float[] end = ringEnd(ring); // the dot sits on the end of the turning arc
        // The arc's end and the dot's centre must agree within half a pixel on each axis.
        assertEquals(end[0], end[2], 0.5f);
        assertEquals(end[1], end[3], 0.5f);
        View root = act.getWindow().getDecorView();
        assertEquals("我要借钱", text(root, R.id.limitBtn));
        assertEquals(LoanFrag.class.getName(), pageOpenedBy(root, R.id.limitBtn).getStringExtra("className"));
        assertEquals(MsgListFrag.class.getName(), pageOpenedBy(root, R.id.msgBtn).getStringExtra("className"));
        // The help button opens a web page whose address goes in arg0.
        assertEquals(server.baseUrl() + "app/about/qa", pageOpenedBy(root, R.id.helpBtn).getStringExtra("arg0"));
        act.findViewById(R.id.spreadBtn).performClick();
        // spreadBtn shows an AdDialog, whose image opens the activity page by address.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(server.baseUrl() + "app/activity", pageOpenedBy(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.adIv).getStringExtra("arg0"));
        act.findViewById(R.id.toolbar_title).performLongClick();
        // A long press on the title shows a list, and item 1 opens ModifyALiPayFrag.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(ModifyALiPayFrag.class.getName(), shadowOf(act).getNextStartedActivity().getStringExtra("className"));
    }

    @Test
    public void homeAfterLogoutShowsTheGuideButtonAsForGuests() {
        loggedIn("lisi@example.com", true, "123456");
        DorsaTroAct act = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        waitFor(() -> act.findViewById(R.id.circleProgressBar).isShown());
        ((View) findText(act.findViewById(R.id.bottomBar), "我的").getParent()).performClick();
        settle();
        act.findViewById(R.id.exit_btn).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> act.findViewById(R.id.loginBtn).isShown());
        ((View) findText(act.findViewById(R.id.bottomBar), "借钱").getParent()).performClick();
        int primary = act.getResources().getColor(R.color.colorPrimary);
        // the guide shows at once; the button's colour follows the guest's home reply
        waitFor(() -> act.findViewById(R.id.guidePager).isShown()
                && ((TextView) act.findViewById(R.id.limitBtn)).getCurrentTextColor() == primary);
        // The page background takes the primary colour as well.
        assertEquals(primary, ((ColorDrawable) act.findViewById(R.id.mainLayout).getBackground()).getColor());
    }

    @Test
    public void loanAppliedForBecomesABillAndShowsSuccess() {
        loggedIn("lisi@example.com", true, null);
        SubPageAct loan = startPage(LoanFrag.class, null);
        View v = loanScreen(loan);
        // The screen starts at 5000; 20 steps of the scale bring it to 3000.
        assertEquals("5000", text(v, R.id.amountEdt1));
        drag(v.findViewById(R.id.scaleView), 20); // 20 steps of 100 down the scale
        assertEquals("3000", text(v, R.id.amountEdt1));
        settle();
        click(v, "6月");
        // 3000 over 6 months is 500.00 a month plus 45.00 of fee, 545.00, the fee totalling 6 ×
        // 45.00 = 270.00.
        waitFor(() -> texts(v).contains("￥545.00"));
        assertEquals("(含服务费270.00)", text(v, R.id.chargeTv));
        // detailLayout opens a dialog that lists the plan.
        v.findViewById(R.id.detailLayout).performClick();
        settle();
        List<String> plan = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(plan.toString(), plan.containsAll(Arrays.asList("￥3000.00", "6月", "第1期", "￥545.00")));
        ShadowDialog.getLatestDialog().dismiss();

        v.findViewById(R.id.submitBtn).performClick();
        SubPageAct confirm = open(loan);
        assertTrue(texts(confirm).toString(), texts(confirm).contains("借款金额：3000元"));
        confirm.findViewById(R.id.submitBtn).performClick();
        typePayPassword(ShadowDialog.getLatestDialog(), "246810"); // none yet: this sets it
        // The dialog's next step is posted 100 ms later.
        elapse(100);
        waitFor(confirm::isFinishing);
        assertEquals(1, server.bills(MOBILE).size());
        // 300000 is 3000.00 in hundredths, over 6 instalments.
        assertEquals(300000, server.bills(MOBILE).get(0).principal);
        assertEquals(6, server.bills(MOBILE).get(0).fenqi);

        close(confirm);
        // Reopening the loan screen from the same page now shows that the application was
        // submitted.
        assertTrue(texts(open(loan)).contains("借款申请已提交，预计24小时内放款至您的支付宝"));
    }

    @Test
    public void alipayAccountBoundFromTheLoanScreenShowsThere() {
        loggedIn(null, true, "123456");
        SubPageAct loan = startPage(LoanFrag.class, null);
        View v = loanScreen(loan);
        // With no account the field shows 去绑定, and tapping it opens the binding page.
        assertEquals("去绑定", text(v, R.id.alipayAccountTv));
        v.findViewById(R.id.alipayAccountTv).performClick();
        SubPageAct bind = open(loan);
        bind.findViewById(R.id.sendCodeBtn).performClick();
        // The binding page asks for an SMS code of type 5, which the server keeps for reading
        // back.
        waitFor(() -> server.lastSmsCode(MOBILE, 5) != null);
        ((EditText) bind.findViewById(R.id.codeEdt)).setText(server.lastSmsCode(MOBILE, 5));
        ((EditText) bind.findViewById(R.id.alipayEdt)).setText("ww@1");
        bind.findViewById(R.id.submitBtn).performClick();
        // "ww@1" is refused with the hint_set_alipay toast and the page stays open.
        assertEquals(bind.getString(R.string.hint_set_alipay), ShadowToast.getTextOfLatestToast());
        settle();

        ((EditText) bind.findViewById(R.id.alipayEdt)).setText("wangwu@example.com");
        bind.findViewById(R.id.submitBtn).performClick();
        // A valid account finishes the page and is saved on the server, and the loan screen shows
        // it after close.
        waitFor(bind::isFinishing);
        assertEquals("wangwu@example.com", server.user(MOBILE).alipayAccount);
        close(bind);
        waitFor(() -> texts(v).contains("wangwu@example.com"));
    }

    @Test
    public void withholdingAuthorisedOnTheWebLetsTheLoanGoOn() throws Exception {
        loggedIn("lisi@example.com", false, "123456");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<SubPageAct> screen = Robolectric.buildActivity(SubPageAct.class,
                new Intent().putExtra("className", LoanFrag.class.getName())).setup();
        SubPageAct loan = screen.get();
        View v = loanScreen(loan);
        // with the Alipay app: it opens the authorisation, the user declines, DKResultAct takes the return
        shadowOf(loan.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.eg.android.AlipayGphone"; }});
        v.findViewById(R.id.submitBtn).performClick();
        assertEquals(loan.getString(R.string.hint_need_dk_auth), ShadowToast.getTextOfLatestToast());
        // The authorisation address is opened 1000 ms after the toast.
        elapse(1000);
        String authUrl = shadowOf(loan).getNextStartedActivity().getDataString();
        // Fetches the server's authorisation page and opens its cancel link in DKResultAct.
        Robolectric.buildActivity(DKResultAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link(authUrl, "cancel")))).setup();
        // Resuming the loan screen makes it read the outcome and show hint_dk_error.
        screen.pause().resume();
        assertEquals(loan.getString(R.string.hint_dk_error), ShadowToast.getTextOfLatestToast());

        // without it: the server's page in the app, the user agrees
        shadowOf(loan.getPackageManager()).removePackage("com.eg.android.AlipayGphone");
        settle();
        v.findViewById(R.id.submitBtn).performClick();
        elapse(1000);
        SubPageAct web = open(loan);
        WebView page = (WebView) web.findViewById(R.id.wv);
        // Passes the page's agree link to its WebViewClient as if the user tapped it; the page
        // then finishes itself.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link(shadowOf(page).getLastLoadedUrl(), "agree"));
        assertTrue(web.isFinishing());
        close(web);
        // After the web page closes, the loan screen shows hint_dk_success and opens
        // LoanConfirmFrag.
        waitFor(() -> shadowOf(loan).peekNextStartedActivity() != null);
        assertTrue(server.user(MOBILE).dkAuthorised);
        assertEquals(loan.getString(R.string.hint_dk_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoanConfirmFrag.class.getName(), shadowOf(loan).getNextStartedActivity().getStringExtra("className"));
    }

    @Test
    public void couponChosenForALoanChangesThePlanAndChoosingItAgainClearsIt() {
        loggedIn("lisi@example.com", true, "123456");
        SubPageAct loan = startPage(LoanFrag.class, null);
        View v = loanScreen(loan);
        assertEquals(Arrays.asList("￥1741.66", "(含服务费225.00)", "请选择"),
                Arrays.asList(text(v, R.id.amountTv), text(v, R.id.chargeTv), text(v, R.id.couponTv)));

        chooseCoupon(loan, "借款优惠券");
        waitFor(() -> text(v, R.id.couponTv).equals("-￥20.00"));
        // The 20.00 coupon lowers the monthly amount and the fee by 20.00 each: 1741.66 to 1721.66
        // and 225.00 to 205.00.
        assertEquals(Arrays.asList("￥1721.66", "(含服务费205.00)"), Arrays.asList(text(v, R.id.amountTv), text(v, R.id.chargeTv)));

        // Choosing the same coupon again clears it and restores 1741.66.
        chooseCoupon(loan, "借款优惠券");
        waitFor(() -> text(v, R.id.couponTv).equals("请选择"));
        assertEquals("￥1741.66", text(v, R.id.amountTv));
    }

    @Test
    public void myCouponsListTheUsersCouponsAndUseOpensLoanOrBills() {
        loggedIn("lisi@example.com", true, "123456");
        server.grantCoupons(MOBILE, 10);
        DorsaTroAct main = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        ((View) findText(main.findViewById(R.id.bottomBar), "我的").getParent()).performClick();
        settle();
        main.findFragment(TabMineFrag.class).getView().findViewById(R.id.menuItem2).performClick();
        SubPageAct page = open(main);
        assertEquals(CouponFrag.class.getName(), page.getIntent().getStringExtra("className"));
        ListView list = (ListView) page.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 11); // the header and the first page of 10, newest first
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("活动券8", "20", "元", "待使用")));
        // The usage-rules row opens a dialog stating the one-coupon-each-time rule.
        click(list, "优惠券使用说明");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("每次限用一张"));
        ShadowDialog.getLatestDialog().dismiss();
        // Selecting position 10 loads the next page, bringing the count to 15.
        list.setSelection(10);
        waitFor(() -> list.getCount() == 15);
        list.setSelection(11);
        settle();
        assertTrue(texts(list).toString(), texts(list).containsAll(
                Arrays.asList("利息折扣券", "8.5", "折", "最高抵扣100元", "还款优惠券", "借款优惠券", "未开始")));

        row(list, "还款优惠券").findViewById(R.id.useTv).performClick();
        // A repayment coupon's use button opens MyBillAct; an interest discount coupon's opens the
        // loan screen.
        assertEquals(MyBillAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        row(list, "利息折扣券").findViewById(R.id.useTv).performClick();
        assertEquals(LoanFrag.class.getName(), shadowOf(page).getNextStartedActivity().getStringExtra("className"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void loanRulesWrongTradePasswordAndASecondLoanWhileOneIsProcessing() {
        loggedIn("lisi@example.com", true, "123456");
        DorsaTroAct main = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        waitFor(() -> main.findViewById(R.id.circleProgressBar).isShown());
        main.findViewById(R.id.limitBtn).performClick();
        SubPageAct loan = open(main);
        View v = loanScreen(loan);
        // edtAmount switches the screen to typed amount entry.
        v.findViewById(R.id.edtAmount).performClick();
        submitAmount(v, "1250");
        // 1250 is not a multiple of 100, and 6000 is above the 5000 limit; each is refused with a
        // toast.
        assertEquals("金额为100的整数倍", ShadowToast.getTextOfLatestToast());
        submitAmount(v, "6000");
        assertEquals("超出当前可用额度", ShadowToast.getTextOfLatestToast());
        submitAmount(v, "3000");
        SubPageAct confirm = open(loan);
        assertTrue(texts(confirm).contains("借款人：李四"));

        confirm.findViewById(R.id.submitBtn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // A wrong trade password keeps the dialog open with an error and no bill; 123456, set by
        // loggedIn, then creates the bill.
        typePayPassword(pay, "111111");
        elapse(100);
        waitFor(() -> texts(pay.getWindow().getDecorView()).contains("交易密码错误，请重新输入"));
        assertTrue(pay.isShowing());
        assertTrue(server.bills(MOBILE).isEmpty());
        typePayPassword(pay, "123456");
        elapse(100);
        waitFor(confirm::isFinishing);
        assertEquals(1, server.bills(MOBILE).size());

        // A second application while one is in progress: the loan screen closes itself on submit
        // and the processing notice opens.
        main.findViewById(R.id.limitBtn).performClick();
        SubPageAct again = open(main);
        loanScreen(again).findViewById(R.id.submitBtn).performClick();
        assertTrue(again.isFinishing());
        close(again);
        assertTrue(texts(open(main)).containsAll(Arrays.asList("您有订单正在处理中", "请等待处理完成后再下单哦~")));
    }

    @Test
    public void periodTappedAfterAnAmountNotOfHundredsIsTheOneSubmittedOnceAgreedTo() {
        loggedIn("lisi@example.com", true, "123456");
        SubPageAct loan = startPage(LoanFrag.class, null);
        View v = loanScreen(loan);
        v.findViewById(R.id.edtAmount).performClick();
        ((EditText) v.findViewById(R.id.amountEdt1)).setText("1250");
        settle();
        click(v, "6月");
        // Tapping a period after typing 1250 puts the amount back to 5000.
        assertEquals("5000", text(v, R.id.amountEdt1));
        waitFor(() -> text(v, R.id.amountTv).matches("￥\\d+\\.\\d\\d"));
        v.findViewById(R.id.submitBtn).performClick();
        // The periods reach the confirm page as the string "6".
        assertEquals("6", shadowOf(loan).getNextStartedActivityForResult().intent.getStringExtra("periods"));

        // with the agreement unticked, a new plan leaves submitting off
        settle();
        // The agreement box starts ticked; unticking it disables submit, and the new 12-month plan
        // leaves it disabled.
        v.findViewById(R.id.checkbox).performClick();
        assertFalse(v.findViewById(R.id.submitBtn).isEnabled());
        click(v, "12月");
        waitFor(() -> text(v, R.id.amountTv).matches("￥\\d+\\.\\d\\d"));
        assertFalse(v.findViewById(R.id.submitBtn).isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    /** Lets the main looper's clock move on (the screens post some steps with a delay). */
    static void elapse(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the loan screen's first computed plan. */
    static View loanScreen(SubPageAct loan) {
        View v = loan.findViewById(R.id.container);
        elapse(100); // the page asks for its config 100 ms after it is laid out
        // The plan is ready once amountTv shows ￥ and an amount with two decimals, such as
        // ￥1741.66.
        waitFor(() -> text(v, R.id.amountTv).matches("￥\\d+\\.\\d\\d"));
        return v;
    }

    /** Drags the amount scale to the right by this many steps (one step a tick, 5 dp). */
    static void drag(View scale, int steps) {
        // The first move goes just past the touch slop so the drag starts, and the next move
        // covers the steps; dx is steps × 5 dp in pixels, so 20 steps at density 1 is 100 px.
        float x = 100, slop = ViewConfiguration.get(scale.getContext()).getScaledTouchSlop() + 1;
        float dx = steps * 5 * scale.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + slop, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + slop + dx, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + slop + dx, 10, 0));
    }

    /** Types the amount in the loan screen's field and submits. */
    static void submitAmount(View loan, String amount) {
        ((EditText) loan.findViewById(R.id.amountEdt1)).setText(amount);
        // Settling lets the field's change handling run before submit.
        settle();
        loan.findViewById(R.id.submitBtn).performClick();
    }

    /** Types the trade password on the dialog's own number pad. */
    static void typePayPassword(Dialog d, String digits) {
        assertTrue(d.isShowing());
        // The 删除 key's grandparent holds the whole pad, so digit texts are searched only within
        // it.
        View pad = (View) findText(d.getWindow().getDecorView(), "删除").getParent().getParent();
        for (char c : digits.toCharArray()) click(pad, String.valueOf(c));
    }

    /** Opens the coupon choice from the loan screen, taps the coupon and hands the result back. */
    static void chooseCoupon(SubPageAct loan, String title) {
        loan.findViewById(R.id.couponTv).performClick();
        SubPageAct coupons = open(loan);
        View list = coupons.findViewById(R.id.list);
        waitFor(() -> findText(list, title) != null);
        // Tapping the row chooses the coupon and finishes the coupon page; close hands its result
        // back.
        row(list, title).performClick();
        assertTrue(coupons.isFinishing());
        close(coupons);
    }

    /** The link a server page shows under the given id, fetched with the session as the web view would. */
    static String link(String url, String id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The app's stored token is sent as AUTH-TOKEN, so the server renders the logged-in user's
        // page.
        c.setRequestProperty("AUTH-TOKEN", PreferenceStore.getString("token"));
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Takes the first anchor whose id is followed directly by href; the assertion prints the
        // page if none matches.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    /** The texts a view draws on its own canvas in a colour that shows. */
    static List<String> drawnTexts(View v) {
        final List<String> out = new ArrayList<>();
        // A 400×400 canvas that records instead of drawing; only the drawText(String, float,
        // float, Paint) overload is caught.
        v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (Color.alpha(paint.getColor()) != 0) out.add(text);
            }
        });
        return out;
    }

    /** The end of the last arc the ring draws and the centre of its last circle: {x, y, x, y}. */
    static float[] ringEnd(View ring) {
        final float[] out = new float[4];
        ring.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF r, float start, float sweep, boolean useCenter, Paint paint) {
                // Angles are in degrees and the point lies on the ellipse bounded by r; each later
                // arc overwrites it, so the last one counts. For example, start -90 with sweep 90
                // ends at 0°, the right edge.
                double a = Math.toRadians(start + sweep);
                out[0] = (float) (r.centerX() + r.width() / 2 * Math.cos(a));
                out[1] = (float) (r.centerY() + r.height() / 2 * Math.sin(a));
            }

            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                // Likewise only the last circle drawn is kept.
                out[2] = x;
                out[3] = y;
            }
        });
        return out;
    }

    /** Taps the view under root and returns the page it opened. */
    static Intent pageOpenedBy(View root, int id) {
        root.findViewById(id).performClick();
        settle();
        // The application's queue is read, so a page started from a dialog or any activity is
        // found; the intent is taken off the queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }

    /** The list row that shows the text. */
    static View row(View list, String text) {
        View row = findText(list, text);
        assertNotNull(text + " not in " + texts(list), row);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    static void click(View root, String text) {
        TextView v = findText(root, text);
        // The failure message lists the texts that are present.
        assertNotNull(text + " not in " + texts(root), v);
        v.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
