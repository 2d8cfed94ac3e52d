/*
 * Calls lazyLoad once both the view is set up (onPostActivityCreated) and the page is visible to
 * the user (setUserVisibleHint true), whichever comes second. Each later switch of the hint to
 * true loads again, and a switch to false calls onUserInvisible.
 */
package com.dorsatro.android.app.ui.fragment;

/**
 * Fragment懒加载使用的方法
 */

public abstract class LazyLoadFrag extends BaseRefreshFrag {

    /**
     * 当前显示的数据是否为用户可见
     */
    protected boolean userVisible;

    /**
     * view是否加载完毕
     */
    protected boolean viewCreated;

    /**
     * fragment对用户不可见时调用
     */
    protected synchronized void onUserInvisible() {
    }

    /**
     * fragment可见状态变化时调用
     * @param isVisibleToUser 当前显示的数据是否为用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            userVisible = true;
            tryLazyLoad();
        } else {
            userVisible = false;

            onUserInvisible();
        }
    }

    @Override
    protected void onPostActivityCreated() {
        super.onPostActivityCreated();
        viewCreated = true;
        // viewCreated was just set, so this reduces to the visibility check, which covers a hint
        // that arrived before the view.
        if (viewCreated && userVisible) {
            lazyLoad();
        }

    }

    protected void tryLazyLoad() {
        if (viewCreated && userVisible) {
            lazyLoad();
        }
    }

    /**
     * 懒加载方法，视图已创建且对用户可见时调用
     */
    protected abstract void lazyLoad();
}
