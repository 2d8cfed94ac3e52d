/*
 * Lets a fragment exit the app on two back presses within 2000 ms, and calls onVisible whenever it
 * is shown, either by being unhidden or by resuming while not hidden.
 */
package com.dorsatro.android.app.ui.fragment;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.widgets.Toaster;

/**
 * desc: 能够双击Back键退出界面的Frag
 */

public abstract class BackExitFrag extends BaseRefreshFrag{
    /**
     * 返回键按下记录的时间
     */
    private long lastBackPressTime = 0;

    /**
     * 两次按返回键退出应用
     *
     * @return true表示拦截Back按钮的返回事件，false相反
     */
    @Override
    public boolean onBackPressedSupport() {
        // A first press, or one more than 2000 ms after the last, only records the time and shows
        // a hint; for example, a press 1500 ms after the last one finishes the activity and ends
        // the process.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            _mActivity.finish();
            System.exit(0);
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toaster.show(getActivity(), R.string.again_exit);
        }
        return true;
    }

    /**
     * 页面变为可见时调用: 从隐藏切换为显示 (切换Tab), 或在显示状态下 onResume
     */
    protected void onVisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

}
