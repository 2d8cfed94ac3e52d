/*
 * Forwards lifecycle, memory, network, touch and business events to one registered
 * PageEventListener, with each handler taking an AspectJ JoinPoint. The single instance is created
 * in the static initialiser. If that fails, the error is kept, and getInstance and aspectOf throw
 * NoAspectBoundException carrying it. setListener installs the listener from the join point's
 * first argument, and until then each handler does nothing. Some handlers read values from the
 * join point arguments, so the intercepted methods must pass them in the expected order and types.
 */
package com.dorsatro.android.trace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

import com.dorsatro.android.tracker.PageEventListener;

/**
 * 将织入的生命周期与界面事件转发给已注册的 PageEventListener
 */
public class PageTracker {
    /**
     * Stays null if creation failed in the static initialiser.
     */
    public static PageTracker INSTANCE;
    private PageEventListener listener;
    /**
     * Kept only as the cause of the exception thrown by getInstance.
     */
    private static Throwable initError;

    static {
        try {
            // Catching Throwable keeps class loading from failing; the failure surfaces later,
            // when getInstance is called.
            PageTracker.createInstance();
        } catch (Throwable error) {
            initError = error;
        }
    }

    public static PageTracker getInstance() {
        // Throws instead of returning null, so callers never receive a null instance.
        if(INSTANCE == null) {
            throw new NoAspectBoundException("com.dorsatro.android.aspectj.TraceAspect", initError);
        } else {
            return INSTANCE;
        }
    }

    private static void createInstance() {
        INSTANCE = new PageTracker();
    }

    public void onStart(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onStart();
        }
    }

    public void onStop(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onStop();
        }
    }

    public void onPause(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onPause();
        }
    }

    public void onResume(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onResume();
        }
    }

    public void onDestroy(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onDestroy();
        }
    }

    public void onFocusChanged(JoinPoint joinPoint) {
        // The first argument must be a Boolean: a null throws NullPointerException on unboxing,
        // and another type throws ClassCastException. It is read before the listener check, and
        // the join point target is passed along with it.
        boolean gainFocus = (boolean) joinPoint.getArgs()[0];
        if(listener!=null){
            listener.onFocusChanged(joinPoint.getTarget(),gainFocus);
        }
    }

    public void onLevelChanged(JoinPoint joinPoint) {
        // args[0] must be an Integer; it is read before the listener check, so a bad argument
        // fails even with no listener set.
        int level = (int) joinPoint.getArgs()[0];
        if(listener!=null){
            listener.onLevelChanged(level);
        }
    }

    public void onTrimMemory(JoinPoint joinPoint) {
        // Same argument rule as onLevelChanged: args[0] is unboxed as an int before the null
        // check.
        int level = (int) joinPoint.getArgs()[0];
        if(listener!=null){
            listener.onTrimMemory(level);
        }
    }

    public void onLowMemory(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onLowMemory();
        }
    }

    public void onBackground(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onBackground();
        }
    }

    public void onForeground(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onForeground();
        }
    }

    public void onNetworkConnected(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onNetworkConnected();
        }
    }

    public void onNetworkLost(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onNetworkLost();
        }
    }

    public void onTouch(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onTouch();
        }
    }

    public void onClick(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onClick();
        }
    }

    public void onScroll(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onScroll();
        }
    }

    public void onRefresh(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onRefresh();
        }
    }

    public void onLoad(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onLoad();
        }
    }

    public void onLoaded(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onLoaded();
        }
    }

    public void onError(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onError();
        }
    }

    public void onRetry(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onRetry();
        }
    }

    public void onCancel(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onCancel();
        }
    }

    public void onFinish(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onFinish();
        }
    }

    public void onReset(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onReset();
        }
    }

    public void onTick(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onTick();
        }
    }

    public void onNamedEvent(JoinPoint joinPoint) {

        // Unlike the handlers above, both arguments are read only once a listener exists: args[0]
        // as the event name and args[1] as an Integer value.
        if(listener!=null){
            String eventName = (String) joinPoint.getArgs()[0];
            int valueSum = (int) joinPoint.getArgs()[1];
           listener.onNamedEvent(eventName,valueSum);
        }
    }

    public void onRecycle(JoinPoint joinPoint) {
        if(listener!=null){
            listener.onRecycle();
        }
    }

    public void setListener(JoinPoint joinPoint) {
        // Replaces any earlier listener; args[0] must implement PageEventListener, and a null
        // argument clears it so later events are dropped.
        listener = (PageEventListener) joinPoint.getArgs()[0];
    }

    /**
     * Lookup that AspectJ-woven code uses to find the aspect instance; it behaves exactly like
     * getInstance.
     */
    public static PageTracker aspectOf() {
        return getInstance();
    }

    // 页面与点击埋点：交给已注册的监听

    public void trackAppStart(JoinPoint joinPoint) {
        if (listener != null) listener.onAppStart();
    }

    public void trackClick(JoinPoint joinPoint) {
        // Handler and listener names differ throughout this section, for example trackClick
        // reports onLoanOrderConfirm, so changes must keep each pairing intact.
        if (listener != null) listener.onLoanOrderConfirm();
    }

    public void trackResult(JoinPoint joinPoint) {
        // args[0] must be an Integer result code; it is cast only when a listener is set.
        if (listener != null) listener.onLoanOrderPswResult((int) joinPoint.getArgs()[0]);
    }

    public void trackLoanClick(JoinPoint joinPoint) {
        if (listener != null) listener.onLoanClick();
    }

    public void trackLoanOrderStart(JoinPoint joinPoint) {
        if (listener != null) listener.onLoanOrderStart();
    }

    public void trackResume(JoinPoint joinPoint) {
        if (listener != null) listener.onPageResume();
    }

    public void onAddressAssessment(JoinPoint joinPoint) {
        if (listener != null) listener.onAddCreditClick();
    }

    public void onAuthAddrResume(JoinPoint joinPoint) {
        if (listener != null) listener.onAddView();
    }

    public void onAuthFailResume(JoinPoint joinPoint) {
        if (listener != null) listener.onFailView();
    }

    public void beforeActivityResume(JoinPoint joinPoint) {
        // The before- and on-prefixed handlers below follow the same pattern: a name tied to the
        // woven point, forwarding to a differently named listener call.
        if (listener != null) listener.onAlipayView();
    }

    public void beforeVerifyParams(JoinPoint joinPoint) {
        if (listener != null) listener.onAlipayConfirm();
    }

    public void beforeDoCreditRequest(JoinPoint joinPoint) {
        if (listener != null) listener.onAlipayApply();
    }

    public void beforeFragmentResume(JoinPoint joinPoint) {
        if (listener != null) listener.onSuccessView();
    }

    public void onFragmentResume(JoinPoint joinPoint) {
        if (listener != null) listener.onMyCoupon();
    }

    public void trackRegisterBrowse(JoinPoint joinPoint) {
        if (listener != null) listener.onSignupView();
    }

    public void trackPageResume(JoinPoint joinPoint) {
        if (listener != null) listener.onLoginStart();
    }

    public void trackRegisterResume(JoinPoint joinPoint) {
        if (listener != null) listener.onForgetView();
    }

    public void beforeGetPayInfo(JoinPoint joinPoint) {
        // Like every handler here, drops the event silently when no listener is registered.
        if (listener != null) listener.onRefundConfirm();
    }


}
