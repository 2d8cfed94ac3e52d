/*
 * Home screen fragment that loads home data from the API, caches it in homeData and writes parts
 * of it to preferences. It switches the screen between an unaudited guide-page layout and an
 * audited credit-progress layout. Loads start from onSetup (pull-refresh spinner) or reloadData
 * (loading view); both callbacks end in onHomeData, which binds the data and then replays any
 * click queued in pendingAction. The limit button routes by audit state to the loan page, an
 * identity or address auth page, or a delayed credit authorisation whose completion queues a
 * replay of that same click. Results from sub-pages, and the static needRefresh flag, decide when
 * to fetch again.
 */
package com.dorsatro.android.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.model.HomePageEntity;
import com.dorsatro.android.app.api.model.LoanConfigEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.credit.CreditAuthService;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.adapter.LayoutPagerAdapter;
import com.dorsatro.android.app.ui.dialog.AdDialog;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthIdentityFrag;
import com.dorsatro.android.app.ui.widgets.CircleProgressBar;
import com.dorsatro.android.app.ui.widgets.DrawableCenterTextView;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.ui.widgets.WaveLoadingView;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFrag extends BackExitFrag {

    /**
     * Static flag shared across instances; when set, onVisible and onActivityResult reload from the
     * server instead of reusing homeData.
     */
    static public boolean needRefresh;

    /**
     * Replaced with a new adapter each time setupGuidePager runs.
     */
    private LayoutPagerAdapter guideAdapter;

    //<editor-fold desc="Injects">
    @BindView(R.id.help_btn)
    ImageView helpBtn;
    @BindView(R.id.spread_btn)
    ImageView spreadBtn;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.prompt_tv)
    TextView promptTv;
    @BindView(R.id.msg_btn)
    ImageView msgBtn;
    @BindView(R.id.guide_pager)
    ViewPager guidePager;
    @BindView(R.id.limit_btn)
    DrawableCenterTextView limitBtn;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.circle_progress_bar)
    CircleProgressBar circleProgressBar;
    @BindView(R.id.background_view)
    View backgroundView;

    ApiService apiService;
    //</editor-fold>

    HomePageEntity.Data homeData;
    /**
     * Holds 1008 (replay the message button) or 1020 (replay the limit button); 0 means nothing is
     * queued.
     */
    int pendingAction;// 暂缓操作 待登陆之后的操作

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiService is set in onCreate, so it is null before this point.
        apiService = RetrofitManager.getService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_homepage;
    }

    @OnClick({R.id.help_btn, R.id.spread_btn, R.id.msg_btn, R.id.limit_btn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.help_btn:// 帮助
                MobclickAgent.onEvent(getActivity(), "home_help_button"); // 首页-帮助按钮
                // The qa URL is written by bindHomeData, so until some load has stored one this
                // button does nothing.
                String qa = PreferenceStore.getString("qa");
                if (AppUtils.isNotEmptyObject(qa)) {
                    UrlRouter.openUrlFromFragment(this, qa);
                }
                break;
            case R.id.spread_btn:// 推广
                MobclickAgent.onEvent(getActivity(), "home_ad_button"); // 首页-推广按钮
                AdDialog adDialog = new AdDialog(getActivity(), R.style.collect_dialog);
                // The ad data is taken from the last loaded homeData, and the clicked view is cast
                // to ImageView to match spreadBtn's declared type.
                adDialog.showAd(homeData.ad, (ImageView) view);
                break;
            case R.id.msg_btn:
                MobclickAgent.onEvent(getActivity(), "home_mst_button"); // 首页-信息按钮
                if (AppContext.checkLoginOrRedirect(this)) {
                    // 1008 is the request code onActivityResult checks to queue a replay of this
                    // click after the return.
                    SubPageAct.startByClassNameForResult(this, MsgListFrag.class.getName(), 1008);
                }
                break;
            case R.id.limit_btn:// 申请
                MobclickAgent.onEvent(getActivity(), "home_button"); // 首页-额度条按钮
                // Taps are ignored during a pull refresh, so the decision below is not made on
                // homeData that the running load is about to replace.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    break;
                }
                // With no home data loaded yet, the tap does nothing beyond the login check.
                if (AppContext.checkLoginOrRedirect(this) && homeData != null) {
                    if (homeData.isAudit()) {// 已触发授信
                        SubPageAct.startByClassName(this, LoanFrag.class.getName());
                        MobclickAgent.onEvent(getActivity(), "cash_loan"); // 现金贷-申请借款按钮
                        JSONObject data = new JSONObject();
                        // A JSONException is only logged; the tracking event below is still sent
                        // with whatever was put.
                        try {
                            data.put("audit_limit", homeData.audit_limit);
                            data.put("audit_can", homeData.audit_can);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SensorsTracker.trackWithProperties("click_loan_cash", data);
                    } else {
                        MobclickAgent.onEvent(getActivity(), "cash_auth"); // 现金贷-认证按钮
                        SensorsTracker.trackTimerEnd("click_loan_cash");
                        // needAuth is checked before needAddr, so the address page opens only when
                        // needAuth is false.
                        if (homeData.needAuth()) {// 授信
                            if (homeData.needIDCard()) {// 要提交身份证
                                SubPageAct.startByClassName(this, AuthIdentityFrag.class.getName());
                            } else {
                                if (AppUtils.isNotEmptyObject(homeData.params)
                                        && AppUtils.isNotEmptyObject(homeData.app_id)
                                        && AppUtils.isNotEmptyObject(homeData.sign)) {// 不要提交身份证，直接授信
                                    Toaster.show(getActivity(), R.string.toast_auth);
                                    // The runnable reads params, app_id and sign from homeData
                                    // when it runs 100 ms later, not the values checked here.
                                    view.postDelayed(new DelayedAuthRunnable(this), 100);
                                } else {
                                    Toaster.show(getActivity(), R.string.toast_fatal_error);
                                }
                            }
                        } else if (homeData.needAddr()) {// 地址授信
                            SubPageAct.startByClassName(this, AuthAddrFrag.class.getName());
                        } else {
                            Toaster.show(getActivity(), R.string.toast_fatal_error);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.home_page);
        // 初始化引导页
        setupGuidePager();
        // Same prompt text and highlight as the unaudited branch of bindHomeData, so the button
        // looks the same before any data arrives.
        limitBtn.setText(AppUtils.highlight(getString(R.string.no_limit_prompt), 0xffff7f00, 0xff1bd7bc));

        // The home page supports pull refresh but never loads further pages.
        mSwipeRefreshLayout.setLoadMore(false);
    }

    private void setupGuidePager() {
        // With a limit of 3 and three pages, every guide page stays attached once created.
        guidePager.setOffscreenPageLimit(3);
        List<Integer> images = new ArrayList<>();
        images.add(R.layout.guide_1);
        images.add(R.layout.guide_2);
        images.add(R.layout.guide_3);
        guideAdapter = new LayoutPagerAdapter(images, getActivity());
        guidePager.setAdapter(guideAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Cached data is rebound without a request unless needRefresh was set; otherwise the
        // refresh is posted to the layout's queue instead of running here.
        if (homeData != null && !needRefresh) {
            bindHomeData(homeData);
        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.post(new RefreshRunnable(this));
            }
        }
    }

    @Override
    protected void onSetup() {
        // The fragment is passed twice: as the base fragment the callback base class takes, and as
        // the target whose onHomeData receives the result.
        apiService.getHomePage().enqueue(new HomeDataCallback(this, this));
    }

    private void bindHomeData(HomePageEntity.Data data) {
        PreferenceStore.putString("userName", data.user_name);
        PreferenceStore.putBoolean("is_setpaypwd", data.isSetPayPwd());
        PreferenceStore.putString("qa", data.qa);
        // 是否需要更新地区版本
        boolean needUpdateArea = !PreferenceStore.getStringOrDefault("area_version", "").equals(data.addr_v);
        PreferenceStore.putBoolean("need_update_area", needUpdateArea);
        if (data.isAudit()) {
            // The audited layout drops the guide pages from the pager and shows the progress bar,
            // background, prompt and wave views.
            guidePager.removeAllViews();
            backgroundView.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.VISIBLE);

            promptTv.setVisibility(View.VISIBLE);
            limitBtn.setText(R.string.loan_apply);
            mainLayout.setBackgroundResource(R.drawable.bg_main);
            try {
                // Both strings are parsed as floats, e.g. audit_limit "5000" and audit_can "3000"
                // give a bar of 3000 out of 5000; a non-numeric value is logged and leaves the
                // remaining bar values as they were, while the other views are already switched.
                circleProgressBar.setMaxValue(Float.valueOf(data.audit_limit));
                circleProgressBar.setProgress(Float.valueOf(data.audit_can));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            WaveLoadingView waveLoadingView = (WaveLoadingView) rootView.findViewById(R.id.wave_loading);
            waveLoadingView.setVisibility(View.VISIBLE);

            limitBtn.setBackgroundResource(R.drawable.sel_btn_oval);
            limitBtn.setTextColor(Color.WHITE);
        } else {// 未授信
            WaveLoadingView waveLoadingView = (WaveLoadingView) rootView.findViewById(R.id.wave_loading);
            waveLoadingView.setVisibility(View.GONE);

            limitBtn.setBackgroundResource(R.drawable.sel_btn_square);
            limitBtn.setText(AppUtils.highlight(getString(R.string.no_limit_prompt), 0xffff7f00, 0xff1bd7bc));

            backgroundView.setVisibility(View.GONE);
            circleProgressBar.setVisibility(View.GONE);

            promptTv.setVisibility(View.GONE);

            // Rebuilding the adapter restores the guide pages that an earlier audited bind removed
            // from the pager.
            setupGuidePager();
        }
        spreadBtn.setVisibility(data.isShowAd() ? View.VISIBLE : View.GONE);
    }

    /**
     * performClick goes through the bound click listener, so the replayed tap passes the same
     * checks as a real one against the freshly bound homeData; codes other than 1008 and 1020 do
     * nothing.
     */
    final void handlePendingAction() {
        switch (pendingAction) {
            case 1008:
                msgBtn.performClick();
                break;
            case 1020:
                limitBtn.performClick();
                break;
        }
        // Cleared in every case, so each queued action replays at most once.
        pendingAction = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of these result codes, or a set needRefresh, triggers an immediate reload with the
        // spinner shown.
        if (resultCode == 1002 || resultCode == 1013 || resultCode == 1003 || resultCode == 1020
                || resultCode == 1021 || needRefresh) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onSetup();
            // 需要刷新个人中心
            MineFrag.forceReload = true;
            // A login that returned to request 1008 queues the message-button replay, which
            // handlePendingAction runs once this reload's data arrives; otherwise result 1013
            // opens the login page.
            if (AppContext.isLoggedIn() && requestCode == 1008) {// 消息页-登录之后打开消息页
                pendingAction = 1008;
            } else if (resultCode == 1013) {// 登录
                SubPageAct.startByClassName(this, LoginFrag.class.getName());
            }
        } else if (resultCode == 1014) {
            needRefresh = true;
            if (data != null) {
                LoanConfigEntity.Data configData = (LoanConfigEntity.Data) data.getSerializableExtra("entity");
                if (configData != null) {
                    // Same routing as the limit button: need_idnumber equal to 1 opens identity
                    // auth; otherwise all three credit parameters are required. A missing intent
                    // or entity does nothing.
                    if (configData.need_idnumber == 1) {// 要提交身份证
                        SubPageAct.startByClassName(this, AuthIdentityFrag.class.getName());
                    } else {
                        if (AppUtils.isNotEmptyObject(configData.params) && AppUtils.isNotEmptyObject(configData.app_id) && AppUtils.isNotEmptyObject(configData.sign)) {// 不要提交身份证，直接授信
                            doCreditAuthRequest(configData.params, configData.app_id, configData.sign);
                        } else {
                            Toaster.show(getActivity(), "缺少参数");
                        }
                    }
                }
            }
        }
    }

    public void doCreditAuthRequest(String params, String appId, String sign) {
        // Passed as the business-parameter map and left empty.
        HashMap<String, String> mParams = new HashMap<>();           //业务参数
        try {
            CreditAuthService.authorize(getActivity(), appId, params, sign, mParams, new CreditAuthCallback(this));
        } catch (Exception exp) {
            Logger.logLongWarn("DemoPresenterImpl.doCreditAuthRequest.exception=" + exp.toString());
        }
    }

    /**
     * Shows the loading indicator, then fetches the home data again (the same endpoint as
     * onSetup).
     */
    final void reloadData() {
        showLoading();
        // ReloadCallback hides the loading view in onStart and sends the data to onHomeData.
        apiService.getHomePage().enqueue(new ReloadCallback(this));
    }

    /** 显示刷新圈，再加载首页数据 */
    static class RefreshRunnable implements Runnable {
        private final HomepageFrag frag;

        RefreshRunnable(HomepageFrag frag) {
            this.frag = frag;
        }

        @Override
        public void run() {
            // Null-checked because the posted runnable may run after the refresh layout is gone.
            if (frag.mSwipeRefreshLayout != null) {
                frag.mSwipeRefreshLayout.setRefreshing(true);
            }
            frag.onSetup();
        }
    }

    /** 延时启动信用授权，参数取当时的 homeData */
    static class DelayedAuthRunnable implements Runnable {
        private final HomepageFrag frag;

        DelayedAuthRunnable(HomepageFrag frag) {
            this.frag = frag;
        }

        @Override
        public void run() {
            // homeData is non-null here because the posting branch required it, and onHomeData
            // only ever assigns non-null data.
            frag.doCreditAuthRequest(frag.homeData.params, frag.homeData.app_id, frag.homeData.sign);
        }
    }

    /** 首页数据的回调（frag 用于登录失效时回到登录页） */
    static class HomeDataCallback extends ApiCallback<HomePageEntity> {
        private final HomepageFrag frag;

        HomeDataCallback(BaseFrag fragment, HomepageFrag frag) {
            super(fragment);
            this.frag = frag;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Stops the spinner set by RefreshRunnable or onActivityResult, but only while the
            // fragment's view is ready.
            if (frag.isViewReady && frag.mSwipeRefreshLayout != null) {
                frag.mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onData(HomePageEntity entity) {
            frag.onHomeData(entity);
        }
    }

    /** reloadData 的回调 */
    static class ReloadCallback extends ApiCallback<HomePageEntity> {
        private final HomepageFrag frag;

        ReloadCallback(HomepageFrag frag) {
            this.frag = frag;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Undoes the showLoading call from reloadData.
            frag.hideLoading();
        }

        @Override
        public void onData(HomePageEntity entity) {
            frag.onHomeData(entity);
        }
    }

    /**
     * 200 时保存并显示首页数据，再重放暂缓的点击；否则提示服务端消息
     */
    final void onHomeData(HomePageEntity entity) {
        // A 200 clears needRefresh even when data is null, but only non-null data replaces
        // homeData and replays the queued action.
        if (entity.getCode() == 200) {
            needRefresh = false;
            if (entity.getData() != null) {
                homeData = entity.getData();
                bindHomeData(homeData);
                // Runs after binding so the replayed tap sees the new data; e.g. after credit
                // authorisation, 1020 clicks the limit button, which opens LoanFrag once isAudit
                // is true.
                handlePendingAction();
            }
        } else {
            // On failure needRefresh keeps its value, so if it was set the next onVisible loads
            // again.
            Toaster.show(getActivity(), entity.getMessage());
        }
    }

    /** 信用授权完成后重新加载首页数据，并重放“申请”点击 */
    static class CreditAuthCallback implements ICreditListener {
        private final HomepageFrag frag;

        CreditAuthCallback(HomepageFrag frag) {
            this.frag = frag;
        }

        @Override
        public void onComplete(Bundle bundle) {
            // Set before reloadData so that reload's onHomeData replays the limit click.
            frag.pendingAction = 1020;
            frag.reloadData();
        }

        @Override
        public void onError(Bundle bundle) {
            // Errors and cancellation only show a toast; nothing is reloaded and no action is
            // queued.
            Toaster.show(frag.getActivity(), "授权错误");
        }

        @Override
        public void onCancel() {
            Toaster.show(frag.getActivity(), "授权失败");
        }
    }
}
