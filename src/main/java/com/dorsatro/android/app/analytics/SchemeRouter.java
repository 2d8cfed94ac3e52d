package com.dorsatro.android.app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.model.IntHolder;
import com.dorsatro.android.app.ui.activity.AliPayActivity;
import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.activity.ToolbarFragmentActivity;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.ui.fragment.MallWebFragment;
import com.dorsatro.android.app.ui.fragment.MsgListFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthIdentityAct;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.DeviceInfo;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * URL路由机制,实例只作参数提取,不持有Context
 */
public class SchemeRouter {

    /**
     * Decoded form of the constructor argument, or the argument as given when decoding fails.
     */
    private String url;
    private String route;
    /**
     * Starts as an empty map and is replaced only for scheme URLs by parseParams, which always
     * returns a new map, so getParams never returns null.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public SchemeRouter(String url) {
        try {
            // A malformed escape such as a lone '%' raises IllegalArgumentException, and the raw
            // string is kept instead.
            this.url = URLDecoder.decode(url, "utf-8");
            Logger.logLongWarn("URLDecoder.decode " + this.url);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            this.url = url;
        }

        if (TextUtils.isEmpty(this.url)) {
            route = "";
        } else if (this.url.startsWith("dorsatro://")) {
            int start = this.url.indexOf("dorsatro://") + "dorsatro://".length();
            int end = this.url.indexOf("?") == -1 ? this.url.length() : this.url.indexOf("?");
            route = this.url.substring(start, end);
            // Parameters are split from the undecoded URL, then each value is decoded.
            params = parseParams(url);
        } else {
            route = "";
        }
    }

    public String getRoute() {
        return route;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 路由跳转
     */
    public static boolean route(Context context, String url) {
        // consumed turns true as soon as a non-empty route is parsed; branches that navigate
        // through a top fragment return true directly instead of falling through.
        boolean consumed = false;

        if (isSchemeUrl(url)) {
            SchemeRouter router = new SchemeRouter(url);
            String route = router.getRoute();
            if (AppUtils.isNotEmptyObject(route)) {
                consumed = true;
                Map<String, String> params = router.getParams();
                // 到达首页
                if ("go_home".equals(route)) {
                    // From a sub page, result 1021 is set first and replaced by 1002 when a
                    // refresh key is present with any value, even empty, and then the page closes;
                    // on the main activity the home tab is refreshed in place instead.
                    if (context instanceof SubPageAct) {
                        ((SubPageAct) context).setResult(1021);
                        if (params.containsKey("refresh")) {
                            ((Activity) context).setResult(1002);
                        }
                        ((Activity) context).finish();
                    } else if (context instanceof DorsaTroAct) {
                        // The refresh flag is set before tab index 0 is posted, so it is already
                        // in place when subscribers handle the event.
                        TabHomepageFrag.needsRefresh = true;
                        EventBus.getDefault().post(new IntHolder(0));
                    }
                } else if ("auth_dk_suc".equals(route)) {// 授信后到达
                    // Non-activity contexts do nothing here, yet the route still counts as
                    // consumed.
                    if (context instanceof Activity) {
                        if (params.containsKey("is_success")) {
                            String success = params.get("is_success");
                            try {
                                // Everything after the first '?' of the raw URL is passed back;
                                // with no '?' indexOf gives -1, so the whole URL is kept.
                                url = url.substring(url.indexOf("?") + 1, url.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Logger.logLongWarn(url);

                            // An is_success of exactly "T" gives result 200 and any other value
                            // -200; the intent carries the raw query string under dk_return_param.
                            Intent intent = new Intent();
                            intent.putExtra("dk_return_param", url);

                            ((Activity) context).setResult(
                                    "T".equals(success) ? 200 : -200,
                                    intent);

                        } else {
                            Toaster.show(context, "参数异常");
                        }

                        // The activity is finished whether or not is_success was present, except
                        // when it is DorsaTroAct, which is left open.
                        if (context instanceof Activity) {
                            if (!(context instanceof DorsaTroAct))
                                ((Activity) context).finish();
                        }

                    }
                } else if ("go_loan".equals(route)) {// 去借款
                    SubPageAct.startContextByClassName(context, LoanFrag.class.getName());
                } else if ("go_my_bill".equals(route)) {// 我的订单
                    MyBillAct.start(context);
                } else if ("go_msg".equals(route)) {// 消息中心
                    SubPageAct.startContextByClassName(context, MsgListFrag.class.getName());
                } else if ("openapp".equals(route)) {
                    // Without a url parameter the route is still consumed but nothing opens.
                    if (params.containsKey("url")) {
                        UrlRouter.openUrl(context, params.get("url"));
                    }
                } else if ("login".equals(route)) {
                    // When a top fragment exists the login page is started from it and the method
                    // returns at once; otherwise it is started from the context below.
                    if (context instanceof ToolbarFragmentActivity) {
                        SupportFragment fragment = ((ToolbarFragmentActivity) context).getTopFragment();
                        if (fragment != null) {
                            SubPageAct.startByClassName(fragment, LoginFrag.class.getName());
                            return true;
                        }
                    }
                    SubPageAct.startContextByClassName(context, LoginFrag.class.getName());
                } else if ("address_check".equals(route)) {
                    if (context instanceof ToolbarFragmentActivity) {
                        SupportFragment fragment = ((ToolbarFragmentActivity) context).getTopFragment();
                        if (fragment != null) {
                            String reloadUrl = "";
                            try {
                                // reload_url is read from the raw URL through Uri, which decodes
                                // the value; a missing parameter gives null and a parse failure
                                // leaves the empty string.
                                Uri uri = Uri.parse(url);
                                reloadUrl = uri.getQueryParameter("reload_url");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Bundle args = new Bundle();
                            args.putString("className", AuthAddrFrag.class.getName());
                            args.putString("reload_url", reloadUrl);
                            SubPageAct.startFromFragment(fragment, args);
                            return true;
                        }
                    }
                    // Fallback start from the context passes no reload_url.
                    SubPageAct.startContextByClassName(context, AuthAddrFrag.class.getName());
                } else if ("id_check".equals(route)) {
                    if (context instanceof ToolbarFragmentActivity) {
                        Fragment fragment = ((ToolbarFragmentActivity) context).getTopFragment();
                        if (fragment != null) {
                            // The identity screen is started for a result with request code 1 from
                            // the top fragment, so the result goes to that fragment; each of the
                            // six query values is copied as read, null when absent.
                            Intent intent = new Intent(context, AuthIdentityAct.class);

                            try {
                                Uri uri = Uri.parse(url);
                                String reloadUrl = uri.getQueryParameter("reload_url");
                                String paramsValue = uri.getQueryParameter("params");
                                String sign = uri.getQueryParameter("sign");
                                String appId = uri.getQueryParameter("app_id");
                                String need_idnumber = uri.getQueryParameter("need_idnumber");
                                String need_addr = uri.getQueryParameter("need_addr");
                                intent.putExtra("reload_url", reloadUrl);
                                intent.putExtra("params", paramsValue);
                                intent.putExtra("sign", sign);
                                intent.putExtra("app_id", appId);
                                intent.putExtra("need_idnumber", need_idnumber);
                                intent.putExtra("need_addr", need_addr);
                            } catch (Exception e) {
                                // If parsing throws, the intent is still started, carrying
                                // whichever extras were already set.
                                e.printStackTrace();
                            }
                            fragment.startActivityForResult(intent, 1);
                            return true;
                        }
                    }
                    // Fallback start carries none of the query values.
                    AuthIdentityAct.startFromContext(context);
                } else if ("mainpage".equals(route)) {
                    // pagetab is 1-based and becomes a 0-based tab index: "2" gives 1, "0" gives
                    // -1 which is clamped to 0, and a non-number such as "" from a bare pagetab
                    // key fails parsing and also gives 0.
                    int realTab;
                    if (params.containsKey("pagetab")) {
                        int page;
                        try {
                            page = Integer.valueOf(params.get("pagetab"));
                            realTab = page - 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            realTab = 0;
                        }
                    } else {
                        realTab = 0;
                    }
                    if (realTab < 0) {
                        realTab = 0;
                    }
                    // A sub page is closed before the tab index is posted; other contexts only
                    // post.
                    if (context instanceof SubPageAct) {
                        ((SubPageAct) context).finish();
                    }
                    EventBus.getDefault().post(new IntHolder(realTab));
                    return true;
                } else if ("safepay".equals(route)) {
                    // 支付回调
                    Logger.logLongWarn("支付回调");
                } else if ("alipay".equals(route)) {
                    // The whole raw URL, query included, is handed to AliPayActivity, which is
                    // started with request code 400 from the top fragment when there is one,
                    // otherwise from the context cast to Activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_WHOLE_SCHEMER_URL", url);
                    Intent intent = new Intent(context, AliPayActivity.class);
                    intent.putExtras(bundle);

                    if (context instanceof ToolbarFragmentActivity) {
                        Fragment fragment = ((ToolbarFragmentActivity) context).getTopFragment();
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, 400);
                            return true;
                        }
                    }
                    ((Activity) context).startActivityForResult(intent, 400);
                } else if ("agency".equals(route)) {
                    // A visible MallWebFragment is flagged to reload whatever happens with the
                    // jump parameters below.
                    SupportFragment fragment = context instanceof ToolbarFragmentActivity ? ((ToolbarFragmentActivity) context).getTopFragment() : null;
                    if (fragment != null && fragment instanceof MallWebFragment) {
                        ((MallWebFragment) fragment).needReload = true;
                    }

                    String dkAuthPcJump = "";
                    String dkAuthJump = "";
                    try {
                        Uri uri = Uri.parse(url);
                        dkAuthPcJump = uri.getQueryParameter("dk_auth_pc_jump");
                        dkAuthJump = uri.getQueryParameter("dk_auth_jump");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Nothing more happens unless AppUtils.isNotEmptyObject accepts dk_auth_jump;
                    // then the raw URL is saved under the preference key agency and a hint toast
                    // is shown before any jump.
                    if(AppUtils.isNotEmptyObject(dkAuthJump)){
                        PreferenceStore.putString("agency", url);
                        Toaster.show(context, R.string.hint_need_dk_auth);
                        // The dk_auth_jump URI is opened with ACTION_VIEW only when the package
                        // checked here is installed; otherwise a non-empty dk_auth_pc_jump is
                        // opened for result 1019 from the top fragment, and without a top fragment
                        // nothing is opened.
                        if (DeviceInfo.isPackageInstalled(context, "com.eg.android.AlipayGphone") && AppUtils.isNotEmptyObject(dkAuthJump)) {
                            Uri alipay = Uri.parse(dkAuthJump);
                            context.startActivity(new Intent(Intent.ACTION_VIEW, alipay));
                        } else if (AppUtils.isNotEmptyObject(dkAuthPcJump)) {
                            try {
                                if (context instanceof ToolbarFragmentActivity) {
                                    SupportFragment fragmentForResult = ((ToolbarFragmentActivity) context).getTopFragment();
                                    if (fragmentForResult != null) {
                                        UrlRouter.openUrlForResult(fragmentForResult, dkAuthPcJump, 1019);
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return consumed;
    }

    /**
     * 路由跳转，用于Frag跳转
     */
    public static boolean routeFromFragment(Fragment fragment, String url) {
        // Only go_home with a refresh key is handled here, by setting result 1002 on the
        // fragment's activity and finishing it; every other scheme URL is parsed again by route,
        // whose return value is passed through.
        boolean consumed = false;

        if (isSchemeUrl(url)) {
            SchemeRouter router = new SchemeRouter(url);
            String route = router.getRoute();
            if (AppUtils.isNotEmptyObject(route)) {
                consumed = true;
                Map<String, String> params = router.getParams();
                // 到达首页
                if ("go_home".equals(route) && params.containsKey("refresh")) {
                    fragment.getActivity().setResult(1002);
                    fragment.getActivity().finish();
                } else {
                    return route(fragment.getActivity(), url);
                }
            }
        }

        return consumed;
    }

    public static boolean isSchemeUrl(String url) {
        // Plain prefix test on the raw string; a null URL gives false.
        return url != null && url.startsWith("dorsatro://");
    }

    /**
     * 获得url中的参数
     */
    private static String extractQuery(String uri) {
        // Returns the text between the first and second '?' of the trimmed URI, or null when there
        // is none; e.g. "a?x=1" gives "x=1", and "a?" gives null because split drops the trailing
        // empty piece.
        String trimedUri = uri.trim();
        String[] querys = trimedUri.split("[?]");
        String query = null;
        if (trimedUri.length() > 1 && querys.length > 1 && querys[1] != null) {
            query = querys[1];
        }
        return query;
    }

    /**
     * 处理url中的参数
     */
    public static Map<String, String> parseParams(String url) {
        // Each &-separated pair becomes one entry: "a=1%202" maps a to "1 2", a bare "flag" or
        // "flag=" maps flag to "", "a=b=c" keeps only "b", empty pieces from "&&" are skipped, and
        // a repeated key keeps its last value.
        Map<String, String> params = new HashMap<String, String>();

        String query = extractQuery(url);
        if (query != null) {
            String[] group = query.split("[&]");
            for (String pair : group) {
                String[] t = pair.split("[=]");
                if (t.length > 1) {
                    try {
                        params.put(t[0], URLDecoder.decode(t[1], "utf-8"));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // A value that fails to decode, such as one with a lone '%', is stored
                        // undecoded.
                        params.put(t[0], t[1]);
                    }
                } else if (!"".equals(t[0])) {
                    params.put(t[0], "");
                }
            }
        }
        return params;
    }

}
