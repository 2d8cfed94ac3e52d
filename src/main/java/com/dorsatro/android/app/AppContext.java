/*
 * Holds the login-state helpers and the push and location start-up for a logged-in user. Login
 * state lives in PreferenceStore: onLoginSuccess writes the user id, token and audit values and
 * sets is_login, which isLoggedIn, checkLoginOrRedirect and needsStart read back. start registers
 * push with the stored userId and then asks for one location fix. The UserLocationListener
 * callback saves the coordinates and description to PreferenceStore and uploads them. getInstance
 * keeps one shared object, so the client held in locationClient can be stopped before it is
 * replaced.
 */
package com.dorsatro.android.app;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorsatro.android.app.analytics.CheatPrevention;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.LoginEntity;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class AppContext {
    /**
     * Set in LFQApplicationLike.onCreate; null before that runs.
     */
    public static Context appContext;          //Application 全局上下文
    private static AppContext instance;
    /**
     * Current location client; null until requestLocation first runs, and replaced on every later
     * call.
     */
    private LocationClient locationClient;


    // 设计模式 单例
    public static AppContext getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (null == instance) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * @return 当前用户是否登录
     */
    public static boolean isLoggedIn() {
        return PreferenceStore.getBoolean("is_login");
    }

    /**
     * 检查用户是否登录, 当前未登录, 则打开登录页面
     *
     * @return 当前用户的登录状态, 即执行是否登录操作是否合法
     */
    public static boolean checkLoginOrRedirect(BaseFrag baseFrag) {
        // When the user is not logged in, the login page is opened for result from baseFrag with
        // request code 1001, and false tells the caller to drop the action.
        boolean isLoggedIn = isLoggedIn();
        if (!isLoggedIn) {
            // 打开登录页面
            SubPageAct.startByClassNameForResult(baseFrag, LoginFrag.class.getName(), 1001);
        }
        return isLoggedIn;
    }

    /**
     * 已登录用户需要启动推送与定位
     */
    public static boolean needsStart() {
        return isLoggedIn();
    }

    public void start() {
        // Push registration depends on the userId stored at login and does nothing without it,
        // while location is requested either way.
        registerPush();
        requestLocation();
    }

    public void stop() {
        // Guards the case where requestLocation has never run and locationClient is still null.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 刷新网页的登录态Cookie
     */
    public static void refresh() {
        UrlRouter.syncWebCookies(UrlConfig.baseUrl);
    }

    /**
     * 注册信鸽推送
     */
    public void registerPush() {
        // The stored userId is passed as the push account token; when AppUtils.isEmpty reports it
        // empty, registration is skipped entirely.
        final String token = PreferenceStore.getString("userId");
        if (!AppUtils.isEmpty(token)) {
            Logger.logLongWarn("xg-registerPush :::::::::::::::" + "token:" + token);

            XGPushConfig.enableDebug(LFQApplicationLike.sApplication, Logger.debugEnabled);
            XGPushManager.registerPush(LFQApplicationLike.sApplication.getApplicationContext(), token, "ticket",
                    1, null, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object token, int flag) {
                            Logger.logLongWarn("+++ register push sucess. token:" + token);
                        }

                        @Override
                        public void onFail(Object content, int errCode, String msg) {
                            Logger.logLongWarn("+++ register push fail. token:" + content
                                    + ", errCode:" + errCode + ",msg:" + msg);
                        }
                    });
        }
    }

    /**
     * 登录成功执行方法
     */
    public void onLoginSuccess(LoginEntity.Data data, Activity act) {
        // The userId written here is what registerPush later reads as its token.
        PreferenceStore.putString("userId", data.unique);
        PreferenceStore.putString("token", data.token);
        PreferenceStore.putFloat("audit_amount", data.audit_amount);
        PreferenceStore.putFloat("audit_limit", data.audit_limit);
        // Stored as true only when data.is_audit is exactly 1; 0 or 2 store false.
        PreferenceStore.putBoolean("is_audit", data.is_audit == 1);
        PreferenceStore.putBoolean("is_login", true);
        // 定位
        getInstance().requestLocation();
        SensorsTracker.identify(data.unique);
        SensorsTracker.trackTimerStart(data.unique);
        CheatPrevention.initCheatPrevention(act,true);
    }

    /**
     * 请求用户使用位置服务 定位
     */
    public void requestLocation() {
        // Stopping first keeps an earlier client from running alongside the new one, since the
        // field is overwritten next.
        stop();
        locationClient = new LocationClient(LFQApplicationLike.sApplication.getApplicationContext());
        UserLocationListener userLocationListener = new UserLocationListener();
        locationClient.registerLocationListener(userLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true); // 返回具体位置信息
        option.setCoorType("");     // 设置返回的定位结果坐标系
        option.setScanSpan(0);   // 间隔为0表示单次定位
        option.setEnableSimulateGps(false);// 屏蔽模拟定位
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        locationClient.setLocOption(option);
        locationClient.start();
        Logger.logLongWarn("requestLocation-");
    }

    /**
     * An inner class, so each callback can reach uploadLocation on the owning instance.
     */
    public class UserLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位结果回调
            PreferenceStore.putString("describe", location.getLocationDescribe());
            // Coordinates become text by string concatenation, so a latitude of 31.2 is stored as
            // 31.2 in text form, and the same strings are uploaded.
            PreferenceStore.putString("lat", location.getLatitude() + "");
            PreferenceStore.putString("lng", location.getLongitude() + "");
            Logger.logLongWarn(location);
            uploadLocation(location.getLatitude() + "", location.getLongitude() + "", location.getLocationDescribe());
        }
    }

    private void uploadLocation(String lat, String lng, String describe) {
        // The request is queued asynchronously; both callbacks are empty, so success and network
        // errors are ignored.
        RetrofitManager.getService().uploadLocation(lat, lng, describe).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onData(BaseEntity data) {
            }

            @Override
            public void showNetError() {

            }
        });
    }
}
