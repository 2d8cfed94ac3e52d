/*
 * Shows the app's home tab: it loads the home page data from the server, stores parts of it in
 * preferences, and switches the screen between a three-page guide and an audit view with a
 * progress ring. Loading starts from onVisible or after an activity result and runs through
 * onSetup to bindHomeData, then to handlePendingAction, which replays a click recorded in
 * pendingAction. The limit button sends the user, by the loaded homeData, to the loan page, the
 * identity check, credit authorization or the address page. Credit authorization ends in
 * checkAuthResult, which reloads the data and replays the limit click. The static needsRefresh
 * flag forces a reload on the next visit.
 */
package com.dorsatro.android.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.LongPressMenus;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.HomePageEntity;
import com.dorsatro.android.app.api.model.LoanConfigEntity;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.credit.CreditAuthService;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.adapter.LayoutPagerAdapter;
import com.dorsatro.android.app.ui.dialog.AdDialog;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthFailFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthIdentityAct;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.widgets.CircleProgressBar;
import com.dorsatro.android.app.ui.widgets.DrawableCenterTextView;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.ui.widgets.WaveLoadingView;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited mSwipeRefreshLayout, rootView, isViewReady and loading helpers from
 * BackExitFrag.
 */
public class TabHomepageFrag extends BackExitFrag {

    /**
     * Static, so it is shared by every instance and outlives the fragment; it is set when result
     * code 1014 comes back and cleared only after a load returns code 200.
     */
    public static boolean needsRefresh;

    @BindView(R.id.helpBtn)
    ImageView helpBtn;
    @BindView(R.id.spreadBtn)
    ImageView spreadBtn;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.labelTv)
    TextView promptTv;
    @BindView(R.id.msgBtn)
    ImageView msgBtn;
    @BindView(R.id.guidePager)
    ViewPager guidePager;
    @BindView(R.id.limitBtn)
    DrawableCenterTextView limitBtn;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.circleProgressBar)
    CircleProgressBar circleProgressBar;
    @BindView(R.id.backgroundView)
    View backgroundView;

    // request code of the click to replay once the home data has been reloaded
    private int pendingAction;

    /**
     * Replaced by a new adapter on each setupGuidePager call.
     */
    private LayoutPagerAdapter guideAdapter;

    /**
     * Last data that loaded with code 200. While it is null, onVisible keeps loading and the limit
     * button does nothing.
     */
    private HomePageEntity.Data homeData;

    /**
     * Dispatches the four bound buttons by view id; handlePendingAction also reaches this method
     * through performClick.
     */
    @OnClick({R.id.helpBtn, R.id.spreadBtn, R.id.msgBtn, R.id.limitBtn})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.msgBtn:
                AppContext.refresh();
                if (AppContext.checkLoginOrRedirect(this)) {
                    // Request code 1008 lets onActivityResult queue a replay of the message button
                    // once the data reloads.
                    SubPageAct.startByClassNameForResult(this, MsgListFrag.class.getName(), 1008);
                }
                break;
            case R.id.helpBtn:
                // The qa value is written by bindHomeData, so no help page opens before the first
                // successful load.
                String helpUrl = PreferenceStore.getString("qa");
                if (AppUtils.isNotEmptyObject(helpUrl)) {
                    UrlRouter.openUrlFromFragment(this, helpUrl);
                }
                break;
            case R.id.spreadBtn:
                new AdDialog(getActivity(), R.style.CustomAdDialog).showAd(homeData.ad, (ImageView) v);
                break;
            case R.id.limitBtn:
                // Ignores taps while the refresh layout reports loading, so the routing below
                // never runs on data that is about to be replaced.
                if ((mSwipeRefreshLayout != null && mSwipeRefreshLayout.isLoading())) {
                    return;
                }
                AppContext.refresh();
                if (AppContext.checkLoginOrRedirect(this) && (homeData != null)) {
                    // In audit state the button opens the loan page and records the audit amounts
                    // with the click event.
                    if (homeData.isAudit()) {
                        SubPageAct.startByClassName(TabHomepageFrag.this, LoanFrag.class.getName());
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("audit_limit", homeData.audit_limit);
                            properties.put("audit_can", homeData.audit_can);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SensorsTracker.trackWithProperties("click_loan_cash", properties);
                    } else {
                        // Outside audit state the user is sent to the first missing step: identity
                        // check, then credit authorization if the server sent params, app_id and
                        // sign, then the address page.
                        SensorsTracker.trackTimerEnd("click_loan_cash");
                        if (homeData.needAuth()) {
                            if (homeData.needIDCard()) {
                                AuthIdentityAct.startFromFragment(this);
                            } else if (AppUtils.isNotEmptyObject(homeData.params)
                                    && AppUtils.isNotEmptyObject(homeData.app_id)
                                    && AppUtils.isNotEmptyObject(homeData.sign)) {
                                Toaster.show(getActivity(), R.string.hint_need_zm_auth);
                                // Authorization starts 100 ms after the toast, posted on the
                                // button's own view.
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startCreditAuth(homeData.params, homeData.app_id, homeData.sign);
                                    }
                                }, 100);
                            } else {
                                Toaster.show(getActivity(), R.string.hint_unknown_error);
                            }
                        } else if (homeData.needAddr()) {
                            SubPageAct.startByClassName(TabHomepageFrag.this, AuthAddrFrag.class.getName());
                        } else {
                            Toaster.show(getActivity(), R.string.hint_unknown_error);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the initial non-audit look: title, guide pager, centered highlighted limit text and no
     * load-more on the refresh layout; the title gets a LongPressMenus long-press listener.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.app_name);
        setupGuidePager();
        limitBtn.setGravity(Gravity.CENTER_HORIZONTAL);
        limitBtn.setText(AppUtils.highlight(getString(R.string.get_limit), 0xFFFF7F00, getResources().getColor(R.color.colorPrimary)));
        mSwipeRefreshLayout.setLoadMore(false);
        toolbarTitle.setOnLongClickListener(new LongPressMenus.LongPressListener());
    }

    /**
     * Rebuilds the three-page guide pager. It is called again from
     * bindHomeData, because the audit state removes the pager's views.
     */
    private void setupGuidePager() {
        // With a limit of 3, all three guide pages stay built once shown.
        guidePager.setOffscreenPageLimit(3);
        List<Integer> layouts = new ArrayList<>();
        layouts.add(R.layout.guide_1);
        layouts.add(R.layout.guide_2);
        layouts.add(R.layout.guide_3);
        guideAdapter = new LayoutPagerAdapter(layouts, getActivity());
        guidePager.setAdapter(guideAdapter);
    }

    /**
     * Loads when no data is held yet or needsRefresh is set; otherwise it rebinds the cached
     * homeData without a request.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if ((homeData == null) || needsRefresh) {
            // Posted to the refresh layout so the spinner and request start after the current
            // frame; the view may be gone by then, hence the second null check.
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                        onSetup();
                    }
                });
        } else {
            bindHomeData(homeData);
        }
    }

    /**
     * Requests the home page. Only code 200 with non-null data updates homeData, redraws the
     * screen and replays any pending click; other codes just show the server message.
     */
    @Override
    protected void onSetup() {
        RetrofitManager.getService().getHomePage().enqueue(new ApiCallback<HomePageEntity>(this) {
            @Override
            public void onData(HomePageEntity entity) {
                if (entity.getCode() == 200) {
                    // needsRefresh is cleared on code 200 even when the data is null.
                    needsRefresh = false;
                    if (entity.getData() != null) {
                        homeData = entity.getData();
                        bindHomeData(entity.getData());
                        handlePendingAction();
                    }
                } else {
                    Toaster.show(getActivity(), entity.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // isViewReady guards against touching the refresh layout after the view has been
                // torn down.
                if (isViewReady && mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Does nothing for null data. Otherwise it first saves the login, user name, pay-password,
     * help-page and mall values to PreferenceStore, then styles the screen for the audit or
     * non-audit state and shows the ad button only when the data asks for it.
     */
    @SuppressWarnings("ConstantConditions")
    private void bindHomeData(HomePageEntity.Data data) {
        if (data != null) {

            PreferenceStore.putBoolean("is_login", data.isLogin());
            PreferenceStore.putString("userName", data.user_name);
            PreferenceStore.putBoolean("is_setpaypwd", data.isSetPayPwd());
            PreferenceStore.putString("qa", data.qa);
            if (AppUtils.isNotEmptyObject(data.shop_url)) {
                // A leading slash is dropped before the value is joined to the base URL; for
                // example, shop_url "/mall/index" is stored as baseUrl + "mall/index".
                if (data.shop_url.startsWith("/")) {
                    data.shop_url = data.shop_url.substring(1);
                }
                PreferenceStore.putString("mall", UrlConfig.baseUrl + data.shop_url);
            }
            // need_update_area is true whenever the stored area_version differs from addr_v,
            // including when addr_v is null.
            PreferenceStore.putBoolean("need_update_area", !PreferenceStore.getStringOrDefault("area_version", "").equals(data.addr_v));

            if (data.isAudit()) {    //进入审核中
                // The audit view hides the guide pages, shows the background, progress ring and
                // prompt, and turns the limit button into a right-aligned blue button with an
                // arrow.
                guidePager.removeAllViews();
                backgroundView.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.VISIBLE);
                promptTv.setVisibility(View.VISIBLE);
                limitBtn.setText(R.string.btn_get_cash);
                limitBtn.setGravity(Gravity.RIGHT);
                limitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_btn_arrow, 0);
                mainLayout.setBackgroundResource(R.drawable.top_color_bg);
                // Both amounts are parsed as floats: audit_limit "5000" and audit_can "3000" give
                // a ring at 3000 of 5000. A value that fails to parse stops the update at that
                // point.
                if (AppUtils.isNotEmptyObject(data.audit_limit) && AppUtils.isNotEmptyObject(data.audit_can)) {
                    try {
                        circleProgressBar.setMaxValue(Float.valueOf(data.audit_limit));
                        circleProgressBar.setProgress(Float.valueOf(data.audit_can));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The wave view is not a bound field, so it is looked up in rootView on every
                // bind.
                WaveLoadingView waveLoadingView = (WaveLoadingView) rootView.findViewById(R.id.waveLoadingView);
                waveLoadingView.setVisibility(View.VISIBLE);
                limitBtn.setBackgroundResource(R.drawable.selector_button_blue);
                limitBtn.setTextColor(Color.WHITE);
            } else {
                // Every property set in the audit branch is reset here, so the two states can
                // follow each other in any order.
                WaveLoadingView waveLoadingView = (WaveLoadingView) rootView.findViewById(R.id.waveLoadingView);
                waveLoadingView.setVisibility(View.GONE);
                limitBtn.setBackgroundResource(R.drawable.selector_button_white);
                limitBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                mainLayout.setBackgroundResource(R.color.colorPrimary);
                limitBtn.setText(AppUtils.highlight(getString(R.string.get_limit), 0xFFFF7F00, getResources().getColor(R.color.colorPrimary)));
                limitBtn.setGravity(Gravity.CENTER_HORIZONTAL);
                limitBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                backgroundView.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.GONE);
                promptTv.setVisibility(View.GONE);
                setupGuidePager();
            }
            spreadBtn.setVisibility(data.isShowAd() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replays the click recorded in pendingAction: 1008 clicks the message button and 1020 the
     * limit button, which then runs on the freshly loaded homeData.
     */
    private void handlePendingAction() {
        switch (pendingAction) {
            case 1008: {
                msgBtn.performClick();
                break;
            }
            case 1020: {
                limitBtn.performClick();
                break;
            }
            default:
                break;
        }
        // Reset after any replay so a later load does not click again. This method runs only after
        // a successful load, so a failed load keeps the action queued.
        pendingAction = 0;
    }

    /**
     * Result codes 1002, 1013, 1003, 1020 and 1021, or a set needsRefresh flag, reload the home
     * data, flag TabMineFrag for refresh and refresh AppContext. Code 1014 instead reads a loan
     * config from the result and starts the next verification step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logLongWarn("home-onActivityResult");
        if (resultCode == 1002 || resultCode == 1013
                || resultCode == 1003
                || resultCode == 1020
                || resultCode == 1021 || needsRefresh) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onSetup();
            TabMineFrag.needRefresh = true;
            AppContext.refresh();
            // Returning logged in from the message-page request (1008) queues a message-button
            // replay; otherwise result code 1013 opens the login page.
            if (AppContext.isLoggedIn() && requestCode == 1008) {
                pendingAction = 1008;
            } else if (resultCode == 1013) {
                SubPageAct.startByClassName(TabHomepageFrag.this, LoginFrag.class.getName());
            }
        } else if (resultCode == 1014) {
            // Set so that the next onVisible reloads after the steps below.
            needsRefresh = true;
            if (data != null) {
                // The intent extra "entity" must hold a LoanConfigEntity.Data; a null intent or
                // extra does nothing beyond setting the flag.
                LoanConfigEntity.Data loanData = (LoanConfigEntity.Data) data.getSerializableExtra("entity");
                if (loanData != null) {
                    if (loanData.need_idnumber == 1) {
                        AuthIdentityAct.startFromFragment(TabHomepageFrag.this);
                    } else if (AppUtils.isNotEmptyObject(loanData.params) && AppUtils.isNotEmptyObject(loanData.app_id) && AppUtils.isNotEmptyObject(loanData.sign)) {
                        startCreditAuth(loanData.params, loanData.app_id, loanData.sign);
                    } else {
                        Toaster.show(getActivity(), "缺少参数");
                    }
                }
            }
        }
    }

    /**
     * Starts credit authorization with the server-supplied values and an empty options map.
     * Completion goes on to checkAuthResult, while error and cancel only show a toast.
     */
    public void startCreditAuth(String params, String app_id, String sign) {
        HashMap<String, String> options = new HashMap<>();
        try {
            CreditAuthService.authorize(getActivity(), app_id, params, sign, options, new ICreditListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    Logger.logLongWarn("DemoPresenterImpl.doCreditAuthRequest.onComplete.");
                    checkAuthResult();
                }

                @Override
                public void onError(Bundle bundle) {
                    Toaster.show(getActivity(),"授权错误");
                    Logger.logLongWarn("DemoPresenterImpl.doCreditAuthRequest.onError.");
                }

                @Override
                public void onCancel() {
                    Toaster.show(getActivity(),"授权失败");
                    Logger.logLongWarn("DemoPresenterImpl.doCreditAuthRequest.onCancel.");
                }
            });
        } catch (Exception e) {
            // Anything thrown while starting authorization is only logged, with no message to the
            // user.
            Logger.logLongWarn("DemoPresenterImpl.doCreditAuthRequest.exception=" + e.toString());
        }
    }

    /**
     * Asks the server whether the application passed after authorization. On code 200 it opens the
     * address page if the cached homeData needs an address; otherwise it queues a limit click as
     * pending action 1020 and reloads, so the click is replayed on new data. Other codes show the
     * message and open AuthFailFrag.
     */
    private void checkAuthResult() {
        showLoading();

        RetrofitManager.getService().checkApply().enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onData(BaseEntity entity) {
                if (entity.getCode() == 200) {
                    // homeData here is the copy cached before authorization, not reloaded data.
                    if (homeData.needAddr()) {
                        SubPageAct.startByClassName(TabHomepageFrag.this, AuthAddrFrag.class.getName());
                    } else {
                        pendingAction = 1020;
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                        onSetup();
                        TabMineFrag.needRefresh = true;
                    }
                } else {
                    Toaster.show(getActivity(), entity.getMessage());
                    SubPageAct.startByClassName(TabHomepageFrag.this, AuthFailFrag.class.getName());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_homepage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports the resume to PageTracker with a join point for this method before the normal resume
     * runs.
     */
    @Override
    public void onResume() {
        PageTracker.getInstance().trackResume(Factory.makeJP(ON_RESUME_STATIC_PART, this, this));
        super.onResume();
    }

    /**
     * Static description of onResume, built once in the static block below and reused for every
     * resume report.
     */
    private static final JoinPoint.StaticPart ON_RESUME_STATIC_PART;

    static {
        Factory factory = new Factory("TabHomepageFrag.java", TabHomepageFrag.class);
        ON_RESUME_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.dorsatro.android.app.ui.fragment.TabHomepageFrag", "", "", "", "void"), 429);
    }

}
