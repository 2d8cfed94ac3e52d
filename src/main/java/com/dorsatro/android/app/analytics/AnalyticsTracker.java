/*
 * Sends user-behaviour events to Sensors Analytics. Each listener callback builds a JSONObject,
 * stamps it through fillCommonProps, adds page or button fields and calls SensorsDataAPI track
 * with an event name such as "page", "login", "loan", "credit", "click" or "refund". A single
 * lazily created instance keeps pageState and trackOnResume between the tab callbacks and
 * onPageResume. Returning to the home screen re-reports the current tab only while a flow such as
 * app start, login, loan order or refund has armed the flag. Exceptions raised inside the try
 * blocks are printed and swallowed.
 */
package com.dorsatro.android.app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.util.PreferenceStore;
import com.dorsatro.android.app.view.BottomTabItem;
import com.dorsatro.android.tracker.PageEventListener;
import com.lorrora.android.toolkit.file.SystemInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AnalyticsTracker implements PageEventListener {
    /**
     * Milliseconds of the latest fillCommonProps call, overwritten on every event that builds
     * common properties.
     */
    private static long lastTimestamp = 0;
    /**
     * Last value read from PreferenceStore "userId" by fillCommonProps; it is re-read on each
     * event, so a login or logout shows up on the next event.
     */
    private static String userId = "";
    /**
     * Property key for the boolean success flag shared by the signup and login events.
     */
    private static String successKey = "succ";
    /**
     * Created by getInstance on first use and returned on every later call.
     */
    private static AnalyticsTracker instance = null;

    /**
     * Type of the last selected bottom tab that was tracked, 0 or 2; as an int field it starts at
     * 0, so a resume before any tab selection reports "loan".
     */
    private int pageState;

    /**
     * Set by onAppStart, onLoginStart, onLoanOrderStart and onRefundStart, and cleared only when
     * the type 0 tab is selected; onPageResume sends a page event only while it is true.
     */
    private boolean trackOnResume;

    /**
     * Returns the one shared listener; the first call creates it and later calls return the same
     * object.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Sends a "page" event whose "page" property is pageName, after the common properties; several
     * callbacks here use it instead of building the JSON inline.
     */
    public static void trackPage(Context context, String pageName) {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(context, properties);
            properties.put("page", pageName);
            SensorsDataAPI.sharedInstance(context).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动app
    @Override
    public void onAppStart() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("start", properties);
            // Arms resume reporting so the next onPageResume sends the current home tab as a page
            // view.
            trackOnResume = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    @Override
    public void onSignupView() {
        // A signup screen view is reported as a plain page event named "signup".
        trackPage(AppContext.appContext, "signup");

    }

    /**
     * Only errorCode 200 counts as success; any other code, for example 500, sends succ=false
     * under event "signup".
     */
    @Override
    public void onSignupResult(int errorCode) {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);

            if (errorCode == 200) {
                properties.put(successKey, true);
            } else {
                properties.put(successKey, false);
            }
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("signup", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    @Override
    public void onLoginResult(String result, int errorCode) {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);

            // The login event carries the page name so it can be told apart from the plain login
            // page view sent by onLoginStart.
            properties.put("page", "login");
            // A result of "code" gives loginways "2"; any other value, null included, gives "1",
            // because TextUtils.equals compares null without throwing.
            if (TextUtils.equals("code", result)) {
                properties.put("loginways", "2");
            } else {
                properties.put("loginways", "1");
            }

            // Same success rule as signup: 200 is true, everything else is false.
            if (errorCode == 200) {
                properties.put(successKey, true);
            } else {
                properties.put(successKey, false);
            }
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("login", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the login page and arms resume tracking, so that coming back to the home screen
     * re-reports its tab.
     */
    @Override
    public void onLoginStart() {
        trackPage(AppContext.appContext, "login");
        trackOnResume = true;
    }

    /**
     * 主页
     */
    @Override
    public void onPageResume() {
        // Example: onLoginStart sets trackOnResume, and the last selected tab was type 2, so
        // pageState is 2 and this sends "personal"; with the flag false nothing is sent for either
        // state.
        if (pageState == 0) {
            if (trackOnResume) {
                trackPage(AppContext.appContext, "loan");
            }
        } else if (pageState == 2) {
            if (trackOnResume) {
                trackPage(AppContext.appContext, "personal");
            }
        }
    }

    /**
     * item is cast to BottomTabItem, so other objects throw ClassCastException. Only selection is
     * tracked: type 0 records "loan" and type 2 records "personal", while deselection and other
     * tab types are ignored.
     */
    @Override
    public void onStateChanged(Object item, Boolean selected) {
        BottomTabItem tab = (BottomTabItem) item;
        if (tab.type == 0) {
            if (selected) {
                trackPage(AppContext.appContext, "loan");
                pageState = 0;
                // Clearing the flag here means later resumes send nothing until another flow arms
                // it again; selecting type 2 leaves the flag unchanged.
                trackOnResume = false;
            }
        } else if (tab.type == 2) {
            if (selected) {
                trackPage(AppContext.appContext, "personal");
                pageState = 2;
            }
        }
    }

    // 主页 借款tab页 埋点
    @Override
    public void onLoanClick() {
        // Reports a "loan" event from page "loan" for a click on the loan tab.
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);

            properties.put("page", "loan");
            properties.put("click_button", "");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("loan", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 借款
     */
    @Override
    public void onLoanOrderStart() {
        // Reports the loan order page and arms resume tracking for the return to home.
        trackPage(AppContext.appContext, "loanorder");
        trackOnResume = true;
    }

    /**
     * Uses the same "loan" event as onLoanClick, distinguished by page "loanorder" and button
     * loanorder_cfm_c.
     */
    @Override
    public void onLoanOrderConfirm() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            properties.put("page", "loanorder");
            properties.put("click_button", "loanorder_cfm_c");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("loan", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoanOrderPswResult(int errorCode) {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Only a 200 result sends the loanorder_psw page view; other codes send nothing,
            // although the common properties are still built.
            if (errorCode == 200) {
                properties.put("page", "loanorder_psw");
                SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoanSuccess() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view for the loan success screen, built inline with the same shape as
            // trackPage.
            properties.put("page", "loansucc");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoanLimit() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named loan_limit.
            properties.put("page", "loan_limit");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillSuccess() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named bill_succ.
            properties.put("page", "bill_succ");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyCoupon() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named mycoupon.
            properties.put("page", "mycoupon");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 个人页
     */
    @Override
    public void onPersonalLoanClick() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);

            properties.put("page", "personal");
            properties.put("click_button", "personal_loan");
            // Clicks on the personal page use event "click" with a click_button id; personal_goods
            // below differs only in that id.
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPersonalGoodsClick() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);

            properties.put("page", "personal");
            properties.put("click_button", "personal_goods");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 忘记密码-埋点
    @Override
    public void onForgetView() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);

            // Page view for the forgot-password screen.
            properties.put("page", "forget");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 授信添加
     */
    @Override
    public void onAddView() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named "add".
            properties.put("page", "add");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddCreditClick() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Credit actions use event "credit" and a credit_button property instead of
            // click_button.
            properties.put("page", "add");
            properties.put("credit_button", "");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("credit", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝授信
     */
    @Override
    public void onAlipayView() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named "alipay".
            properties.put("page", "alipay");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlipayConfirm() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            properties.put("page", "alipay");
            // Credit event from page "alipay" with button alipay_cfm_c.
            properties.put("credit_button", "alipay_cfm_c");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("credit", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlipayApply() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named alipay_apply.
            properties.put("page", "alipay_apply");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessView() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named "succ".
            properties.put("page", "succ");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailView() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            // Page view named "fail".
            properties.put("page", "fail");
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("page", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 还款
     */
    @Override
    public void onRefundStart() {
        // Reports the refund page and arms resume tracking.
        trackPage(AppContext.appContext, "refund");
        trackOnResume = true;
    }

    @Override
    public void onRefundConfirm() {
        try {
            JSONObject properties = new JSONObject();
            fillCommonProps(AppContext.appContext, properties);
            properties.put("page", "refund");
            properties.put("click_button", "refund_cfm_c");
            // Refund confirmation uses its own "refund" event with button refund_cfm_c.
            SensorsDataAPI.sharedInstance(AppContext.appContext).track("refund", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the static lastTimestamp and userId, then writes time_stamp, userid (only when one
     * is stored), device_id and channel into prop; context is used only for the device id. If a
     * put throws, the keys already written stay in prop and the caller still sends the event.
     */
    public static void fillCommonProps(Context context, JSONObject prop) {
        lastTimestamp = System.currentTimeMillis();
        userId = PreferenceStore.getString("userId");
        try {
            prop.put("time_stamp", lastTimestamp);
            if (!TextUtils.isEmpty(userId)) {
                prop.put("userid", userId);
            }
            prop.put("device_id", SystemInfo.getDeviceId(context));
            prop.put("channel", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
