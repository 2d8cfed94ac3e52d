/*
 * Shows the user's account screen. onSetup fetches the current user, saves parts of the reply in
 * PreferenceStore, and bindUserData renders the login state, the credit amounts and the contact
 * details. onVisible chooses between a new request and rebinding the cached userData, and
 * bindUserData switches the layout through updateLoginState. All bound clicks reach
 * onMenuItemClick, which opens dialogs or sub pages, posts EventBus messages, or guards an entry
 * with a login check. Logging out, or returning with certain result codes, sets the home and mall
 * tabs' static reload flags and requests user info again.
 */
package com.dorsatro.android.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.UserEntity;
import com.dorsatro.android.app.model.IntHolder;
import com.dorsatro.android.app.config.WebCookieSync;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.dialog.AmountDialog;
import com.dorsatro.android.app.ui.dialog.ConfirmListener;
import com.dorsatro.android.app.ui.fragment.coupon.CouponFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.modify.ModifyInfoFrag;
import com.dorsatro.android.app.ui.widgets.ConfirmDialog;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class TabMineFrag extends BackExitFrag {

    /**
     * Static, so it is shared by every instance and survives view recreation; when set, the next
     * onVisible reloads user info even if data is cached. It is cleared only after a response
     * with code 200.
     */
    public static boolean needRefresh;

    @BindView(R.id.amount_layout)
    LinearLayout amountLayout;
    @BindView(R.id.availableCreditTv)
    TextView availableCreditTv;//可用额度
    @BindView(R.id.debtTotalTv)
    TextView debtTotalTv;//欠款总额
    @BindView(R.id.loginBtn)
    TextView loginBtn;
    @BindView(R.id.title)
    TextView title;//标题
    @BindView(R.id.tel)
    TextView tel;//客服电话
    @BindView(R.id.exit_btn)
    TextView exitBtn;//退出登录
    @BindView(R.id.totalAmountTv)
    TextView totalAmountTv;//总授信额度
    @BindView(R.id.tempAmountTv)
    TextView tempAmountTv;//临时额度
    @BindView(R.id.canCashAmountTv)
    TextView canCashAmountTv;//可提现额度
    @BindView(R.id.phoneTv)
    TextView phoneTv;//电话号码

    /**
     * This is the last user data from a reply with code 200 and a non-null body. While it is null,
     * onVisible sends a request instead of rebinding.
     */
    private UserEntity.Data userData;

    /**
     * This is the text for AmountDialog. It is set only when the user has temporary credit and is
     * otherwise null, so tapping totalAmountTv then does nothing.
     */
    private String limitMessage = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    @OnClick({R.id.menuItem0Lyt, R.id.menuItem1, R.id.menuItem2, R.id.menuItemOrder, R.id.menuItemSetting, R.id.goLoanBtn, R.id.goShoppingBtn, R.id.tel, R.id.exit_btn, R.id.totalAmountTv, R.id.loginBtn})
    public void onMenuItemClick(View view) {
        switch (view.getId()) {
            case R.id.exit_btn:
                new ConfirmDialog(getActivity(),
                        R.mipmap.alert_icon,
                        "确认退出登录？",
                        "确定", "取消", new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                break;
            case R.id.tel:
                new ConfirmDialog(getActivity(), R.mipmap.alert_icon,
                        "确认拨打客服电话？", "确定", "取消",
                        new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                callService();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
            case R.id.goLoanBtn:
                goLoan();
                break;
            case R.id.goShoppingBtn:
                goShopping();
                break;
            case R.id.menuItem0Lyt:
                AppContext.getInstance();
                // checkLoginOrRedirect returning false ends the case before any tracking or
                // navigation, so a logged-out tap does nothing else here.
                if (!AppContext.checkLoginOrRedirect(this)) break;
                JSONObject object = new JSONObject();
                try {
                    // Falls back to an empty string when no user has been loaded, so the tracking
                    // event still carries the audit_can key.
                    object.put("audit_can", userData != null ? userData.audit_can : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsTracker.trackWithProperties("mine_refund", object);
                MyBillAct.startFromFragment(this);
                break;
            case R.id.menuItemOrder:
                AppContext.getInstance();
                if (!AppContext.checkLoginOrRedirect(this)) break;
                // Opens the orders URL that bindUserData last stored in preferences.
                UrlRouter.openMallUrl(getActivity(), PreferenceStore.getString("orders"));
                break;
            case R.id.menuItem1:
                AppContext.getInstance();
                if (!AppContext.checkLoginOrRedirect(this)) break;
                SensorsTracker.trackTimerEnd("mine_change_security");
                SubPageAct.startByClassName(this, ModifyInfoFrag.class.getName());
                break;
            case R.id.menuItem2:
                AppContext.getInstance();
                if (!AppContext.checkLoginOrRedirect(this)) break;
                SensorsTracker.trackTimerEnd("click_my_coupon");
                SubPageAct.startByClassName(this, CouponFrag.class.getName());
                break;
            case R.id.menuItemSetting:
                SensorsTracker.trackTimerEnd("mine_settings");
                SubPageAct.startByClassName(this, SettingFrag.class.getName());
                break;
            case R.id.totalAmountTv:
                // With no temporary credit, limitMessage is null and the tap shows nothing.
                if(AppUtils.isNotEmptyObject(limitMessage)) {
                    new AmountDialog(getActivity(), limitMessage).show();
                }
                break;
            case R.id.loginBtn:
                SubPageAct.startByClassName(TabMineFrag.this, LoginFrag.class.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Posts an IntHolder holding 0 to the default EventBus, and goShopping posts one holding 1.
     * What happens next is decided by the subscriber, not by this fragment.
     */
    public void goLoan() {
        EventBus.getDefault().post(new IntHolder(0));
    }

    public void goShopping() {
        EventBus.getDefault().post(new IntHolder(1));
    }

    /**
     * Tries ACTION_CALL first. If starting it throws, for example when the call permission is
     * missing, it falls back to ACTION_DIAL, which opens the dialer with the number filled in. The
     * number comes from the service_phone preference that onSetup writes; with a value of
     * 4001234567 the URI is tel:4001234567.
     */
    private void callService() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + PreferenceStore.getString("service_phone")));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + PreferenceStore.getString("service_phone")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        updateLoginState(false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (userData == null || needRefresh) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                        onSetup();
                    }
                });
            }
        } else {
            // With cached data and no pending refresh, no network request is made.
            bindUserData(userData);
        }
    }

    /**
     * The logged-in branch changes only visibility and style. bindUserData fills the texts
     * afterwards and decides whether tempAmountTv is shown. The logged-out branch resets the
     * title, shows a dash as the can-cash amount, hides the account rows, and clears limitMessage
     * so the amount dialog cannot show stale text.
     */
    private void updateLoginState(boolean isLoggedIn) {
        if (isLoggedIn) {
            ((LinearLayout) this.title.getParent()).setGravity(Gravity.LEFT);
            this.loginBtn.setVisibility(View.GONE);
            ((LinearLayout) this.title.getParent()).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            this.exitBtn.setVisibility(View.VISIBLE);
            this.canCashAmountTv.setVisibility(View.VISIBLE);
            this.phoneTv.setVisibility(View.VISIBLE);
        } else {
            this.title.setText("未登录");
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            ((LinearLayout) this.title.getParent()).setGravity(Gravity.CENTER);
            this.canCashAmountTv.setText(AppUtils.formatString(R.string.format_can_cash, "-"));
            this.loginBtn.setVisibility(View.VISIBLE);
            this.exitBtn.setVisibility(View.GONE);
            this.canCashAmountTv.setVisibility(View.GONE);
            this.tempAmountTv.setVisibility(View.GONE);
            this.phoneTv.setVisibility(View.GONE);
            // Passing zero for all four resource ids removes the hint icon from totalAmountTv.
            this.totalAmountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            limitMessage = null;
        }
    }

    /**
     * Callers pass only non-null data. isLogin selects the branch, and the four amount and phone
     * lines at the end run in both states.
     */
    private void bindUserData(UserEntity.Data data) {
        // These preferences are written on every bind, including the cached rebind in
        // onVisible, so they always match the user last shown.
        PreferenceStore.putBoolean("is_login", data.isLogin());
        PreferenceStore.putString("qa", data.qa);
        PreferenceStore.putString("orders", data.orders);
        if (data.isLogin()) {
            updateLoginState(true);
            this.title.setText(AppUtils.isEmpty(data.user_name) ? "未认证" : data.user_name);
            // Passes the number through maskPhone so only its first three and last four digits
            // show.
            this.phoneTv.setText(maskPhone(data.mobile));
            canCashAmountTv.setText(AppUtils.formatString(R.string.format_can_cash, data.audit_can));
            // The temporary-credit line and hint icon appear only when has_temporary is exactly 1
            // and temporary_credit is present. Any other case hides them and clears limitMessage.
            if (data.has_temporary == 1 && data.temporary_credit != null) {
                limitMessage = data.message;
                TabMineFrag.this.totalAmountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_limit_remind, 0);
                TabMineFrag.this.tempAmountTv.setVisibility(View.VISIBLE);
                // The app-only wording is used if either channel field equals "app".
                // TextUtils.equals tolerates null, so missing channels fall through to the general
                // wording.
                if (TextUtils.equals("app", data.temporary_credit.iou_unshare_channel)
                        || TextUtils.equals("app", data.temporary_credit.audit_unshare_channel)) {
                    this.tempAmountTv.setText("含 App专享临时额度 " + data.temporary_credit.temporary_amount
                            + " 有效期至" + data.temporary_credit.ended_time);
                } else {
                    this.tempAmountTv.setText("含 临时额度 " + data.temporary_credit.temporary_amount
                            + " 有效期至" + data.temporary_credit.ended_time);
                }
            } else {
                limitMessage = null;
                TabMineFrag.this.totalAmountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.tempAmountTv.setVisibility(View.GONE);
            }
        } else {
            updateLoginState(false);
        }
        // An amount that fails isNotEmptyObject is shown as 0.00, and + "" turns any other value
        // into text. For example, a null total_limit displays as 0.00.
        this.availableCreditTv.setText(AppUtils.isNotEmptyObject(data.total_limit) ? data.total_limit + "" : "0.00");
        this.debtTotalTv.setText(AppUtils.isNotEmptyObject(data.audit_amount) ? data.audit_amount + "" : "0.00");
        this.tel.setText(AppUtils.formatString(R.string.service_tel, data.service_phone));
        // A missing credit_limit gives the label "授信总额度 0.00".
        this.totalAmountTv.setText("授信总额度 " + (AppUtils.isNotEmptyObject(data.credit_limit) ? data.credit_limit + "" : "0.00"));
    }

    /**
     * Keeps the first three and last four digits of an 11-digit run. For example, 12345678901
     * becomes 123****8901, and a string with no 11 consecutive digits is returned unchanged.
     */
    private String maskPhone(String str) {
        return str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    protected void onSetup() {
        RetrofitManager.getService().getUser().enqueue(new ApiCallback<UserEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                // Stops the refresh indicator as soon as the reply arrives, and only if the view
                // is still attached.
                if (TabMineFrag.this.isViewReady && TabMineFrag.this.mSwipeRefreshLayout != null) {
                    TabMineFrag.this.mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onData(UserEntity data) {
                if (data.getCode() == 200) {
                    needRefresh = false;
                    UserEntity.Data result = data.getData();
                    if (result != null) {
                        userData = result;
                        // These keys are read elsewhere; callService, for example, reads
                        // service_phone to build its dial URI.
                        PreferenceStore.putString("about_us", result.about_us);
                        PreferenceStore.putString("terms", result.terms);
                        PreferenceStore.putString("service_phone", result.service_phone);
                        PreferenceStore.putBoolean("is_setpaypwd", result.isSetPayPwd());
                        PreferenceStore.putBoolean("is_setloginpwd", result.isSetLoginPwd());
                        bindUserData(result);
                    }
                }
            }
        });
    }

    /**
     * Clears cookies and preferences, collects device info again, and resets the layout. It then
     * flags the home and mall tabs, fetches the now logged-out user through onSetup, and switches
     * the tracking identity to the device id.
     */
    protected void logout() {
        RetrofitManager.getService().logout().enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                // The local session is cleared in onStart, which also runs when the request
                // fails, so the UI logs out even if the logout request fails.
                CookieManager.getInstance().removeAllCookie();
                // Wiping the store also removes service_phone, qa and orders, until the onSetup
                // reply writes them again.
                PreferenceStore.clear();
                WebCookieSync.collectDeviceInfo(LFQApplicationLike.sApplication);
                updateLoginState(false);
                // These static flags are shared with the other tab fragments so that they reload
                // after the account change.
                TabHomepageFrag.needsRefresh = true;
                TabMallFrag.needsReload = true;
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                onSetup();
                SensorsTracker.identify(SensorsDataUtils.getDeviceID(getActivity()));
            }

            @Override
            public void onData(BaseEntity data) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1002 == resultCode || 1003 == resultCode) {
            if(mSwipeRefreshLayout!=null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            TabHomepageFrag.needsRefresh = true;
            TabMallFrag.needsReload = true;
            onSetup();
        }
    }

}
