// Stand-in for the baoyz PullRefreshLayout library (not served); not the vendor's code.
package com.baoyz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** PullRefreshLayout 的刷新图标，子类负责绘制。 */
public abstract class RefreshDrawable extends Drawable {
    private final Context context;
    private final PullRefreshLayout refreshLayout;

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        this.context = context;
        this.refreshLayout = layout;
    }

    public Context getContext() {
        return context;
    }

    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
