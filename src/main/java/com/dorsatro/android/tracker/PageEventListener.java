/*
 * Implementers must provide every abstract callback for the app's tracked page and click events.
 * The lifecycle, system and generic UI callbacks have empty default bodies, so an implementer
 * overrides only those it uses.
 */
package com.dorsatro.android.tracker;

/**
 * 埋点监听：PageTracker 把页面与点击事件交给已注册的监听（AnalyticsTracker）
 */
public interface PageEventListener {

    void onAppStart();

    void onSignupView();

    /**
     * errorCode carries the outcome of the signup; its values are defined by the caller.
     */
    void onSignupResult(int errorCode);

    /**
     * Carries both a result string and an error code for the login outcome.
     */
    void onLoginResult(String result, int errorCode);

    void onLoginStart();

    void onPageResume();

    /**
     * selected is a boxed Boolean, so null is a possible argument alongside true and false.
     */
    void onStateChanged(Object item, Boolean selected);

    void onLoanClick();

    void onLoanOrderStart();

    void onLoanOrderConfirm();

    void onLoanOrderPswResult(int errorCode);

    void onLoanSuccess();

    void onLoanLimit();

    void onBillSuccess();

    void onMyCoupon();

    void onPersonalLoanClick();

    void onPersonalGoodsClick();

    void onForgetView();

    void onAddView();

    void onAddCreditClick();

    void onAlipayView();

    void onAlipayConfirm();

    void onAlipayApply();

    void onSuccessView();

    void onFailView();

    void onRefundStart();

    void onRefundConfirm();

    // 生命周期与界面事件，监听不关心时无需处理
    default void onStart() {}

    default void onStop() {}

    default void onPause() {}

    default void onResume() {}

    default void onDestroy() {}

    default void onFocusChanged(Object target, boolean gainFocus) {}

    default void onLevelChanged(int level) {}

    default void onTrimMemory(int level) {}

    default void onLowMemory() {}

    default void onBackground() {}

    default void onForeground() {}

    default void onNetworkConnected() {}

    default void onNetworkLost() {}

    default void onTouch() {}

    default void onClick() {}

    default void onScroll() {}

    default void onRefresh() {}

    default void onLoad() {}

    default void onLoaded() {}

    default void onError() {}

    default void onRetry() {}

    default void onCancel() {}

    default void onFinish() {}

    default void onReset() {}

    default void onTick() {}

    /**
     * Named event with an accumulated int value; ignored unless an implementer overrides it.
     */
    default void onNamedEvent(String eventName, int valueSum) {}

    default void onRecycle() {}
}
