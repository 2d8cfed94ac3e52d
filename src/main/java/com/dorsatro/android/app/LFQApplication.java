/*
 * Application class that, on creation, publishes itself through getInstance, runs the startup
 * initialisers, builds the dependency component and injects apiService. Login state lives in
 * preferences: onLoginSuccess writes the user fields and the is_login flag, which isLogin and
 * checkLogin read. The userId it stores later gates push registration. After a login it also
 * starts a one-shot location request and hands navigation to LoginNavigator.
 */
package com.dorsatro.android.app;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.antfortune.freeline.FreelineCore;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorsatro.android.app.api.model.LoginEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.di.component.AppComponent;
import com.dorsatro.android.app.di.component.AppComponentBuilder;
import com.dorsatro.android.app.di.module.AppModule;
import com.dorsatro.android.app.helper.LoginNavigator;
import com.dorsatro.android.app.helper.StatsUtil;
import com.dorsatro.android.app.init.AppInitializer;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.LoginFrag;
import com.dorsatro.android.app.util.LogUtil;
import com.dorsatro.android.app.util.PrefUtil;
import com.dorsatro.android.app.util.ScreenUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import javax.inject.Inject;

public class LFQApplication extends Application {

    private static LFQApplication instance;
    private AppComponent appComponent;

    @Inject
    ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        FreelineCore.init(this);
        // getInstance returns null until this assignment, so it comes before the initialiser calls
        // below.
        instance = this;

        android.a.a.a.a.a(instance);

        AppInitializer.init(this);

        // dagger
        appComponent = AppComponentBuilder.create().module(new AppModule(this)).build();
        // Fills apiService; submitCreditAuth dereferences it, so that method only works once
        // onCreate has reached this point.
        appComponent.inject(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public static LFQApplication getInstance() {
        return instance;
    }

    /**
     * 是否已登录
     */
    public static boolean isLogin() {
        return PrefUtil.getBoolean("is_login");
    }

    /**
     * 检查登录
     */
    public static boolean checkLogin(Fragment currentFragment) {
        boolean isLogin = isLogin();
        if (!isLogin) {// 没登录
            // A false return means only that the login page was opened with request code 1001, not
            // that login failed.
            SubPageAct.openPage(currentFragment, LoginFrag.class.getName(), 1001);
        }
        return isLogin;
    }

    // 信鸽推送
    public void registerXgPush() {
        // The key read is the userId stored by onLoginSuccess, so registration is skipped until a
        // login has saved one.
        String token = PrefUtil.getString("userId");
        if (ScreenUtil.isEmpty(token)) {
            return;
        }
        LogUtil.log("xg:::::::::::::::token:" + token);
        // Push debug output follows the same flag as LogUtil.
        XGPushConfig.enableDebug(this, LogUtil.debug);
        XGPushManager.registerPush(getApplicationContext(), token, "ticket", 1, null, new XgRegisterCallback(this));
    }

    public void onLoginSuccess(LoginEntity.Data data, Activity activity) {
        PrefUtil.putString("userId", data.unique);
        PrefUtil.putString("token", data.token);
        PrefUtil.putString("audit_amount", data.audit_amount);
        PrefUtil.putString("audit_limit", data.audit_limit);
        // Only the value 1 counts as audited; any other number stores false.
        PrefUtil.putBoolean("is_audit", data.is_audit == 1);
        PrefUtil.putBoolean("is_login", true);
        // Preferences are written first, so code reached from location, stats and navigation
        // already sees the user as logged in.
        LFQApplication.getInstance().requestLocation();
        StatsUtil.identify(data.unique);
        LoginNavigator.navigateAfterLogin(activity, true);
    }

    // 定位
    public void requestLocation() {
        LocationClient mLocationClient;
        // A new client and listener are created on every call and not kept in a field.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        LocationCallback locationCallback = new LocationCallback(this);
        mLocationClient.registerLocationListener(locationCallback);        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);                                     //需要地址信息
        option.setCoorType("bd09ll");                               //设置返回的定位结果坐标系
        // A scan span of 0 asks for a single fix per start rather than periodic updates.
        option.setScanSpan(0);                                              //单次定位
        option.setEnableSimulateGps(false);                                 //不使用gps仿真结果
        option.setIsNeedLocationDescribe(true);                             //需要位置描述信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        LogUtil.log("requestLocation-");
    }

    /**
     * Sends the credit-authorisation parameters through the injected service; the response is
     * handled by AuthRequestCallback.
     */
    final void submitCreditAuth(String params, String appId, String sign) {
        apiService.creditAuth(params, appId, sign)
                .enqueue(new AuthRequestCallback(this));
    }
}
