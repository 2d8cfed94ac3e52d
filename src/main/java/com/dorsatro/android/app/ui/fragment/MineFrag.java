/*
 * Account tab: shows the user's name with a masked phone number, the available and owed amounts
 * and the service phone. It switches the layout between logged-in and logged-out states. onSetup
 * fetches user data through getUser, and the reply is cached in userData and copied into several
 * PreferenceStore keys. onVisible reuses the cache unless it is empty or forceReload is set. Menu
 * clicks open sub-pages, some only after a login check, or open confirm dialogs for logout and for
 * calling the service phone, and a 1003 or 1002 result from a started page triggers a fresh fetch.
 */
package com.dorsatro.android.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.UserEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.config.WebCookieSync;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.dialog.ConfirmListener;
import com.dorsatro.android.app.ui.fragment.coupon.CouponFrag;
import com.dorsatro.android.app.ui.fragment.modify.ModifyInfoFrag;
import com.dorsatro.android.app.ui.widgets.ConfirmDialog;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFrag extends BackExitFrag {
    /**
     * Setting this static flag makes the next onVisible() fetch from the server even when
     * userData is already cached.
     */
    public static boolean forceReload;

    @BindView(R.id.amount_layout)
    LinearLayout amountLayout;
    @BindView(R.id.limit_available)
    TextView availableCreditTv;
    @BindView(R.id.debt_total)
    TextView debtTotalTv;
    @BindView(R.id.total_amount)
    TextView totalAmountTv;
    @BindView(R.id.temp_amount)
    TextView tempAmountTv;
    @BindView(R.id.login)
    TextView loginBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.exit)
    TextView exitBtn;


    /**
     * Holds the last successful getUser payload. It stays null until the first such reply, and the
     * bill click reads its audit_can.
     */
    UserEntity.Data userData;
    ApiService apiService;

    @Override
    public int getLayoutId() {
        return R.layout.frag_mine;
    }

    @OnClick({R.id.login, R.id.bill, R.id.modify_info,
            R.id.coupon, R.id.setting, R.id.tel,R.id.exit})
    public void onMenuItemClick(View v) {
        // login, setting, tel and exit act for any user. coupon, bill and modify_info go ahead
        // only when AppContext.checkLoginOrRedirect returns true; otherwise nothing more is done
        // here.
        switch (v.getId()) {
            case R.id.login:
                MobclickAgent.onEvent(getActivity(), "click_my_login");
                SubPageAct.startByClassName(this, LoginFrag.class.getName());
                break;
            case R.id.coupon:
                if (AppContext.checkLoginOrRedirect(this)) {
                    MobclickAgent.onEvent(getActivity(), "click_my_coupon");
                    SensorsTracker.trackTimerEnd("click_my_coupon");
                    SubPageAct.startByClassName(this, CouponFrag.class.getName());
                }
                break;
            case R.id.bill:
                if (AppContext.checkLoginOrRedirect(this)) {
                    MobclickAgent.onEvent(getActivity(), "click_my_bill");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Before the first successful getUser reply, userData is null and an empty
                        // string is sent as audit_can.
                        jsonObject.put("audit_can", userData != null ? userData.audit_can : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsTracker.trackWithProperties("mine_refund", jsonObject);
                    SubPageAct.startByClassName(this, MyBillFrag.class.getName());
                }
                break;
            case R.id.modify_info:
                if (AppContext.checkLoginOrRedirect(this)) {
                    MobclickAgent.onEvent(getActivity(), "click_my_modify");
                    SensorsTracker.trackTimerEnd("mine_change_security");
                    SubPageAct.startByClassName(this, ModifyInfoFrag.class.getName());
                }
                break;
            case R.id.exit:
                MobclickAgent.onEvent(getActivity(), "click_logout");
                // The dialog only asks; the logout itself runs in LogoutConfirmListener.onConfirm.
                new ConfirmDialog(getActivity(), R.mipmap.alert_icon, "确认退出登录？", "确定", "取消", new LogoutConfirmListener(this)).show();
                break;
            case R.id.setting:
                MobclickAgent.onEvent(getActivity(), "click_setting");
                SensorsTracker.trackTimerEnd("mine_settings");
                SubPageAct.startByClassName(this, SettingFrag.class.getName());
                break;
            case R.id.tel:
                MobclickAgent.onEvent(getActivity(), "click_tel");
                new ConfirmDialog(getActivity(), R.mipmap.alert_icon, "确认拨打客服电话？", "确定", "取消", new CallServiceConfirmListener(this)).show();
                break;
        }
    }
    /**
     * Tries ACTION_CALL first, which places the call directly. That needs the CALL_PHONE
     * permission and throws SecurityException without it. On any exception, the fallback
     * ACTION_DIAL only opens the dialer with the number filled in. The number comes from the
     * service_phone preference that UserInfoCallback writes.
     */
    final void callServicePhone() {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PreferenceStore.getString("service_phone"))));
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferenceStore.getString("service_phone")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        apiService = RetrofitManager.getService();
        // The login state from AppContext sets up the layout before any user data arrives;
        // bindUserData makes the same choices again once the server reply is in.
        if (AppContext.isLoggedIn()) {
            ((FrameLayout.LayoutParams) amountLayout.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            loginBtn.setVisibility(View.GONE);
            title.setGravity(Gravity.LEFT);
            exitBtn.setVisibility(View.VISIBLE);
        } else {
            title.setText("未登录");
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Posting to the refresh layout queues the spinner and the request on its UI thread
        // instead of running them inside onVisible. If the layout is null, no fetch happens on
        // this visit.
        if (userData == null || forceReload) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.post(new MineRefreshRunnable(this));
            }
        } else {
            bindUserData(userData);
        }
    }

    /**
     * Stores is_login and qa in PreferenceStore before touching any view. Each branch then sets
     * title text and alignment, amount-layout gravity and the login and exit button visibility, so
     * switching states leaves nothing from the previous one.
     */
    private void bindUserData(UserEntity.Data data) {
        PreferenceStore.putBoolean("is_login", data.isLogin());
        PreferenceStore.putString("qa", data.qa);
        if (data.isLogin()) {
            //用正则表达式实现手机号隐藏中间四位
            String reg = "(\\d{3})\\d{4}(\\d{4})";
            // Example: a mobile of 12345678901 becomes 123****8901. A value without eleven
            // consecutive digits has no match and is shown unchanged.
            String num = data.mobile.replaceAll(reg, "$1****$2");
            // An empty user_name shows 未认证 before the masked number.
            String nameString = AppUtils.isEmpty(data.user_name) ? "未认证": data.user_name;
            title.setText(nameString + " " + num);
            title.setGravity(Gravity.LEFT);
            amountLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            ((FrameLayout.LayoutParams) amountLayout.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            loginBtn.setVisibility(View.GONE);
            exitBtn.setVisibility(View.VISIBLE);
        } else {
            title.setText("未登录");
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            ((FrameLayout.LayoutParams) amountLayout.getLayoutParams()).gravity = Gravity.LEFT;
            amountLayout.setGravity(Gravity.LEFT);
            loginBtn.setVisibility(View.VISIBLE);
            exitBtn.setVisibility(View.GONE);
        }
        // These labels and the amounts below are set in both login states.
        totalAmountTv.setText("提现总额度 ");
        tempAmountTv.setText("含临时额度 ");
        availableCreditTv.setText(data.audit_can);
        debtTotalTv.setText(data.audit_amount);
        tel.setText(AppUtils.formatString(R.string.tel, data.service_phone));
    }

    @Override
    protected void onSetup() {
        // Each call starts a new getUser request; UserInfoCallback stops the spinner and, on
        // success, rebinds the whole screen.
        apiService.getUser().enqueue(new UserInfoCallback(this));
    }

    /**
     * Sends the same request as onSetup, but AmountCallback updates only the available credit and
     * debt totals, leaving the cache and the preferences alone.
     */
    protected void fetchAmounts() {
        apiService.getUser().enqueue(new AmountCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 1003, which LoginFrag.finishWithResult sets after a login, and 1002 reload the user
        // data with the spinner shown.
        if (resultCode == 1003 || resultCode == 1002) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onSetup();

            // 登录则刷新HomepageFrag
            if (resultCode == 1003) {
                HomepageFrag.needRefresh = true;
            }
        }
    }

    /** 显示刷新圈，再加载用户信息 */
    static class MineRefreshRunnable implements Runnable {
        private final MineFrag frag;

        MineRefreshRunnable(MineFrag frag) {
            this.frag = frag;
        }

        @Override
        public void run() {
            // Checked again here because this runs later than the post that queued it.
            if (frag.mSwipeRefreshLayout != null) {
                frag.mSwipeRefreshLayout.setRefreshing(true);
            }
            frag.onSetup();
        }
    }

    /** 用户信息的回调：保存客服电话等信息并刷新页面 */
    static class UserInfoCallback extends ApiCallback<UserEntity> {
        private final MineFrag frag;

        UserInfoCallback(MineFrag frag) {
            this.frag = frag;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (frag.isViewReady && frag.mSwipeRefreshLayout != null) {
                frag.mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onData(UserEntity data) {
            // A reply with another code or with no data leaves userData, forceReload and the
            // screen unchanged.
            if (data.getCode() == 200 && data.getData() != null) {
                // forceReload is cleared only here, so a failed fetch keeps it set and the next
                // onVisible tries again.
                forceReload = false;
                frag.userData = data.getData();
                // These keys are rewritten on every successful reply, including service_phone,
                // which callServicePhone dials.
                PreferenceStore.putString("about_us", frag.userData.about_us);
                PreferenceStore.putString("terms", frag.userData.terms);
                PreferenceStore.putString("service_phone", frag.userData.service_phone);
                PreferenceStore.putBoolean("is_setpaypwd", frag.userData.isSetPayPwd());
                PreferenceStore.putBoolean("is_setloginpwd", frag.userData.isSetLoginPwd());
                frag.bindUserData(frag.userData);
            }
        }
    }

    /** 只刷新可用额度和待还总额 */
    static class AmountCallback extends ApiCallback<UserEntity> {
        private final MineFrag frag;

        AmountCallback(MineFrag frag) {
            this.frag = frag;
        }

        @Override
        public void onData(UserEntity data) {
            if (data.getCode() == 200 && data.getData() != null) {
                // Read straight from the reply without replacing userData, so a later onVisible
                // still rebinds the older cached amounts.
                frag.availableCreditTv.setText(data.getData().audit_can);
                frag.debtTotalTv.setText(data.getData().audit_amount);
            }
        }
    }

    /** 确认退出登录：清除本地登录数据（请求失败也照样清除），再按未登录状态重新加载 */
    static class LogoutConfirmListener implements ConfirmListener {
        private final MineFrag frag;

        LogoutConfirmListener(MineFrag frag) {
            this.frag = frag;
        }

        @Override
        public void onConfirm() {
            frag.apiService.logout().enqueue(new ApiCallback<BaseEntity>() {
                @Override
                public void onStart() {
                    super.onStart();
                    CookieManager.getInstance().removeAllCookie();
                    WebCookieSync.collectDeviceInfo(LFQApplicationLike.sApplication);
                    // PreferenceStore.clear runs before onSetup, so the reload starts with no
                    // stored values. HomepageFrag.needRefresh makes the home tab refresh as well.
                    PreferenceStore.clear();
                    HomepageFrag.needRefresh = true;
                    if (frag.mSwipeRefreshLayout != null) {
                        frag.mSwipeRefreshLayout.setRefreshing(true);
                    }
                    frag.onSetup();
                    // The analytics identity is switched to the device id, so later events are no
                    // longer tied to the logged-out account.
                    SensorsTracker.identify(SensorsDataUtils.getDeviceID(frag.getActivity()));
                }

                @Override
                public void onData(BaseEntity data) {
                }
            });
        }

        @Override
        public void onCancel() {
        }
    }

    /** 确认拨打客服电话 */
    static class CallServiceConfirmListener implements ConfirmListener {
        private final MineFrag frag;

        CallServiceConfirmListener(MineFrag frag) {
            this.frag = frag;
        }

        @Override
        public void onConfirm() {
            frag.callServicePhone();
        }

        @Override
        public void onCancel() {
        }
    }
}
