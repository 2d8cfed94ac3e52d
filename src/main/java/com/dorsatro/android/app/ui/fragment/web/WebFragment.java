/*
 * Shows the URL from the "arg0" argument in a WebView with JavaScript on, and finishes the host
 * when the URL is empty. Its client adds two things to LoadingWebViewClient: it copies the page
 * title into the toolbar, and it sets result 1002 on the host when a URL contains
 * "goback?refresh=1". Downloads are handed to another app through an ACTION_VIEW intent.
 */
package com.dorsatro.android.app.ui.fragment.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.ui.activity.ToolbarFragmentActivity;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.util.AppUtils;

public class WebFragment extends BaseFrag {
  @BindView(R.id.wv) WebView webView;
  private String url;

  /**
   * Inner class, so it can reach the fragment's host activity and title handling.
   */
  class WebFragmentClient extends LoadingWebViewClient {
    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      WebFragment.this.onPageTitleReceived(view.getTitle());
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean result = super.shouldOverrideUrlLoading(view, url);
      // super runs first, so routing and cookie sync happen whether or not the result code is set.
      // OrderListFrag reloads when it receives 1002.
      if (url.contains("goback?refresh=1") && getActivity() != null) {
        getActivity().setResult(1002);
      }
      return result;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      url = args.getString("arg0");
    }
    // A missing argument and an empty URL are treated alike.
    if (AppUtils.isEmpty(url)) {
      getActivity().finish();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_web;
  }

  @Override protected void initView() {
    super.initView();
    setTitleText("");
    // Cookies are synced before the first loadUrl, since onPageStarted runs only once loading
    // begins.
    UrlRouter.syncWebCookies(url);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebFragmentClient());
    webView.loadUrl(url);
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download URL is opened with ACTION_VIEW instead of being downloaded in the WebView.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        WebFragment.this.getActivity().startActivity(intent);
      }
    });
  }

  public void onPageTitleReceived(String title) {
    if (getActivity() == null) {
      return;
    }
    if (getActivity() instanceof ToolbarFragmentActivity) {
      if (AppUtils.isNotEmptyObject(title) && !URLUtil.isHttpUrl(title) && !URLUtil.isHttpsUrl(title) && !title.contains("www") && !title.contains("http") && !title.contains("html") && !title.contains("com") && !title.contains("<")) {
        ((ToolbarFragmentActivity) getActivity()).setToolbarTitle(title);
      }
    }
  }
}
