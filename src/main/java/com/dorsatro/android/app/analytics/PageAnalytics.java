/*
 * Maps fragment simple class names to the page names used in analytics and reports page and launch
 * events to two SDKs. Umeng's MobclickAgent gets the raw class name whenever it passes the
 * emptiness check, while a Sensors Data event is sent only when pageNameOf finds a mapped name.
 * trackPageView and trackPageLeave work as a pair: the same name must reach both so that
 * onPageStart and onPageEnd match and the leave call can end the Sensors timer named Page. The
 * launch methods report SubPageAct start-up outcomes to Umeng as custom events with string maps.
 */
package com.dorsatro.android.app.analytics;

import android.content.Context;

import com.dorsatro.android.app.ui.fragment.FeedBackFrag;
import com.dorsatro.android.app.ui.fragment.LoanConfirmFrag;
import com.dorsatro.android.app.ui.fragment.LoanExceptionFrag;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.ui.fragment.LoanNoLimitFrag;
import com.dorsatro.android.app.ui.fragment.LoanSuccessFrag;
import com.dorsatro.android.app.ui.fragment.MsgListFrag;
import com.dorsatro.android.app.ui.fragment.RemindOverdueFrag;
import com.dorsatro.android.app.ui.fragment.SettingFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;
import com.dorsatro.android.app.ui.fragment.auth.AccountPromptFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthFailFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthPassFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFragNew;
import com.dorsatro.android.app.ui.fragment.login.RegisterFrag;
import com.dorsatro.android.app.ui.fragment.modify.ModifyInfoFrag;
import com.dorsatro.android.app.ui.fragment.modify.ModifyPWDFrag;
import com.dorsatro.android.app.ui.fragment.modify.ModifyTradePWDFrag;
import com.dorsatro.android.app.ui.fragment.modify.SendSMSCodeFrag;
import com.dorsatro.android.app.ui.fragment.order.BillDetailFrag;
import com.dorsatro.android.app.ui.fragment.web.WebFragment;
import com.dorsatro.android.app.util.AppUtils;
import com.lorrora.android.toolkit.file.SystemInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: com.dorsatro.android.app.analytics
 * @Description: [页面统计相关]
 */
public class PageAnalytics {

    /**
     * 由页面类名得到统计用的页面名称，未知页面返回空串
     */
    public static String pageNameOf(String simpleName) {
        // Matching is exact and case-sensitive against Class.getSimpleName(), so renamed fragment
        // classes keep matching, but the two entries written as string literals (AuthIdentityFrag,
        // MyBillFrag) do not follow a rename; for example pageNameOf("SettingFrag") returns "设置".
        // simpleName must not be null, since equals is invoked on it.
        String result;

        // 页面感知相关
        if (simpleName.equals(TabHomepageFrag.class.getSimpleName())) {
            result = "首页";
        } else if (simpleName.equals(AccountPromptFrag.class.getSimpleName())) {
            result = "已注册提示页面";
        } else if (simpleName.equals(AuthAddrFrag.class.getSimpleName())) {
            result = "地址认证";
        } else if (simpleName.equals("AuthIdentityFrag")) {
            result = "身份认证";
        } else if (simpleName.equals(AuthPassFrag.class.getSimpleName())) {
            result = "认证通过";
        } else if (simpleName.equals(AuthFailFrag.class.getSimpleName())) {
            result = "认证未通过";
        } else if (simpleName.equals(ModifyInfoFrag.class.getSimpleName())) {
            result = "修改安全信息";
        } else if (simpleName.equals(ModifyPWDFrag.class.getSimpleName())) {
            result = "修改密码";
        } else if (simpleName.equals(ModifyTradePWDFrag.class.getSimpleName())) {
            result = "修改交易密码";
        } else if (simpleName.equals(SendSMSCodeFrag.class.getSimpleName())) {
            result = "发送验证码";
        } else if (simpleName.equals(FeedBackFrag.class.getSimpleName())) {
            result = "意见反馈";
        } else if (simpleName.equals(LoanConfirmFrag.class.getSimpleName())) {
            result = "订单确认";
        } else if (simpleName.equals(LoanExceptionFrag.class.getSimpleName())) {
            result = "订单异常页";
        } else if (simpleName.equals(LoanFrag.class.getSimpleName())) {
            result = "闪电提现";
        } else if (simpleName.equals(LoanNoLimitFrag.class.getSimpleName())) {
            result = "额度不足提示页";
        } else if (simpleName.equals(LoanSuccessFrag.class.getSimpleName())) {
            result = "提现成功";
        } else if (simpleName.equals(LoginFrag.class.getSimpleName())) {
            result = "登录";
        } else if (simpleName.equals(TabMineFrag.class.getSimpleName())) {
            result = "我的";
        } else if (simpleName.equals(MsgListFrag.class.getSimpleName())) {
            result = "消息列表";
        } else if (simpleName.equals("MyBillFrag")) {
            result = "我的订单";
        } else if (simpleName.equals(RegisterFrag.class.getSimpleName())) {
            result = "找回登录密码";
        } else if (simpleName.equals(RemindOverdueFrag.class.getSimpleName())) {
            result = "逾期提示";
        } else if (simpleName.equals(SettingFrag.class.getSimpleName())) {
            result = "设置";
        } else if (simpleName.equals(BillDetailFrag.class.getSimpleName())) {
            result = "订单详情";
        } else if (simpleName.equals(WebFragment.class.getSimpleName())) {
            result = "web页面";
        } else if (simpleName.equals(LoginFragNew.class.getSimpleName())) {
            result = "密码登录";
        } else if (simpleName.equals("注册") || simpleName.equals("验证码登录") || simpleName.equals("我的优惠券") ||
                simpleName.equals("选择优惠券")) {
            // 这些名称已是页面名称，原样返回
            result = simpleName;
        } else {
            // Any unlisted name yields the empty string, which trackPageView and trackPageLeave
            // treat as the signal to skip the Sensors event while still reporting to
            // MobclickAgent.
            result = "";
        }
        return result;
    }

    /**
     * 页面感知相关，记录页面展示
     */
    public static void trackPageView(String simpleName, Context context) {
        // pageNameOf is reached only after this check passes.
        if (AppUtils.isNotEmptyObject(simpleName)) {
            // MobclickAgent gets the raw class name, not the mapped page name, so it must equal
            // the name later passed to onPageEnd in trackPageLeave.
            MobclickAgent.onPageStart(simpleName);
            String pageName = pageNameOf(simpleName);
            if (AppUtils.isNotEmptyObject(pageName)) {
                try {
                    JSONObject properties = new JSONObject();
                    // The event carries a single pageName property; for example "LoanFrag" is sent
                    // as a Page event with pageName "闪电提现".
                    properties.put("pageName", pageName);
                    SensorsDataAPI.sharedInstance(context).track("Page", properties);
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counterpart of trackPageView for leaving a page: ends the MobclickAgent page and, for mapped
     * names only, ends the Sensors timer named Page and then records a BrowsePage event with the
     * same pageName property.
     */
    public static void trackPageLeave(String simpleName, Context context) {
        if (AppUtils.isNotEmptyObject(simpleName)) {
            MobclickAgent.onPageEnd(simpleName);
            String pageName = pageNameOf(simpleName);
            if (AppUtils.isNotEmptyObject(pageName)) {
                try {
                    // The timer is ended before BrowsePage is tracked; it uses the event name
                    // Page, the same name trackPageView tracks and the kind of name
                    // SensorsTracker.trackTimerStart starts a timer under.
                    SensorsDataAPI.sharedInstance(context).trackTimerEnd("Page");
                    JSONObject properties = new JSONObject();
                    properties.put("pageName", pageName);
                    SensorsDataAPI.sharedInstance(context).track("BrowsePage", properties);
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports a failed SubPageAct launch as the Umeng event SubPageAct_launch_error with two
     * entries: the caller's message and a device string built from model, OS version and a fixed
     * patch-version label, e.g. model "X1" and OS "9" give "X1;Android 9;补丁版本:0.0.0".
     */
    public static void trackLaunchError(Context context, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("信息", message);
        String deviceInfo = SystemInfo.getDeviceModel() + ";" + "Android " + SystemInfo.getOsVersion() + ";" +
                "补丁版本:0.0.0";
        map.put("机型", deviceInfo);
        MobclickAgent.onEvent(context, "SubPageAct_launch_error", map);
    }


    /**
     * Reports a successful launch as SubPageAct_launch_success with the launched component's name
     * as its only entry.
     */
    public static void trackLaunchSuccess(Context context, String componentName) {
        Map<String, String> map = new HashMap<>();
        map.put("componentName", componentName);
        MobclickAgent.onEvent(context, "SubPageAct_launch_success", map);
    }
}
