/*
 * Shows a web page inside a fragment. onCreate reads the start URL from the "arg0" argument,
 * initView configures the WebView and its client, and onPostActivityCreated loads the URL. The
 * client syncs cookies at each page start, sets the title from the finished page, and sends
 * custom-scheme links to SchemeRouter while loading http(s) links in the same view. Results from
 * other screens arrive in onActivityResult, which chooses by request and result code whether to
 * report a payment result, load a returned URL, open an address screen or reload. A Handler defers
 * URL loads until the web view is bound. When needReload is set, onResume reports a stored result
 * to a server and tells the page's script whether it succeeded.
 */
package com.dorsatro.android.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.codec.Base64;
import com.dorsatro.android.app.analytics.SchemeRouter;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.config.WebCookieSync;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;
import com.dorsatro.android.app.view.ProgressWebView;
import com.lorrora.android.uitoolkit.view.SimpleProgressView;

import java.nio.charset.Charset;

public class MallWebFragment extends BaseRefreshFrag{
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.wv)
    ProgressWebView mWebView;
    @BindView(R.id.progressTextView)
    SimpleProgressView progressTextView;
    /**
     * Start URL, read once in onCreate and loaded in onPostActivityCreated.
     */
    private String mallUrl;
    private String lastUrl;

    /**
     * When true, the next onResume reports the stored result and clears the flag, so the report
     * runs once per setting.
     */
    public boolean needReload;
    /**
     * Captured in initView; null before the view is set up.
     */
    protected WebSettings webSettings;

    @OnClick({R.id.backBtn, R.id.closeBtn})
    public void onBtnClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.closeBtn:
                getActivity().finish();
                break;
            // Back steps through web history first and finishes the activity only when there is
            // none. Close always finishes.
            case R.id.backBtn:
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    getActivity().finish();
                }
                break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_web;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            mallUrl = bundle.getString("arg0");
        }
        Logger.logLongWarn("mall url:" + mallUrl);
        // finish() does not stop the lifecycle here. The later loadUrl call skips a null or empty
        // URL, so nothing is loaded.
        if (AppUtils.isEmpty(mallUrl)){
            getActivity().finish();
        }
    }
    @Override
    protected void initView() {
        super.initView();
        progressTextView.setProgressColor(getResources().getColor(R.color.gradient));
        // Hands the progress view to the web view so it can show load progress.
        mWebView.setProgressbar(progressTextView);
        webSettings = mWebView.getSettings();
        /* 如果访问的页面中有Javascropt，则webview必须设置支持Javascript */
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheEnabled(false);
        //设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cookies for the URL are pushed before the page's requests go out.
                recordPageStart(url);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title passes through updateTitle's filter, so URL-like titles never
                // replace the header.
                updateTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logLongWarn("shouldOverrideUrlLoading:"+url);
                boolean result = true;
                // Set on every link, including ones that end up dropped.
                TabHomepageFrag.needsRefresh = true;
                if (SchemeRouter.isSchemeUrl(url)){
                    result = SchemeRouter.route(context, url);
                }else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)){
                    lastUrl = url;
                    if (mWebView != null){
                        mWebView.loadUrl(url);
                    }
                }
                return result;
            }

            /**
             * 加载错误的时候会回调，在其中可做错误处理，比如再请求加载一次，或者提示404的错误页面
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mWebView != null){
                    // Replaces the failed page with an empty HTML document, so the WebView's
                    // default error page is not shown.
                    mWebView.loadData("", "text/html", "UTF-8");
                }
                Logger.logLongWarn("onReceivedError"+errorCode);
            }
        });
        // Pull-to-refresh is turned off for this screen; reloads come only from code paths such as
        // onSetup.
        mSwipeRefreshLayout.setEnabled(false);
    }
    @Override
    protected void onPostActivityCreated() {
        super.onPostActivityCreated();
        // Loading here runs after the views are bound, which the null check in loadUrl relies on.
        loadUrl(mallUrl);
    }

    public void loadUrl(String url){
        // TextUtils.isEmpty covers null, so a missing reload_url from any caller is a no-op.
        if (!TextUtils.isEmpty(url) && mWebView != null){
            mWebView.loadUrl(url);

        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        if (mSwipeRefreshLayout != null){
            //取消刷新
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // reloadPage dereferences mWebView without a check, so it must run while the views are
        // bound.
        reloadPage();
    }

    private void reloadPage(){
        mWebView.reload();
    }


    private void recordPageStart(String url){
        // Both helpers receive the URL before the page loads.
        WebCookieSync.syncCookies(url);
        UrlRouter.syncWebCookies(url);
    }

    public void updateTitle(String title){
        // A title is shown only when it is non-empty and does not look like a URL or markup. For
        // example, "index.html" is rejected because it contains "html", and any title with "<" is
        // rejected.
        if (titleTv != null && AppUtils.isNotEmptyObject(title) &&
                (!(URLUtil.isHttpUrl(title) || URLUtil.isHttpsUrl(title) || title.contains("www")
                        || title.contains("http") || title.contains("html")  || title.contains("com")
                        || title.contains("<")))){
            titleTv.setText(title);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logLongWarn("onActivityResult"+requestCode);
        // Request code 400 is taken only when data is present. With null data, the request falls
        // through to the result-code branches below.
        if (requestCode == 400 && data != null){//支付宝回调
            String reload_url = data.getStringExtra("KEY_RELOAD_URL");
            Logger.logLongWarn("pay-reload_url "+ reload_url);
            if (resultCode == 200 && data != null){
                String alipayCallbackUrl = data.getStringExtra("KEY_ALIPAY_CALLBACK");
                String resultInfo = data.getStringExtra("KEY_RESULT_INFO");
                Logger.logLongWarn("pay-resultInfo "+ resultInfo);

                if (AppUtils.isNotEmptyObject(alipayCallbackUrl)){
                    reportPayResult(alipayCallbackUrl,resultInfo);
                }
            }
            // Runs whether or not the payment result was 200, so the page is reloaded even after a
            // failed payment.
            if (AppUtils.isNotEmptyObject(reload_url)){
                loadUrl(reload_url);
            }

        }else if (resultCode == 1003 || resultCode == 1002){
            //重新加载页面
            if (data != null){
                String reload_url = data.getStringExtra("reload_url");
                if (AppUtils.isNotEmptyObject(reload_url)){
                    loadUrl(reload_url);
                    return;
                }
            }
            reloadPage();
        }else if (resultCode == 1011){
            if (data != null){
                String reload_url = data.getStringExtra("reload_url");
                if (AppUtils.isNotEmptyObject(reload_url)){
                    Logger.logLongWarn("onActivityResult reload_url:" + reload_url);
                    Message m = handler.obtainMessage();
                    m.obj = reload_url;
                    m.what = 1;
                    // Posting lets the load run after this callback returns. The handler keeps
                    // retrying while the web view is not yet bound.
                    handler.sendMessageDelayed(m, 10);
                    return;
                }
            }
            reloadPage();
        }else if (resultCode == 1009){
            if (data != null){
                String reload_url = data.getStringExtra("reload_url");
                String need_addr = data.getStringExtra("need_addr");
                if ("1".equals(need_addr)){
                    Bundle bundle = new Bundle();
                    bundle.putString("reload_url",reload_url);
                    bundle.putString("className",AuthAddrFrag.class.getName());
                    SubPageAct.startFromFragment(this,bundle);

                }else{
                    Message m = handler.obtainMessage();
                    m.obj = reload_url;
                    m.what = 1;
                    handler.sendMessageDelayed(m, 10);
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Uses the looper of the thread that constructs the fragment. Only msg.obj is read; what is
     * copied but never checked.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWebView != null){
                Logger.logLongWarn("handleMessage reload_url" + msg.obj);
                loadUrl((String) msg.obj);
            }else if (getActivity() != null) {
                // view not bound yet, retry shortly
                Message m = new Message();
                m.what = msg.what;
                m.obj = msg.obj;
                sendMessageDelayed(m, 10);
                Logger.logLongWarn("handleMessage-sendMessageDelayed");
            }else{
                Logger.logLongWarn("handleMessage-null");
            }

        }
    };

    /**
     * Runs only when both values are non-empty, and the response is ignored. The result goes out
     * as UTF-8, Base64-encoded, then Uri.encode-escaped so characters such as '+', '/' and '='
     * survive in the query. The url must not already carry a query string, because "?origin=" is
     * appended as is.
     */
    protected void reportPayResult(String url, String result){
        if (AppUtils.isNotEmptyObject(url) && AppUtils.isNotEmptyObject(result)){
            String params = Base64.encode(result.getBytes(Charset.forName("utf-8")));
            RetrofitManager.getService().fetchUrl(url + "?origin=" + Uri.encode(params)).enqueue(new ApiCallback<BaseEntity>() {
                @Override
                public void onData(BaseEntity entity) {
                }
            });
        }
    }

    /**
     * Set from the agency preference in onResume; stays empty until then.
     */
    String reloadUrl = "";
    protected void notifyDkResult(String return_url, String params) {
        if (AppUtils.isNotEmptyObject(return_url) && AppUtils.isNotEmptyObject(params)) {
            Logger.logLongWarn("return_url " + return_url);
            // The loading indicator is shown only when a request will actually be sent.
            showLoading();
            String origin = Base64.encode(params.getBytes(Charset.forName("utf-8")));
            RetrofitManager.getService().fetchUrl(return_url + "?origin=" + Uri.encode(origin)).enqueue(new ApiCallback<BaseEntity>() {
                @Override
                public void onData(BaseEntity entity) {
                    Logger.logLongWarn("noticeDKResult" + entity.getCode() + entity.getMessage());
                    if (entity.getCode() == 200) {
                        // The server's verdict goes to the page as 1 for code 200 and 0 for
                        // anything else.
                        mWebView.loadUrl("javascript:_vm.appMethods(1)");
                    } else {
                        mWebView.loadUrl("javascript:_vm.appMethods(0)");
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    hideLoading();
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            String agency = PreferenceStore.getString("agency");
            String return_url = "";
            try {
                // A null agency makes Uri.parse throw NullPointerException. That exception is
                // caught and leaves return_url empty, so notifyDkResult sends nothing.
                Uri uri = Uri.parse(agency);
                return_url = uri.getQueryParameter("dk_return_url");
                reloadUrl = uri.getQueryParameter("reload_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared before the request is sent, so a failed report is not retried on the next
            // resume.
            needReload = false;

            String params = PreferenceStore.getString("dk_return_param");
            notifyDkResult(return_url, params);
        }

    }
    @Override
    public boolean onBackPressedSupport() {
        boolean result = false;
        if (mWebView.canGoBack()){
            mWebView.goBack();
            result = true;
        }else{
            result = super.onBackPressedSupport();
        }
        return result;
    }
}
