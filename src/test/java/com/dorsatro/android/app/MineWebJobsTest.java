package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorsatro.android.app.ui.activity.AliPayActivity;
import com.dorsatro.android.app.ui.activity.DKResultAct;
import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.ui.fragment.MallWebFragment;
import com.dorsatro.android.app.ui.fragment.MsgListFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.TabMallFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthIdentityAct;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.web.WebFragment;
import com.dorsatro.android.app.util.PreferenceStore;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Web pages (J22), mall (J24), deep links and push (J28). */
public class MineWebJobsTest extends AppTestBase {
    static final String MOBILE = "13812345678";

    /** Fetches the page as the WebView would, with the cookies the app set for its URL. */
    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The Cookie header copies CookieManager's value for this URL, so the server sees the same
        // session the WebView would send. The body is decoded as UTF-8.
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page the activity opened last: the fragment class of a sub-page, else the activity class. */
    static String opened(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reports a
        // new start. Null means nothing was started since the last read.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        // Sub-pages name their fragment in the className extra; any other start falls back to the
        // target activity's class.
        String page = next.getStringExtra("className");
        return page != null ? page : next.getComponent().getClassName();
    }

    static WebView webView(Activity act) {
        // The tab and sub-page WebViews in these tests are all found by the id wv.
        return (WebView) act.findViewById(R.id.wv);
    }

    /** A link tapped in the page: the WebView asks its client, as it does for every navigation. */
    static boolean tap(WebView wv, String url) {
        // A true result means the app handled the URL itself instead of letting the WebView load
        // it.
        boolean handled = shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
        settle();
        return handled;
    }

    @Test
    public void termsPageLoadsServerPageWithSessionCookie() throws Exception {
        loginAs(server.newUser(MOBILE));
        DorsaTroAct act = MineJobsTest.launch("我的");
        // The test waits until the stored "terms" value is non-empty before opening settings.
        waitFor(() -> !PreferenceStore.getString("terms").isEmpty());
        act.findViewById(R.id.menuItemSetting).performClick();
        SubPageAct setting = open(act);
        setting.findViewById(R.id.termsBtn).performClick();
        SubPageAct page = open(setting);

        String url = server.baseUrl() + "app/about/sterms";
        WebView wv = webView(page);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // Page start must show a loading dialog, and page finish must dismiss it.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The session reaches the WebView as an AUTH-TOKEN cookie holding the stored token.
        // Fetching the user endpoint with those cookies returns this user's mobile, which shows
        // the server accepts the cookie.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("AUTH-TOKEN=" + PreferenceStore.getString("token")));
        assertTrue(fetch(url).contains("<title>注册协议</title>"));
        assertTrue(fetch(server.baseUrl() + "app/user").contains("\"mobile\":\"" + MOBILE + "\""));
    }

    @Test
    public void mallPageLinksOpenTheScreensTheyName() throws Exception {
        loginAs(server.newUser(MOBILE));
        DorsaTroAct act = MineJobsTest.launch("商城");
        WebView wv = webView(act);
        // The mall tab loads the home page with is_tab=1.
        String home = server.baseUrl() + "v2/home?is_tab=1";
        assertEquals(home, shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().onPageStarted(wv, home, null);
        // The progress text is visible at 40 percent and gone at 100.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 40);
        assertEquals(View.VISIBLE, act.findViewById(R.id.progressTextView).getVisibility());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals(View.GONE, act.findViewById(R.id.progressTextView).getVisibility());
        assertTrue(fetch(home).contains("138****5678"));

        String[][] routes = {
                {"dorsatro://go_loan", LoanFrag.class.getName()},
                {"dorsatro://go_my_bill", MyBillAct.class.getName()},
                {"dorsatro://go_msg", MsgListFrag.class.getName()},
                {"dorsatro://login", LoginFrag.class.getName()},
                {"dorsatro://id_check?need_idnumber=1", AuthIdentityAct.class.getName()},
                {"dorsatro://address_check?reload_url=" + home, AuthAddrFrag.class.getName()},
                {"dorsatro://alipay?pay_req_prarams=x", AliPayActivity.class.getName()},
                {"dorsatro://agency?dk_auth_jump=" + server.baseUrl() + "app/dk/auth&dk_auth_pc_jump="
                        + server.baseUrl() + "app/dk/auth", WebFragment.class.getName()},
                {server.baseUrl() + "app/orders", MallWebFragment.class.getName()},
        };
        for (String[] r : routes) {
            // The link itself is the assertion message, so a failing route names itself.
            assertTrue(r[0], tap(wv, r[0]));
            assertEquals(r[0], r[1], opened(act));
        }
        // pagetab=3 switches to the Mine tab instead of starting a screen.
        assertTrue(tap(wv, "dorsatro://mainpage?pagetab=3"));
        assertFalse(act.findFragment(TabMineFrag.class).isHidden());

        // 我的 -> 我的订单: the orders page in MallWebFragment (no toolbar), whose links route too
        act.findViewById(R.id.menuItemOrder).performClick();
        SubPageAct mall = open(act);
        assertEquals(MallWebFragment.class.getName(), mall.getIntent().getStringExtra("className"));
        assertEquals(server.baseUrl() + "app/orders", shadowOf(webView(mall)).getLastLoadedUrl());
        // With no orders yet, the server page shows its empty-state text.
        assertTrue(fetch(server.baseUrl() + "app/orders").contains("暂无订单"));
        assertTrue(tap(webView(mall), "dorsatro://go_loan"));
        assertEquals(LoanFrag.class.getName(), opened(mall));

        // wv still belongs to the main activity's mall tab, and go_home brings back the homepage
        // fragment.
        assertTrue(tap(wv, "dorsatro://go_home"));
        assertFalse(act.findFragment(TabHomepageFrag.class).isHidden());
    }

    @Test
    public void appClosedWhileTheMallPageStillAsksForResources() throws Exception {
        // No user is logged in here. The test has no assertions and passes if neither the
        // interception on a background thread nor the teardown after it throws.
        ActivityController<DorsaTroAct> screen = Robolectric.buildActivity(DorsaTroAct.class).setup();
        settle();
        WebView wv = webView(screen.get());
        // the WebView asks for a resource on its own thread just before the app closes
        Thread resource = new Thread(() -> shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, server.baseUrl() + "app/orders"));
        resource.start();
        // join() makes the request finish before pause, stop and destroy run.
        resource.join();
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void identityCheckedFromAMallPageWithNoReloadAddressLeavesThePage() {
        loginAs(server.newUser(MOBILE));
        Bundle args = new Bundle();
        args.putString("arg0", server.baseUrl() + "app/orders");
        SubPageAct mall = startPage(MallWebFragment.class, args);
        // The identity-check link comes from a page opened without a reload_url.
        assertTrue(tap(webView(mall), "dorsatro://id_check?need_idnumber=1"));
        AuthIdentityAct identity = open(mall);
        ((EditText) identity.findViewById(R.id.nameEdt)).setText("张三");
        ((EditText) identity.findViewById(R.id.idNumEdt)).setText("110105199003071239");
        identity.findViewById(R.id.submitBtn).performClick();
        waitFor(identity::isFinishing);
        // The identity screen finishes with result code 1009. After it closes, the mall page's
        // last loaded URL must still be the orders URL.
        assertEquals(1009, shadowOf(identity).getResultCode());
        close(identity);
        HomeLoanJobsTest.elapse(100);
        assertEquals(server.baseUrl() + "app/orders", shadowOf(webView(mall)).getLastLoadedUrl());
    }

    @Test
    public void deepLinkAndPushOpenTheirPages() throws Exception {
        String page = server.baseUrl() + "app/activity";
        // The target is URL-encoded into the url parameter so that any query of its own survives
        // as one value.
        Uri link = Uri.parse("dorsatro://openapp?url=" + URLEncoder.encode(page, "UTF-8"));
        DKResultAct dk = Robolectric.buildActivity(DKResultAct.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // DKResultAct finishes at once and starts the main activity. That activity opens a
        // sub-page loading the decoded page.
        assertTrue(dk.isFinishing());
        DorsaTroAct act = open(dk);
        assertEquals(page, shadowOf(webView(open(act))).getLastLoadedUrl());
        DorsaTroAct mall = MineJobsTest.launch("商城");
        String nested = page + "?from=push&id=7";
        // From inside the mall, the same openapp route passes the decoded nested URL, query
        // included, as the arg0 extra.
        assertTrue(tap(webView(mall), "dorsatro://openapp?url=" + URLEncoder.encode(nested, "UTF-8")));
        assertEquals(nested, shadowOf(mall).getNextStartedActivity().getStringExtra("arg0"));

        // A push arrives as the XGPush custom content extra: a JSON object whose jump field names
        // the page to open in a sub-page.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DorsaTroAct.class)
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"jump\":\"" + server.baseUrl() + "app/about/qa\"}");
        DorsaTroAct pushed = Robolectric.buildActivity(DorsaTroAct.class, push).setup().get();
        assertEquals(server.baseUrl() + "app/about/qa", shadowOf(webView(open(pushed))).getLastLoadedUrl());
    }

    @Test
    public void unknownSchemeRouteOpensNothing() {
        DorsaTroAct act = MineJobsTest.launch("商城");
        // An unknown route is still reported as handled, so the WebView does not load it. Yet
        // nothing starts, and the mall tab stays shown.
        assertTrue(tap(webView(act), "dorsatro://no_such_route?x=1"));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.findFragment(TabMallFrag.class).isHidden());

        Bundle args = new Bundle();
        args.putString("arg0", server.baseUrl() + "app/about/qa");
        SubPageAct help = startPage(WebFragment.class, args);
        assertTrue(tap(webView(help), "dorsatro://go_my_bill"));   // the help page's own link
        assertEquals(MyBillAct.class.getName(), opened(help));
        // Inside a WebFragment sub-page the same holds: nothing starts and the page does not
        // finish.
        assertTrue(tap(webView(help), "dorsatro://no_such_route"));
        assertNull(shadowOf(help).getNextStartedActivity());
        assertFalse(help.isFinishing());
    }
}
