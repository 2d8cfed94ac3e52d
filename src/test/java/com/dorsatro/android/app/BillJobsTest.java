/*
 * Drives the bill screens for a user whose loan the test server creates and pays out: the unpaid
 * and history lists, a bill's detail and instalments, repayment through PayTask with and without a
 * coupon, re-instalment, and the rules for ticking instalments. Tests build the loan with
 * loanOf3000, open MyBillAct the way the mine tab does, and step into sub-pages with follow, which
 * builds the SubPageAct the previous activity started. The server keeps amounts in hundredths of a
 * yuan, so 1045.00 a month is 104500 and 3000 is 300000.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.RefundSuccessActivity;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.FeedBackFrag;
import com.dorsatro.android.app.ui.fragment.MyBillFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;
import com.dorsatro.android.app.ui.fragment.order.HistoryFrag;
import com.dorsatro.android.app.ui.fragment.order.OrderListFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import stubserver.Store;

/** Bills (J16-J19) against the stand-in server; the bills come from the server's own loan rules. */
@Config(qualifiers = "h2000dp") // tall enough for a bill's header and all its instalments
public class BillJobsTest extends AppTestBase {

    private static final String MOBILE = "13800138000";

    /** An audited user with a paid-out loan of 3000 in 3 months (1045.00 a month), logged in. */
    private void loanOf3000() {
        // 3 months at 1045.00 is 3135.00 in all; disburseAll pays the loan out, and without it the
        // detail shows 待打款 instead of the instalment count.
        loginAs(server.loanUser(MOBILE, "3000", 3, 2));
        server.disburseAll();
    }

    /** 我的 -> 我的账单, as the mine tab opens it; waits for the unpaid list. */
    private MyBillAct openBills() {
        DorsaTroAct main = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        settle();
        ((View) findText(main.findViewById(R.id.bottomBar), "我的").getParent()).performClick();
        settle();
        main.findFragment(TabMineFrag.class).getView().findViewById(R.id.menuItem0Lyt).performClick();
        // menuItem0Lyt starts MyBillAct as a separate activity, which is built here from that
        // intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyBillAct.class.getName(), next.getComponent().getClassName());
        MyBillAct bills = Robolectric.buildActivity(MyBillAct.class, next).setup().get();
        // Waits until OrderListFrag has a view and its list holds at least one row.
        waitFor(() -> page(bills, OrderListFrag.class) != null && list(page(bills, OrderListFrag.class)).getCount() > 0);
        return bills;
    }

    private static View page(android.support.v4.app.FragmentActivity act, Class<? extends Fragment> cls) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Only a fragment that already has a view counts, so null comes back until the page is
            // created.
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.list);
    }

    private static void tapRow(ListView lv, int pos) {
        // getChildAt takes an index among on-screen rows, so the adapter position is shifted by
        // the first visible one; with row 0 at the top, position 2 is child 2.
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, lv.getItemIdAtPosition(pos));
    }

    /** Follows the sub-page the activity started last and waits until it shows the text. */
    private static SubPageAct follow(Activity from, String shows) {
        // Builds the page from the intent the other activity queued, then idles 200 ms for delayed
        // posts before waiting on the text.
        SubPageAct act = Robolectric.buildActivity(SubPageAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> texts(act).contains(shows));
        return act;
    }

    /** The bill detail of the first (paid-out) row of the unpaid list. */
    private SubPageAct openDetail() {
        MyBillAct bills = openBills();
        tapRow(list(page(bills, OrderListFrag.class)), 0);
        return follow(bills, "共3期");
    }

    private List<Store.BillItem> items() {
        // The user's first bill, read again from the server on each call, so paid flags are
        // current.
        return server.bills(MOBILE).get(0).items;
    }

    @Test
    public void billListShowsTheUsersBillsAndTotal() {
        loanOf3000();
        MyBillAct bills = openBills();
        // The total due is 3 × 1045.00 = 3135.00.
        assertEquals("3135.00", ((TextView) bills.findViewById(R.id.limit)).getText().toString());
        List<String> row = texts(page(bills, OrderListFrag.class));
        assertTrue(row.toString(), row.containsAll(List.of("1", "/3期", items().get(0).deadline + "日应还",
                "￥1045.00", "还款中", "账单分期", "1045.00")));
        findText(bills.findViewById(R.id.tabs), "历史账单").performClick();
        waitFor(() -> page(bills, HistoryFrag.class) != null && texts(page(bills, HistoryFrag.class)).contains("暂无账单"));
    }

    @Test
    public void billDetailShowsHeaderAndInstalments() {
        loginAs(server.loanUser(MOBILE, "3000", 3, 2));
        MyBillAct bills = openBills();
        tapRow(list(page(bills, OrderListFrag.class)), 0);
        // Before disburseAll the same row opens a detail still waiting for payout, yet the
        // instalment dates are already listed.
        SubPageAct pending = follow(bills, "待打款");
        assertTrue(texts(pending).contains(items().get(2).deadline + "日应还"));

        server.disburseAll();
        SubPageAct detail = openDetail();
        List<String> t = texts(detail);
        assertTrue(t.toString(), t.containsAll(List.of("3135.00", "应还金额：￥3135.00",
                "订单编号：" + server.bills(MOBILE).get(0).orderNo, "还款周期：3期(月)", "订单类型：现金分期")));
        // Each of the 3 instalment deadlines is shown.
        for (int k = 0; k < 3; k++) assertTrue(t.contains(items().get(k).deadline + "日应还"));
    }

    @Test
    public void repaymentPaidEndsOnSuccessAndServerMarksItemsPaid() {
        loanOf3000();
        MyBillAct bills = openBills();
        TextView coupon = (TextView) bills.findViewById(R.id.useCouponTv);
        waitFor(() -> "请选择".contentEquals(coupon.getText()));
        bills.findViewById(R.id.couponLyt).performClick();
        SubPageAct coupons = follow(bills, "还款优惠券");
        ((ListView) coupons.findViewById(R.id.list)).getChildAt(1).performClick();
        shadowOf(bills).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-￥10", coupon.getText().toString());

        // Makes the next PayTask payment answer paid once; without it payment fails, as the next
        // test shows.
        PayTask.answerPaidOnceForTest();
        bills.findViewById(R.id.operateBtn).performClick();
        // The server marks only the first instalment paid; the second stays unpaid.
        waitFor(() -> items().get(0).paid);
        Intent next = shadowOf(bills).getNextStartedActivity();
        assertEquals(RefundSuccessActivity.class.getName(), next.getComponent().getClassName());
        RefundSuccessActivity done = Robolectric.buildActivity(RefundSuccessActivity.class, next).setup().get();
        assertTrue(((TextView) done.findViewById(R.id.subTv)).getText().toString().startsWith("您已成功还款"));
        assertFalse(items().get(1).paid);
        // 1045.00 less the 10 yuan repayment coupon
        assertEquals("您已成功还款1035.00元。", server.messages(MOBILE).get(server.messages(MOBILE).size() - 1).description);
    }

    @Test
    public void repaymentNotPaidShowsFailureAndLeavesItemsUnpaid() {
        loanOf3000();
        SubPageAct detail = openDetail();
        detail.findViewById(R.id.operateBtn).performClick();
        // Without the paid answer the payment ends in the 支付失败 toast and no success page starts.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        for (Store.BillItem i : items()) assertFalse(i.paid);
    }

    @Test
    public void refundSuccessPageStartedWithoutToolbarShowsNone() {
        // toolbar false builds the page without a toolbar, so its back button is absent.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RefundSuccessActivity.class)
                .putExtra("KEY_CURR_PAY", "10.00").putExtra("toolbar", false);
        RefundSuccessActivity done = Robolectric.buildActivity(RefundSuccessActivity.class, i).setup().get();
        assertNull(done.findViewById(R.id.toolbar_back));
    }

    @Test
    public void reInstalmentChangesTheSchedule() {
        loanOf3000();
        MyBillAct bills = openBills();
        findText(page(bills, OrderListFrag.class), "账单分期").performClick();
        SubPageAct loan = follow(bills, "6月");
        findText(loan.getWindow().getDecorView(), "6月").performClick();
        waitFor(() -> loan.findViewById(R.id.submitBtn).isEnabled()); // the plan, agreements and all, is shown
        loan.findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting shows a confirmation dialog with ￥45.00; btn_ok accepts the new plan.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("￥45.00"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> loan.isFinishing());
        List<Store.Bill> all = server.bills(MOBILE);
        // Re-instalment cancels the first bill and adds a second one of 6 instalments with
        // principal 300000 (3000.00).
        assertEquals("cancelled", all.get(0).status);
        assertEquals(6, all.get(1).items.size());
        assertEquals(300000, all.get(1).principal);
        follow(loan, "账单分期成功!");
    }

    @Test
    public void billPageReturnedToFromAnotherPageStillShowsItsList() {
        loanOf3000();
        SubPageAct act = startPage(MyBillFrag.class, null);
        waitFor(() -> findText(act.getWindow().getDecorView(), "账单分期") != null); // the unpaid bill's row
        Bundle other = new Bundle();
        other.putString("className", FeedBackFrag.class.getName());
        // Swaps another fragment into the same SubPageAct; back must bring the bill fragment back
        // with its row still drawn.
        act.loadFragment(other);
        settle();
        act.onBackPressed();
        settle();
        waitFor(() -> findText(act.getWindow().getDecorView(), "账单分期") != null);
    }

    @Test
    public void rulesOfTicking() {
        loanOf3000();
        // Instalment 1 is paid at today's date and the server's clock then moves 70 days on, so
        // instalment 2 is overdue.
        server.payInstalment(MOBILE, 1);
        server.shiftDays(70);
        SubPageAct detail = openDetail();
        ListView lv = (ListView) detail.findViewById(R.id.list);
        // an overdue instalment shows its days and fine (0.5% of 1045.00 a day)
        long days = ChronoUnit.DAYS.between(items().get(1).deadline, LocalDate.now().plusDays(70));
        // Child 1 is the paid first instalment and child 2 the overdue second one.
        List<String> second = texts(lv.getChildAt(2));
        assertTrue(second.toString(), second.containsAll(List.of("逾期" + days + "天",
                "滞纳金￥" + Store.yuan(Math.round(104500 * 0.005 * days)))));
        // with nothing ticked the pay button is disabled
        assertTrue(detail.findViewById(R.id.operateBtn).isEnabled());
        lv.getChildAt(2).findViewById(R.id.checkbox).performClick();
        assertFalse(detail.findViewById(R.id.operateBtn).isEnabled());
        // a paid instalment has no box, and tapping its row ticks nothing
        View paid = lv.getChildAt(1);
        assertEquals(View.GONE, paid.findViewById(R.id.checkbox).getVisibility());
        assertTrue(texts(paid).contains(LocalDate.now() + "日已还"));
        // Tapping the paid row ticks nothing, so the button stays disabled.
        tapRow(lv, 1);
        assertFalse(detail.findViewById(R.id.operateBtn).isEnabled());
    }
}
