/*
 * Base callback for API requests that turns a login-expired response into a logout. onSuccess
 * clears the stored is_login flag and sends the fragment, if one was given, to its login page,
 * then passes the data on to the subclass's onData. onError reacts only when no network is
 * available, and onComplete forwards to the overridable onFinish hook.
 */
package com.dorsatro.android.app.api.callback;

import com.dorsatro.android.app.LFQApplicationLike;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.toolkit.network.NetworkCallback;

/**
 * 登录失效自动进入登录页面回调
 *
 */
public abstract class ApiCallback<T> extends NetworkCallback<T> {

    public abstract void onData(T data);

    BaseFrag fragment;

    public ApiCallback() {
    }

    public ApiCallback(BaseFrag fragment) {
        this.fragment = fragment;
    }

    public void onFinish() {

    }

    @Override
    public void onSuccess(String url, T data) {
        // -207 表示登录失效
        if (data instanceof BaseEntity && ((BaseEntity) data).getCode() == -207) {
            PreferenceStore.putBoolean("is_login", false);
            if (fragment!=null){
                fragment.logoutToLogin();
            }
        }
        // onData still runs for a -207 response, so subclasses also receive the expired-login
        // entity.
        onData(data);
    }

    @Override
    public void onError(String url, Throwable throwable) {
        //无网络情况下预留的业务处理
        if (!UrlRouter.isNetworkAvailable()) {
            showNetError();
        }
    }

    @Override
    public void onComplete(String url) {
        onFinish();
    }

    public void showNetError() {
        Toaster.show(LFQApplicationLike.sApplication, R.string.net_remind);
    }
}
