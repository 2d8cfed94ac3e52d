/*
 * Installs its own WebChromeClient in the constructor, which forwards load progress to an optional
 * progress bar. The bar is attached later through setProgressbar. Before that, progress events are
 * passed only to the default client.
 */
package com.dorsatro.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorrora.android.uitoolkit.view.SimpleProgressView;

/**
 * WebView that drives a SimpleProgressView with the page load progress; the bar hides at 100.
 */
public class ProgressWebView extends WebView {

    /**
     * May be null; onProgressChanged then skips all bar updates.
     */
    private SimpleProgressView progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressbar != null) {
                    // At 100 the bar is hidden; any lower value shows it again, so a new page load
                    // brings it back.
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                        progressbar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setProgressbar(SimpleProgressView progressbar) {
        this.progressbar = progressbar;
    }
}
