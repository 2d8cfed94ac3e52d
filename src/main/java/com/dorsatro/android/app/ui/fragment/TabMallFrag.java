/*
 * Shows the mall tab as a web page in a ProgressWebView, with a back arrow that walks the page
 * history. initView sets up the web settings, the click handler and the WebViewClient, then loads
 * the home URL. loadUrl is the single entry for loading, and a non-empty stored "mall" preference
 * replaces whatever URL it is given. The page is loaded again from onVisible when the static
 * needsReload flag is set, and from onSetup on refresh. The client syncs cookies at each page
 * start and passes link clicks to UrlRouter. It refreshes the back arrow on resource requests and
 * blanks the page on a load error.
 */
package com.dorsatro.android.app.ui.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.config.WebCookieSync;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;
import com.dorsatro.android.app.view.ProgressWebView;
import com.lorrora.android.uitoolkit.view.SimpleProgressView;

public class TabMallFrag extends BackExitFrag {
    protected WebSettings webSettings;
    @BindView(R.id.wv)
    ProgressWebView mWebView;
    @BindView(R.id.progressTextView)
    SimpleProgressView progressTextView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.toolbar_back)
    ImageView backImage;
    /**
     * Built once when the fragment is created, so a later change to UrlConfig.baseUrl does not
     * reach an existing fragment.
     */
    private String homeUrl = UrlConfig.baseUrl + "v2/home?is_tab=1";
    /**
     * Static, so any code can set it to force the next onVisible to load the home URL again. It is
     * cleared after each load.
     */
    public static boolean needsReload = false; //是否需要重新加载,true需要重新加载

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_web;
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText(R.string.mall);
        //progressbar color
        progressTextView.setProgressColor(getResources().getColor(R.color.gradient));
        // The web view drives this progress view as pages load.
        mWebView.setProgressbar(progressTextView);
        webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 开启APP CACHE缓存功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }

            }
        });
        // The client is set before the first load so that this first page also goes through the
        // cookie sync in onPageStarted.
        mWebView.setWebViewClient(webViewClient);
        loadUrl(homeUrl);
        // Cleared because a fresh load just ran, so an onVisible right after creation does not
        // load the page twice.
        needsReload = false;
    }

    private void updateBackButton() {
        try {
            // Throws if the fragment is detached and getActivity() returns null. The catch keeps a
            // late callback from crashing; a view destroyed before the post runs is skipped there.
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewReady) return;
                    if (mWebView.canGoBack()) {
                        backImage.setVisibility(View.VISIBLE);
                    } else {
                        backImage.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (needsReload) {
            loadUrl(homeUrl);
            needsReload = false;
        }
    }

    public void loadUrl(String url) {
        // The preference wins over the argument. If it holds a non-empty URL, initView, onVisible
        // and onSetup all load that URL instead of homeUrl. With no value stored, the default ""
        // leaves the argument in use.
        String transMallUrl = PreferenceStore.getStringOrDefault("mall", "");
        if (AppUtils.isNotEmptyObject(transMallUrl)) {
            url = transMallUrl;
        }
        Logger.logLongWarn(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This guards calls made before binding or after the views are released.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // The refresh spinner is stopped at once, because the web view's own progress bar shows
        // the reload.
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setRefreshing(false);
        }
        if (UrlRouter.isNetworkAvailable()) {
            String url = mWebView.getUrl();
            // A page on http or https is reloaded in place. For anything else, such as no page yet
            // or the blank data page left by onReceivedError, the home URL is loaded again.
            if (AppUtils.isNotEmptyObject(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                mWebView.reload();
            } else {
                loadUrl(homeUrl);
            }
        } else {
            Toaster.show(getContext(), R.string.net_remind);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The back key first steps back through the web history, and only leaves the fragment when
        // there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This runs for every resource the page fetches, which makes it a frequent hook to
            // keep the back arrow's visibility in step with the history.
            updateBackButton();
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //同步webView cookie
            WebCookieSync.syncCookies(url);
            // Both cookie syncs run before super, ahead of the page's requests.
            UrlRouter.syncWebCookies(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logLongWarn("shouldOverrideUrlLoading:" + url);
            // Returning true means UrlRouter handled the link and the web view does not load it.
            // Returning false lets the web view load it.
            return UrlRouter.openMallUrl(view.getContext(), url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                if (mWebView != null) {
                    // The error page is replaced with empty HTML. onSetup then treats the page as
                    // not http(s) and loads home on the next refresh.
                    mWebView.loadData("", "text/html", "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
