package com.dorsatro.android.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.LFQApplication;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.EventTracker;
import com.dorsatro.android.app.api.model.UserEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.coupon.CouponFrag;
import com.dorsatro.android.app.ui.fragment.modify.ModifyInfoFrag;
import com.dorsatro.android.app.ui.widgets.ConfirmDialog;
import com.dorsatro.android.app.util.PrefsUtil;
import com.dorsatro.android.app.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account page: user summary, credit amounts, and menu entries for bill, coupon, security,
 * settings, support phone and logout.
 */
public class MineFrag extends BaseRefreshFrag {
    /**
     * Setting this static flag makes the next refreshData() fetch from the server even when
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


    UserEntity.Data userData;
    ApiService apiService;

    @Override
    public int getLayoutId() {
        return R.layout.frag_mine;
    }

    @OnClick({R.id.login, R.id.bill, R.id.modify_info,
            R.id.coupon, R.id.setting, R.id.tel,R.id.exit})
    public void onMenuItemClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                MobclickAgent.a(getActivity(), "click_my_login");
                SubPageAct.launch(this, LoginFrag.class.getName());
                break;
            case R.id.coupon:
                // checkLogin gates these entries, so tracking and navigation happen only for a
                // logged-in user.
                if (LFQApplication.getInstance().checkLogin(this)) {
                    MobclickAgent.a(getActivity(), "click_my_coupon");
                    EventTracker.trackEvent("click_my_coupon");
                    SubPageAct.launch(this, CouponFrag.class.getName());
                }
                break;
            case R.id.bill:
                if (LFQApplication.getInstance().checkLogin(this)) {
                    MobclickAgent.a(getActivity(), "click_my_bill");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // When no user data has loaded yet, an empty string is sent instead of
                        // audit_can.
                        jsonObject.put("audit_can", userData != null ? userData.audit_can : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventTracker.trackEvent("mine_refund", jsonObject);
                    SubPageAct.launch(this, MyBillFrag.class.getName());
                }
                break;
            case R.id.modify_info:
                if (LFQApplication.getInstance().checkLogin(this)) {
                    MobclickAgent.a(getActivity(), "click_my_modify");
                    EventTracker.trackEvent("mine_change_security");
                    SubPageAct.launch(this, ModifyInfoFrag.class.getName());
                }
                break;
            case R.id.exit:
                MobclickAgent.a(getActivity(), "click_logout");
                new ConfirmDialog(getActivity(), 2130903040, "确认退出登录？", "确定", "取消", new LogoutConfirmListener(this)).show();
                break;
            case R.id.setting:
                MobclickAgent.a(getActivity(), "click_setting");
                EventTracker.trackEvent("mine_settings");
                SubPageAct.launch(this, SettingFrag.class.getName());
                break;
            case R.id.tel:
                MobclickAgent.a(getActivity(), "click_tel");
                new ConfirmDialog(getActivity(), 2130903040, "确认拨打客服电话？", "确定", "取消", new CallServiceConfirmListener(this)).show();
                break;
        }
    }
    /**
     * Tries a direct call first. If ACTION_CALL throws, for example without the call permission,
     * it falls back to the dialer with the number filled in.
     */
    final void callServicePhone() {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PrefsUtil.getString("service_phone"))));
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsUtil.getString("service_phone")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        LFQApplication.getInstance().getAppComponent().inject(this);
        // Sets the initial layout from the local login state. bindUserData later corrects it from
        // server data.
        if (LFQApplication.getInstance().isLogin()) {
            ((FrameLayout.LayoutParams) amountLayout.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            loginBtn.setVisibility(View.GONE);
            title.setGravity(Gravity.LEFT);
            exitBtn.setVisibility(View.VISIBLE);
        } else {
            title.setText("未登录");
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Skips the network only when data is cached and no reload is forced. Posting to the
        // refresh layout means the refresh starts once the view has been laid out.
        if (userData == null || forceReload) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.post(new MineRefreshRunnable(this));
            }
        } else {
            bindUserData(userData);
        }
    }

    /**
     * Saves the login state and qa to prefs, then switches the layout between the logged-in and
     * logged-out arrangements.
     */
    private void bindUserData(UserEntity.Data data) {
        PrefsUtil.put("is_login", data.isLogin());
        PrefsUtil.put("qa", data.qa);
        if (data.isLogin()) {
            //用正则表达式实现手机号隐藏中间四位
            String reg = "(\\d{3})\\d{4}(\\d{4})";
            String num = data.mobile.replaceAll(reg, "$1****$2");
            // A user without a name is labelled "未认证".
            String nameString = ScreenUtil.isEmpty(data.user_name) ? "未认证": data.user_name;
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
        totalAmountTv.setText("提现总额度 ");
        tempAmountTv.setText("含临时额度 ");
        availableCreditTv.setText(data.audit_can);
        debtTotalTv.setText(data.audit_amount);
        tel.setText(ScreenUtil.formatString(R.string.tel, data.service_phone));
    }

    @Override
    protected void fetchUserInfo() {
        apiService.getUserInfo().enqueue(new UserInfoCallback(this));
    }

    protected void fetchAmounts() {
        apiService.getAmount().enqueue(new AmountCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is a login and 1002 is another change; both reload user info. Only a login also
        // flags the home page for refresh.
        if (resultCode == 1003 || resultCode == 1002) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            fetchUserInfo();

            // 登录则刷新HomepageFrag
            if (resultCode == 1003) {
                HomepageFrag.needRefresh = true;
            }
        }
    }
}
