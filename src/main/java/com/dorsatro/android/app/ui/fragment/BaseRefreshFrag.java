/*
 * Base fragment for screens with an optional pull-to-refresh layout. initView connects the
 * layout's refresh gesture to onRefresh, which resets the paging cursor and then reloads through
 * onSetup. It connects the load-more callback straight to onSetup, which keeps the current cursor.
 */
package com.dorsatro.android.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.widgets.RefreshLayout;

public abstract class BaseRefreshFrag extends BaseFrag {

    @BindView(R.id.refreshLayout)
    public RefreshLayout mSwipeRefreshLayout;

    /**
     * Paging cursor shared with subclasses; onRefresh sets it back to empty before reloading.
     */
    protected String lastCursor = "";

    protected int pageSize = 10;

    @Override
    protected void initView() {
        super.initView();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    BaseRefreshFrag.this.onRefresh();
                }
            });
            mSwipeRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    // Loads the next batch with lastCursor left unchanged, unlike a refresh.
                    onSetup();
                }
            });
            mSwipeRefreshLayout.setLoadMore(false);
        }
    }

    protected void onRefresh() {
        lastCursor = "";
        onSetup();
    }
}
