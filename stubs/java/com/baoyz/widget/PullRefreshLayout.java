// Stand-in for the baoyz PullRefreshLayout library (not served); not the vendor's code.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 下拉刷新布局；替身只承载子 View 并保存刷新图标，不做下拉手势。 */
public class PullRefreshLayout extends FrameLayout {
    private RefreshDrawable refreshDrawable;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        refreshDrawable = drawable;
    }
}
