/*
 * WebViewClient that shows a loading dialog while a page loads, if the WebView sits in an Activity
 * and showLoading is true. It syncs cookies for each URL through UrlRouter before the page starts
 * and before navigation, and SchemeRouter decides which URLs the WebView must not load itself.
 */
package com.dorsatro.android.app.ui.fragment.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorsatro.android.app.analytics.SchemeRouter;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.ui.widgets.LoadingDialog;
import com.dorsatro.android.app.util.Logger;

public class LoadingWebViewClient extends WebViewClient {

    protected String pageUrl = "";
    /**
     * Built lazily on the first page start and reused for later pages.
     */
    Dialog loadingDialog;

    /**
     * Set to false to load pages without the dialog.
     */
    public boolean showLoading = true;

    private void ensureLoadingDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(context);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cookies are synced before the base call, as the page starts.
        UrlRouter.syncWebCookies(url);
        super.onPageStarted(view, url, favicon);
        Context context = view.getContext();
        // With a non-Activity context no dialog is created or shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ensureLoadingDialog(activity);
            if (activity != null && !activity.isFinishing() && showLoading) {
                // Exceptions from show() are swallowed, since showing a dialog can throw once its
                // window is gone.
                try {
                    if (loadingDialog != null) loadingDialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // Dismissed only while showing; exceptions are ignored as in onPageStarted.
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logKeyValue("shouldOverrideUrlLoading", url);
        UrlRouter.syncWebCookies(url);
        // Returning true makes the WebView skip loading the URL itself; false lets it load
        // normally.
        return SchemeRouter.route(view.getContext(), url);
    }

    @Override public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
